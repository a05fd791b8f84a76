/*
 * Collects a mobile number and an email, validates them, and asks for confirmation in a dialog
 * before saving. On confirm, when the device is online, both values and an active flag are written
 * to the "mypref" SharedPreferences. The user then moves to Enter_detail and this screen finishes.
 * The click handler stores the trimmed inputs in fields and the confirm button saves those fields,
 * so the dialog only opens after the handler has set them.
 */
package daily.videostatus.prank;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class Login_act extends AppCompatActivity {
    private Activity activity;
    private EditText etNumber, etEmail;
    private Button btnVerifyDetails;
    /**
     * Trimmed inputs from the last Verify tap; the confirm button saves these fields rather than
     * the dialog's parameters.
     */
    private String number, email;
    private Intent intent;
    private TextView tvPrivacyPolicy;
    SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window flags are set before super.onCreate and before the layout is inflated.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        this.activity = this;
        prefs = getSharedPreferences("mypref", Context.MODE_PRIVATE);

        this.etNumber = (EditText) findViewById(R.id.etNumber);
        this.etEmail = (EditText) findViewById(R.id.etEmail);
        this.btnVerifyDetails = (Button) findViewById(R.id.btnVerifyDetails);
        this.tvPrivacyPolicy = (TextView) findViewById(R.id.tvPrivacyPolicy);
        // LinkMovementMethod makes links inside the privacy policy text respond to taps.
        this.tvPrivacyPolicy.setMovementMethod(LinkMovementMethod.getInstance());

        this.btnVerifyDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                number = etNumber.getText().toString().trim();
                email = etEmail.getText().toString().trim();
                // Checks run in order and stop at the first failure: empty number, empty email,
                // then email format against Patterns.EMAIL_ADDRESS. The number is only required to
                // be non-empty. For example, " 12345" with "abc" trims to "12345", passes both
                // empty checks and fails the pattern, so the error lands on the email field.
                if (TextUtils.isEmpty(number)) {
                    etNumber.setError("Please enter mobile");
                    etNumber.requestFocus();
                } else if (TextUtils.isEmpty(email)) {
                    etEmail.setError("Please enter email address");
                    etEmail.requestFocus();
                } else if (Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                    showConfirmDialog(number, email);
                } else {
                    etEmail.setError("Enter a valid email address");
                    etEmail.requestFocus();
                }
            }
        });
    }

    /**
     * Builds and shows the confirmation dialog. mobile only fills the description text, while the
     * values saved on confirm come from the fields set by the click handler.
     */
    public void showConfirmDialog(String mobile, String email) {
        try {
            // The content view is passed as parent only to supply layout parameters; false keeps
            // the inflated view unattached so the dialog can own it.
            View dialogView = LayoutInflater.from(this).inflate(R.layout.layout_dialog_confirm_login, (ViewGroup) findViewById(android.R.id.content), false);
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
            dialogBuilder.setView(dialogView);
            final AlertDialog alertDialog = dialogBuilder.create();
            // Not cancelable, so back presses and outside taps leave it open; only Cancel or
            // Confirm dismiss it.
            alertDialog.setCancelable(false);
            alertDialog.show();
            TextView tvDescription = (TextView) dialogView.findViewById(R.id.tvDescription);
            Button btnCancel = (Button) dialogView.findViewById(R.id.btnCancel);
            Button btnConfirm = (Button) dialogView.findViewById(R.id.btnConfirm);
            String strDes = "Your number " + mobile + " will be used for all the PayTM transactions on " + getResources().getString(R.string.app_name) + ". Please verify your number for this purpose.";
            tvDescription.setText(strDes);
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });
            btnConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                    // Without a connection nothing is saved and a no-internet notice is shown; the
                    // dialog is already gone, so the user taps Verify again to retry.
                    if (AppHelper.isOnline(getApplicationContext())) {
                        intent = new Intent(activity, Enter_detail.class);

                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString("number_main", number);
                        // Login_act.this.email names the field, because the method parameter email
                        // shadows it inside this listener.
                        editor.putString("email", Login_act.this.email);
                        editor.putBoolean("active", true);

                        // apply writes to disk in the background, but the in-memory preferences
                        // already hold the values when Enter_detail starts.
                        editor.apply();
                        startActivity(intent);
                        // finish removes this screen so going back from Enter_detail does not
                        // return here.
                        finish();
                    } else {
                        AppHelper.showNoInternet(activity);
                    }
                }
            });
        } catch (Resources.NotFoundException e) {
            // Only a missing resource is caught here; it is printed and no dialog remains on
            // screen if it was thrown before show.
            e.printStackTrace();
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }
}
