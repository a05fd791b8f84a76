/*
 * Shows a scratch card with a hidden prize of 1 to 20 points, fixed when the screen is created.
 * Once more than 30% of the card is scratched away, the points are credited through AppHelper, the
 * header is refreshed and a one-button dialog announces the win. The dialog's OK button closes the
 * screen with a slide animation. The header title is also refreshed on every resume.
 */
package daily.videostatus.prank;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import in.myinnos.androidscratchcard.ScratchCard;

import java.util.Random;

public class Scratchspin_act extends AppCompatActivity {
    private ScratchCard mScratchCard;
    private int Points = 0;
    private TextView tvPoints;
    private Activity activity;

    @Override
    protected void onResume() {
        AppHelper.updateHeader(activity, getResources().getString(R.string.scratchCard));
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Requests full-screen mode before the activity's own setup and content view run.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scratch_by_spin);
        activity = this;

        AppHelper.updateHeader(activity, getResources().getString(R.string.scratchCard));
        mScratchCard = findViewById(R.id.scratchCard);
        tvPoints = findViewById(R.id.tvPoint);

        // Stores AppHelper.scratchBySpinValue under the "scratchBySpin" key each time the screen
        // is created.
        AppHelper.putString("scratchBySpin",AppHelper.scratchBySpinValue);
        // The amount is drawn and shown under the card before any scratching, and this same value
        // is later credited and shown in the dialog.
        Points = randomPoints();
        tvPoints.setText(Points + " Pt");
        mScratchCard.setOnScratchListener(new ScratchCard.OnScratchListener() {
            @Override
            public void onScratch(ScratchCard scratchCard, float visiblePercent) {
                // reward once more than 30% of the card is uncovered
                if (visiblePercent > 0.3) {

                    // the card pays once
                    mScratchCard.setOnScratchListener(null);
                    AppHelper.addPoints(Points);
                    AppHelper.updateHeader(activity, getResources().getString(R.string.scratchCard));
                    showWinDialog(String.valueOf(Points));

                }
            }
        });
    }

    /**
     * Shows a dialog that back and outside taps cannot cancel, so only OK closes it, and OK also
     * finishes this screen. Any exception while building the dialog is printed and the screen
     * stays open.
     */
    public void showWinDialog(String point){

        try {
            AppHelper.playSound(R.raw.dialog);
            final View dialogView = LayoutInflater.from(activity).inflate(
                    R.layout.layout_dialog_common,
                    (ViewGroup) activity.findViewById(android.R.id.content), false);
            final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setView(dialogView);

            final AlertDialog alertDialog = builder.create();
            alertDialog.setCancelable(false);

            alertDialog.show();

            TextView tvTitle = dialogView.findViewById(R.id.tvTitle);
            TextView tvDescription = dialogView.findViewById(R.id.tvDescription);
            TextView btnOk = dialogView.findViewById(R.id.btnOk);

            tvTitle.setText("Congratulations");
            tvDescription.setText("You got "+point+" points!");

            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppHelper.playClick(btnOk);
                    alertDialog.dismiss();
                    Scratchspin_act.this.finish();
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                }
            });


        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * nextInt(20) yields 0 to 19, so adding 1 gives 1 to 20; for example, a draw of 19 becomes 20
     * points.
     */
    public int randomPoints() {
        int randomNum = new Random().nextInt(20) + 1;
        return randomNum;
    }
    @Override
    public void onBackPressed() {
        // Back leaves with the same slide-out animation that the OK button uses.
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }
}
