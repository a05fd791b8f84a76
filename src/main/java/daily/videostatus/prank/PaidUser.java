/*
 * Plain holder for one paid entry. Only name and amount can be read back; mobile number, image and
 * transaction id have setters but no getters in this class.
 */
package daily.videostatus.prank;

/**
 * One winner of assets/paid_user.json, shown by the hub's ticker.
 */
public class PaidUser {

    private String name;
    private String mobileNumber;
    private String amount;
    private String userImage;
    private String transactionId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }
}
