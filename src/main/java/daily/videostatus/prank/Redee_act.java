/*
 * A withdrawal screen where the user picks one of two payment methods and one of six coin amounts
 * for that method, then asks to redeem. onCreate binds every tab, panel and option view and
 * registers the activity itself as their one click listener, so every tap on them goes through the
 * switch in onClick, keyed on view id. The two pieces of selection state, paytmSelected and
 * selectedCoins, are written only by option taps and read only by the redeem case, which hands
 * them to startPayment. Tab taps only swap panel visibility and backgrounds and leave the chosen
 * method and amount as they were.
 */
package daily.videostatus.prank;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import daily.videostatus.prank.LandScape_Video.ads.BannerAd;
import daily.videostatus.prank.LandScape_Video.ads.InterstitialAd;

public class Redee_act extends AppCompatActivity implements View.OnClickListener {
    /**
     * Each method has a tab header and a panel holding its six amount options; onClick shows one
     * panel and hides the other when a tab is tapped.
     */
    LinearLayout paypalTab, paypalPaymentPanel;
    LinearLayout paytmTab, paytmPaymentPanel;
    TextView paytmOption1, paytmOption2, paytmOption3, paytmOption4, paytmOption5, paytmOption6;
    TextView paypalOption1, paypalOption2, paypalOption3, paypalOption4, paypalOption5, paypalOption6;
    TextView pointsText;
    TextView redeemButton;
    PrefsHelper prefs;
    /**
     * True for the paytm options and false for the paypal ones, written only when an option is
     * tapped. Tapping a tab alone does not change it, so switching tabs after picking an amount
     * still redeems with the method of the last option tapped.
     */
    Boolean paytmSelected = true;
    /**
     * Stays 0 until an option is tapped, and the redeem case treats 0 as no choice. Each option
     * tap overwrites it with that option's fixed amount, so only the most recent tap counts.
     */
    int selectedCoins;

    @Override
    public void onResume() {
        // Re-applies the withdraw header each time the activity comes back to the foreground, on
        // top of the same call made in onCreate.
        AppHelper.updateHeader(this, getResources().getString(R.string.withdraw));
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Fullscreen is requested on the window before the content view is inflated.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redeem);

        AppHelper.updateHeader(this, getResources().getString(R.string.withdraw));

        prefs = new PrefsHelper(this);

        LinearLayout adView = findViewById(R.id.ad_view);
        // The banner is attached to the ad_view container from the layout; the BannerAd instance
        // is not kept in a field.
        new BannerAd(this, adView);

        pointsText = findViewById(R.id.tvPoint);
        // The points label is filled once here; onResume does not set it again.
        pointsText.setText(AppHelper.getPoints());

        //paytm
        paytmOption1 = findViewById(R.id.paytm1);
        // These views have ids paytm1 to paytm6, which onClick maps to 6000, 12000, 18000, 24000,
        // 30000 and 36000 coins.
        paytmOption2 = findViewById(R.id.paytm2);
        paytmOption3 = findViewById(R.id.paytm3);
        paytmOption4 = findViewById(R.id.paytm4);
        paytmOption5 = findViewById(R.id.paytm5);
        paytmOption6 = findViewById(R.id.paytm6);

        //paypal
        paypalOption1 = findViewById(R.id.paypal1);
        // These views have ids paypal1 to paypal6, which onClick maps to 6000, 10000, 14000,
        // 18000, 24000 and 30000 coins.
        paypalOption2 = findViewById(R.id.paypal2);
        paypalOption3 = findViewById(R.id.paypal3);
        paypalOption4 = findViewById(R.id.paypal4);
        paypalOption5 = findViewById(R.id.paypal5);
        paypalOption6 = findViewById(R.id.paypal6);

        redeemButton = findViewById(R.id.redeem);

        paypalTab = findViewById(R.id.paypal);
        paytmTab = findViewById(R.id.paytm);

        // These are the containers shown or hidden by the tab cases, as distinct from the tab
        // headers above, which only change background.
        paypalPaymentPanel = findViewById(R.id.paypal_payment_btn);
        paytmPaymentPanel = findViewById(R.id.paytm_payment_btn);

        // Every clickable view on this screen shares this one listener. A view added to the layout
        // needs both a setOnClickListener call here and a matching case in onClick, or its taps do
        // nothing.
        paypalTab.setOnClickListener(this);
        paytmTab.setOnClickListener(this);

        redeemButton.setOnClickListener(this);

        paytmOption1.setOnClickListener(this);
        paytmOption2.setOnClickListener(this);
        paytmOption3.setOnClickListener(this);
        paytmOption4.setOnClickListener(this);
        paytmOption5.setOnClickListener(this);
        paytmOption6.setOnClickListener(this);

        paypalOption1.setOnClickListener(this);
        paypalOption2.setOnClickListener(this);
        paypalOption3.setOnClickListener(this);
        paypalOption4.setOnClickListener(this);
        paypalOption5.setOnClickListener(this);
        paypalOption6.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // A fresh interstitial is created and shown, and super.onBackPressed runs in the same call
        // straight after show().
        InterstitialAd ad = new InterstitialAd(this);
        ad.show();
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        // Ids with no case here fall out of the switch with no effect.
        switch (view.getId()) {
            case R.id.redeem:
                // With no option tapped yet, selectedCoins is still 0, so the user gets the toast
                // and no payment starts; after tapping paytm3, for example, it is 18000 and
                // startPayment runs with true and 18000.
                if (selectedCoins != 0) {
                    // The method and amount passed are whatever the last option tap stored, not
                    // which tab is visible at this moment.
                    startPayment(paytmSelected, selectedCoins);
                } else {
                    Toast.makeText(this, "Please Select Valid Amount", Toast.LENGTH_SHORT).show();
                }
                break;
            // Shows the paytm panel, hides the paypal one, and moves the highlight background to
            // the paytm tab; the same paytm_selected drawable marks the active tab for both
            // methods.
            case R.id.paytm:
                paypalPaymentPanel.setVisibility(View.GONE);
                paytmPaymentPanel.setVisibility(View.VISIBLE);
                paytmTab.setBackground(getResources().getDrawable(R.drawable.paytm_selected));
                paypalTab.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                break;
            // Mirror of the paytm tab case: the paypal panel becomes visible and its tab takes the
            // highlight.
            case R.id.paypal:
                paypalPaymentPanel.setVisibility(View.VISIBLE);
                paytmPaymentPanel.setVisibility(View.GONE);
                paypalTab.setBackground(getResources().getDrawable(R.drawable.paytm_selected));
                paytmTab.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                break;

            // Each option case follows one pattern: the tapped view gets the highlight background
            // with white text, the other five options of the same method go back to redeem_back
            // with black text, and the method flag and amount are stored. The options of the other
            // method are not reset, so their old highlight can remain in the hidden panel.
            case R.id.paytm1:
                paytmOption1.setBackground(getResources().getDrawable(R.drawable.paytm_selected));
                paytmOption1.setTextColor(getResources().getColor(R.color.white));

                paytmOption2.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paytmOption2.setTextColor(getResources().getColor(R.color.black));

                paytmOption3.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paytmOption3.setTextColor(getResources().getColor(R.color.black));

                paytmOption4.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paytmOption4.setTextColor(getResources().getColor(R.color.black));

                paytmOption5.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paytmOption5.setTextColor(getResources().getColor(R.color.black));

                paytmOption6.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paytmOption6.setTextColor(getResources().getColor(R.color.black));

                // Marks the paytm method for the redeem step, overriding any earlier paypal
                // choice.
                paytmSelected = true;

                // First paytm tier: 6000 coins. The paytm tiers step by 6000, up to 36000 at
                // paytm6.
                selectedCoins = 6000;

                break;

            case R.id.paytm2:

                paytmOption2.setBackground(getResources().getDrawable(R.drawable.paytm_selected));
                paytmOption2.setTextColor(getResources().getColor(R.color.white));

                paytmOption1.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paytmOption1.setTextColor(getResources().getColor(R.color.black));

                paytmOption3.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paytmOption3.setTextColor(getResources().getColor(R.color.black));

                paytmOption4.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paytmOption4.setTextColor(getResources().getColor(R.color.black));

                paytmOption5.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paytmOption5.setTextColor(getResources().getColor(R.color.black));

                paytmOption6.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paytmOption6.setTextColor(getResources().getColor(R.color.black));

                paytmSelected = true;

                // Second paytm tier: 12000 coins.
                selectedCoins = 12000;

                break;

            case R.id.paytm3:

                paytmOption3.setBackground(getResources().getDrawable(R.drawable.paytm_selected));
                paytmOption3.setTextColor(getResources().getColor(R.color.white));

                paytmOption2.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paytmOption2.setTextColor(getResources().getColor(R.color.black));

                paytmOption1.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paytmOption1.setTextColor(getResources().getColor(R.color.black));

                paytmOption4.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paytmOption4.setTextColor(getResources().getColor(R.color.black));

                paytmOption5.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paytmOption5.setTextColor(getResources().getColor(R.color.black));

                paytmOption6.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paytmOption6.setTextColor(getResources().getColor(R.color.black));

                paytmSelected = true;

                // Third paytm tier: 18000 coins.
                selectedCoins = 18000;
                break;

            case R.id.paytm4:

                paytmOption4.setBackground(getResources().getDrawable(R.drawable.paytm_selected));
                paytmOption4.setTextColor(getResources().getColor(R.color.white));

                paytmOption2.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paytmOption2.setTextColor(getResources().getColor(R.color.black));

                paytmOption3.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paytmOption3.setTextColor(getResources().getColor(R.color.black));

                paytmOption1.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paytmOption1.setTextColor(getResources().getColor(R.color.black));

                paytmOption5.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paytmOption5.setTextColor(getResources().getColor(R.color.black));

                paytmOption6.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paytmOption6.setTextColor(getResources().getColor(R.color.black));

                paytmSelected = true;

                // Fourth paytm tier: 24000 coins.
                selectedCoins = 24000;

                break;

            case R.id.paytm5:

                paytmOption5.setBackground(getResources().getDrawable(R.drawable.paytm_selected));
                paytmOption5.setTextColor(getResources().getColor(R.color.white));

                paytmOption2.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paytmOption2.setTextColor(getResources().getColor(R.color.black));

                paytmOption3.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paytmOption3.setTextColor(getResources().getColor(R.color.black));

                paytmOption4.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paytmOption4.setTextColor(getResources().getColor(R.color.black));

                paytmOption1.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paytmOption1.setTextColor(getResources().getColor(R.color.black));

                paytmOption6.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paytmOption6.setTextColor(getResources().getColor(R.color.black));

                paytmSelected = true;

                // Fifth paytm tier: 30000 coins.
                selectedCoins = 30000;

                break;

            case R.id.paytm6:

                paytmOption6.setBackground(getResources().getDrawable(R.drawable.paytm_selected));
                paytmOption6.setTextColor(getResources().getColor(R.color.white));

                paytmOption2.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paytmOption2.setTextColor(getResources().getColor(R.color.black));

                paytmOption3.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paytmOption3.setTextColor(getResources().getColor(R.color.black));

                paytmOption4.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paytmOption4.setTextColor(getResources().getColor(R.color.black));

                paytmOption5.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paytmOption5.setTextColor(getResources().getColor(R.color.black));

                paytmOption1.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paytmOption1.setTextColor(getResources().getColor(R.color.black));

                paytmSelected = true;

                // Sixth paytm tier: 36000 coins, the largest amount on this screen.
                selectedCoins = 36000;

                break;

            // Paypal options use the same highlight-and-reset pattern as the paytm ones, but set
            // paytmSelected to false.
            case R.id.paypal1:
                paypalOption1.setBackground(getResources().getDrawable(R.drawable.paytm_selected));
                paypalOption1.setTextColor(getResources().getColor(R.color.white));

                paypalOption2.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paypalOption2.setTextColor(getResources().getColor(R.color.black));

                paypalOption3.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paypalOption3.setTextColor(getResources().getColor(R.color.black));

                paypalOption4.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paypalOption4.setTextColor(getResources().getColor(R.color.black));

                paypalOption5.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paypalOption5.setTextColor(getResources().getColor(R.color.black));

                paypalOption6.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paypalOption6.setTextColor(getResources().getColor(R.color.black));

                paytmSelected = false;

                // First paypal tier: 6000 coins, the same as the first paytm tier.
                selectedCoins = 6000;

                break;
            case R.id.paypal2:
                paypalOption2.setBackground(getResources().getDrawable(R.drawable.paytm_selected));
                paypalOption2.setTextColor(getResources().getColor(R.color.white));

                paypalOption1.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paypalOption1.setTextColor(getResources().getColor(R.color.black));

                paypalOption3.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paypalOption3.setTextColor(getResources().getColor(R.color.black));

                paypalOption4.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paypalOption4.setTextColor(getResources().getColor(R.color.black));

                paypalOption5.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paypalOption5.setTextColor(getResources().getColor(R.color.black));

                paypalOption6.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paypalOption6.setTextColor(getResources().getColor(R.color.black));

                paytmSelected = false;

                // Second paypal tier: 10000 coins. Paypal steps by 4000 up to 18000, then by 6000,
                // so the tiers are not evenly spaced.
                selectedCoins = 10000;
                break;
            case R.id.paypal3:
                paypalOption3.setBackground(getResources().getDrawable(R.drawable.paytm_selected));
                paypalOption3.setTextColor(getResources().getColor(R.color.white));

                paypalOption2.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paypalOption2.setTextColor(getResources().getColor(R.color.black));

                paypalOption1.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paypalOption1.setTextColor(getResources().getColor(R.color.black));

                paypalOption4.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paypalOption4.setTextColor(getResources().getColor(R.color.black));

                paypalOption5.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paypalOption5.setTextColor(getResources().getColor(R.color.black));

                paypalOption6.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paypalOption6.setTextColor(getResources().getColor(R.color.black));

                paytmSelected = false;

                // Third paypal tier: 14000 coins.
                selectedCoins = 14000;
                break;
            case R.id.paypal4:
                paypalOption4.setBackground(getResources().getDrawable(R.drawable.paytm_selected));
                paypalOption4.setTextColor(getResources().getColor(R.color.white));

                paypalOption2.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paypalOption2.setTextColor(getResources().getColor(R.color.black));

                paypalOption3.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paypalOption3.setTextColor(getResources().getColor(R.color.black));

                paypalOption1.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paypalOption1.setTextColor(getResources().getColor(R.color.black));

                paypalOption5.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paypalOption5.setTextColor(getResources().getColor(R.color.black));

                paypalOption6.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paypalOption6.setTextColor(getResources().getColor(R.color.black));

                paytmSelected = false;

                // Fourth paypal tier: 18000 coins.
                selectedCoins = 18000;
                break;
            case R.id.paypal5:
                paypalOption5.setBackground(getResources().getDrawable(R.drawable.paytm_selected));
                paypalOption5.setTextColor(getResources().getColor(R.color.white));

                paypalOption2.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paypalOption2.setTextColor(getResources().getColor(R.color.black));

                paypalOption3.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paypalOption3.setTextColor(getResources().getColor(R.color.black));

                paypalOption4.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paypalOption4.setTextColor(getResources().getColor(R.color.black));

                paypalOption1.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paypalOption1.setTextColor(getResources().getColor(R.color.black));

                paypalOption6.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paypalOption6.setTextColor(getResources().getColor(R.color.black));

                paytmSelected = false;

                // Fifth paypal tier: 24000 coins.
                selectedCoins = 24000;
                break;
            case R.id.paypal6:
                paypalOption6.setBackground(getResources().getDrawable(R.drawable.paytm_selected));
                paypalOption6.setTextColor(getResources().getColor(R.color.white));

                paypalOption2.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paypalOption2.setTextColor(getResources().getColor(R.color.black));

                paypalOption3.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paypalOption3.setTextColor(getResources().getColor(R.color.black));

                paypalOption4.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paypalOption4.setTextColor(getResources().getColor(R.color.black));

                paypalOption5.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paypalOption5.setTextColor(getResources().getColor(R.color.black));

                paypalOption1.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paypalOption1.setTextColor(getResources().getColor(R.color.black));

                paytmSelected = false;

                // Sixth paypal tier: 30000 coins, below the top paytm tier of 36000.
                selectedCoins = 30000;
                break;
        }


    }

    /**
     * Packs the chosen method and coin amount into an Intent for Payuser. It does not call
     * startActivity itself; the Intent is handed to InterstitialAd.
     */
    private void startPayment(Boolean payPaytm, int points) {
        Intent intent = new Intent(this, Payuser.class);
        // Extras are looked up by key, so the receiving side has to read the strings paytm and
        // coins. The Boolean is unboxed for the boolean overload, and paytmSelected is never set
        // to null here.
        intent.putExtra("paytm", payPaytm);
        intent.putExtra("coins", points);

        // Passing the Intent to the InterstitialAd constructor is the only step here after
        // building it, so what happens next is left to that class.
        new InterstitialAd(this, intent);
    }
}
