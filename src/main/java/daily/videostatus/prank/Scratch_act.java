/*
 * A scratch-card reward screen that shows a random 1 to 20 point value, awards it once enough of
 * the card is scratched, and keeps the remaining-scratch and total-scratch counts as strings
 * through AppHelper. onCreate rolls the first value, shows the remaining count, and when that
 * count is "0" and no lock is active it hides the card and shows a watch button that refills the
 * count. The scratch listener pays out, saves both counts, shows a dialog, rolls a new value two
 * seconds later and starts AppController's scratch timer. Several view fields are public static,
 * so each new onCreate replaces what they point to.
 */
package daily.videostatus.prank;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import in.myinnos.androidscratchcard.ScratchCard;

import java.util.Random;

import daily.videostatus.prank.LandScape_Video.ads.BannerAd;
import daily.videostatus.prank.LandScape_Video.ads.InterstitialAd;
import daily.videostatus.prank.LandScape_Video.ads.NativeAd;

public class Scratch_act extends AppCompatActivity {
    /**
     * Set to this in onCreate, which the lifecycle runs before onResume, so onResume's use of it
     * is always initialized.
     */
    Activity hostActivity;
    /**
     * These static fields are shared by every instance of the class and point at the views of the
     * most recently created one.
     */
    public static ScratchCard scratchCard;
    public static LinearLayout messageLayout;
    public static LinearLayout videoAdLayout;
    public static Button watchButton;
    public static TextView messageText;
    LinearLayout inviteLayout;
    public static TextView videoAdText;
    public static TextView timeLeftText;
    TextView scratchLeftText;
    TextView pointsText;
    /**
     * The amount paid on the next award. generateRandomPoints sets it and the card label together,
     * so the value shown is the value paid until the next roll.
     */
    int randomPoints;
    Intent intent;


    @Override
    protected void onResume() {
        AppHelper.updateHeader(hostActivity, getResources().getString(R.string.scratchCard));
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scratch_card);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        hostActivity = this;
        LinearLayout adView = findViewById(R.id.ad_view);
        new BannerAd(this, adView);
        AppHelper.updateHeader(hostActivity, getResources().getString(R.string.scratchCard));

        pointsText = findViewById(R.id.tvPoint);
        scratchCard = findViewById(R.id.scratchCard);
        // The scratch overlay drawable is loaded through the application context's resources
        // rather than this activity's.
        scratchCard.setScratchDrawable(AppController.getAppContext().getResources().getDrawable(R.drawable.ic_scratch_drawable));
        messageLayout = findViewById(R.id.llMessage);
        messageText = findViewById(R.id.tvMessage);
        watchButton = findViewById(R.id.btnWatch);
        scratchLeftText = findViewById(R.id.tvScratchLeft);
        timeLeftText = findViewById(R.id.tvTimeLeft);
        videoAdLayout = findViewById(R.id.llVideoAd);
        inviteLayout = findViewById(R.id.llInviteFriend);
        videoAdText = findViewById(R.id.tvVideoAd);

        // Rolls the first value; generateRandomPoints also stores it in randomPoints as a side
        // effect.
        pointsText.setText(generateRandomPoints() + " Pt");

        // AppHelper returns the count as a string, so the zero checks below compare against "0"
        // rather than a number.
        scratchLeftText.setText("Scratch Left : " + AppHelper.getScratchLeft());
        timeLeftText.setText("Time Left : 00");

        if (AppHelper.getScratchLeft().equals("0")) {
            scratchLeftText.getBackground().setColorFilter(getResources().getColor(R.color.red), PorterDuff.Mode.SRC_ATOP);
            scratchLeftText.setTextColor(getResources().getColor(R.color.white));

            // While the scratch lock is active, the card stays visible with no watch prompt; it
            // still cannot pay, because the scratch listener also checks the lock.
            if (!AppController.isScratchLocked) {
                messageText.setText("Please watch video ad to get more scratch.");
                scratchCard.setVisibility(View.GONE);
                messageLayout.setVisibility(View.VISIBLE);
                watchButton.setVisibility(View.VISIBLE);
            }
        } else {
            scratchLeftText.getBackground().setColorFilter(getResources().getColor(R.color.lightGray), PorterDuff.Mode.SRC_ATOP);
            scratchLeftText.setTextColor(getResources().getColor(R.color.black));
        }

        watchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refills the stored count to AppHelper.defaultScratchCount, then reads it back so
                // the label and colour show the refilled value.
                AppHelper.putString("scratch", AppHelper.defaultScratchCount);
                scratchLeftText.setText("Scratch Left : " + AppHelper.getScratchLeft());
                updateScratchLeftStyle();
                scratchCard.setVisibility(View.VISIBLE);
                watchButton.setVisibility(View.GONE);
                messageLayout.setVisibility(View.GONE);
            }
        });

        videoAdLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppHelper.playClick(videoAdLayout);
                // The interstitial is created with a null Intent, unlike startActivity paths
                // elsewhere.
                new InterstitialAd(Scratch_act.this, null);
            }
        });
        inviteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppHelper.playClick(inviteLayout);
                intent = new Intent(hostActivity, Invitefrd_act.class);
                startActivity(intent);
                // Slides in from the left; onBackPressed on this screen uses the right-hand pair
                // of animations.
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
            }
        });

        scratchCard.setOnScratchListener(new ScratchCard.OnScratchListener() {
            @Override
            public void onScratch(ScratchCard scratchCard, float visiblePercent) {

                // visiblePercent is a fraction, so the reward fires once more than 30% of the card
                // is uncovered. The countdown it starts locks the card, so a card pays once, and
                // nothing is paid with no scratch left.
                if (visiblePercent > 0.3 && !AppController.isScratchLocked && !AppHelper.getScratchLeft().equals("0")) {

                    // Both counts are parsed from their stored strings, so a stored value that is
                    // not an integer would throw NumberFormatException here. For example, "3" left
                    // and "7" done become 2 and 8.
                    int scratchLeft = Integer.parseInt(AppHelper.getScratchLeft()) - 1;
                    int scratchCount = Integer.parseInt(AppHelper.getScratchCount()) + 1;

                    // Points are added before the counts are saved, and all of it happens before
                    // the dialog or timer starts.
                    AppHelper.addPoints(randomPoints);
                    AppHelper.putString("scratch", String.valueOf(scratchLeft));
                    AppHelper.putString("scratchCount", String.valueOf(scratchCount));

                    scratchLeftText.setText("Scratch Left : " + AppHelper.getScratchLeft());
                    AppHelper.updateHeader(hostActivity, getResources().getString(R.string.scratchCard));
                    updateScratchLeftStyle();

                    showMessageDialog(hostActivity, "Congratulations", "You got " + randomPoints + " points!");

                    // Handler() binds to the looper of the calling thread; after 2000 ms the card
                    // label and randomPoints are rolled again.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pointsText.setText(generateRandomPoints() + " Pt");
                        }
                    }, 2000);


                    // The timer starts only after the award and both counts are saved.
                    AppController.createScratchTimer().start();
                }
            }
        });


    }

    /**
     * Builds a non-cancelable dialog, so only the OK view closes it; OK shows an interstitial
     * first and then dismisses. The layout is inflated against the content root without being
     * attached, and any exception is printed, so no dialog appears.
     */
    public void showMessageDialog(Activity mActivity, String title, String message) {
        try {
            AppHelper.playSound(R.raw.dialog);
            View layout;
            layout = LayoutInflater.from(mActivity).inflate(R.layout.layout_dialog_common, (ViewGroup) mActivity.findViewById(android.R.id.content), false);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(layout);
            LinearLayout adView = layout.findViewById(R.id.ad_view);
            new NativeAd(this, adView);

            AlertDialog alertDialog = builder.create();
            alertDialog.setCancelable(false);
            alertDialog.show();

            // The title, message and OK views come from the inflated layout, which exists before
            // show(), so filling them after show() is fine.
            TextView titleTv = layout.findViewById(R.id.tvTitle);
            TextView msgTv = layout.findViewById(R.id.tvDescription);
            TextView okTv = layout.findViewById(R.id.btnOk);

            titleTv.setText(title);
            msgTv.setText(message);


            okTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppHelper.playClick(okTv);
                    new InterstitialAd(Scratch_act.this, null);
                    alertDialog.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same colouring as the branch in onCreate: red with white text at "0", light gray with black
     * otherwise; a missing colour resource is printed, and the style is left as it was.
     */
    public void updateScratchLeftStyle() {
        try {
            if (AppHelper.getScratchLeft().equals("0")) {
                scratchLeftText.getBackground().setColorFilter(getResources().getColor(R.color.red), PorterDuff.Mode.SRC_ATOP);
                scratchLeftText.setTextColor(getResources().getColor(R.color.white));

            } else {
                scratchLeftText.getBackground().setColorFilter(getResources().getColor(R.color.lightGray), PorterDuff.Mode.SRC_ATOP);
                scratchLeftText.setTextColor(getResources().getColor(R.color.black));
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    public String generateRandomPoints() {
        Random random = new Random();
        // nextInt(20) returns 0 to 19, so adding 1 gives 1 to 20; a roll of 0 becomes 1 point.
        randomPoints = random.nextInt(20) + 1;
        String points = String.valueOf(randomPoints);
        return points;
    }

    @Override
    public void onBackPressed() {
        // Shows a fresh interstitial, then finishes with the right-hand slide pair, the reverse of
        // the slide used when opening the invite screen.
        InterstitialAd ad = new InterstitialAd(this);
        ad.show();
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

}
