/*
 * Runs a lucky-wheel screen: a tap on the spin image rotates the wheel image by a random angle,
 * and when the animation ends the stopping angle is mapped to one of twelve labels whose number is
 * added as points. The spin, scratch-by-spin and spin-count counters live in AppHelper as strings
 * and are read, changed by one and written back after each spin. A spin needs three checks to pass
 * in order: no animation running, the time-left text reading exactly "Time Left : 00", and a spin
 * count other than "0". Otherwise a wait dialog or an out-of-spins dialog appears. Each finished
 * spin starts the timer from AppController.createLuckyTimer and shows either a plain points dialog
 * or, when scratchBySpin reaches "0", a dialog that opens Scratchspin_act.
 */
package daily.videostatus.prank;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import daily.videostatus.prank.LandScape_Video.ads.BannerAd;
import daily.videostatus.prank.LandScape_Video.ads.InterstitialAd;
import daily.videostatus.prank.LandScape_Video.ads.NativeAd;

import java.util.Random;

public class Lucky_act extends AppCompatActivity
{
	public Activity activity;
	/**
	 * Twelve segment labels, each 30 degrees wide: index i covers angles from (2i+1)*15 up to
	 * (2i+3)*15, so "02" covers 15 to 44 and the last one, "01", covers 345 to 374.
	 */
	private static final String[] segmentLabels = {
		"02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12", "01"
	};
	// ======= SPINNER VARIABLES =======
	public static final Random random = new Random();
	/**
	 * targetAngle is the cumulative end angle of the last spin; startAngle takes it modulo 360 so
	 * the next rotation begins where setFillAfter left the wheel.
	 */
	public int startAngle, targetAngle;
	public ImageView wheelImage;
	public ImageView spinButton;
	public TextView spinLeftView;
	public boolean spinning; // true while the wheel animation runs
	public Intent intent;
	/**
	 * Static, so these fields hold the views of the most recently created instance and can be
	 * reached without a Lucky_act reference.
	 */
	public static LinearLayout videoAdLayout;
	public LinearLayout inviteLayout;
	public static TextView videoAdView;
	public static TextView timeLeftView;

	{
		targetAngle = 0;
		startAngle = 0;
		spinning = false;
	}

	@Override
	protected void onResume()
	{
		// Reads the activity field, which onCreate sets before the first resume.
		AppHelper.updateHeader(activity, AppController.getAppContext().getResources().getString(R.string.luckySpinner));
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_lucky_spinner);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		activity = this;

		AppHelper.updateHeader(activity, AppController.getAppContext().getResources().getString(R.string.luckySpinner));

		LinearLayout adView = findViewById(R.id.ad_view);
		new BannerAd(this, adView);

		wheelImage = (ImageView)findViewById(R.id.imgWheel);
		videoAdLayout = (LinearLayout)findViewById(R.id.llVideoAd);
		spinButton = (ImageView)findViewById(R.id.imgSpin);
		spinLeftView = (TextView)findViewById(R.id.tvSpinLeft);
		timeLeftView = (TextView)findViewById(R.id.tvTimeLeft);
	    inviteLayout = (LinearLayout)findViewById(R.id.llInviteFriend);
		videoAdView = (TextView)findViewById(R.id.tvVideoAd);

		AppHelper.playClick(spinButton);
		spinLeftView.setText("Spin Left : " + AppHelper.getSpinsLeft());
		// The screen starts with the exact text that the spin button's check compares against, so
		// the first spin is not blocked.
		timeLeftView.setText("Time Left : 00");
		videoAdLayout.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Passes a null Intent, whereas the invite row hands InterstitialAd an Intent
					// for Invitefrd_act.
					new InterstitialAd(Lucky_act.this, null);
				}
			});
			inviteLayout.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					AppHelper.playClick(inviteLayout);

						Intent intent = new Intent(activity, Invitefrd_act.class);
						// Invitefrd_act is not started here; the Intent is handed to
						// InterstitialAd.
						new InterstitialAd(Lucky_act.this, intent);

					overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
				}
			});
		// The spin-left badge is tinted red with white text when no spins remain and light gray
		// with black text otherwise; the watch button and the end of each spin repeat the same
		// rule.
		if (AppHelper.getSpinsLeft().equals("0"))
		{
			spinLeftView.getBackground().setColorFilter(AppController.getAppContext().getResources().getColor(R.color.red), PorterDuff.Mode.SRC_ATOP);
			spinLeftView.setTextColor(getResources().getColor(R.color.white));
		}
		else
		{
			spinLeftView.getBackground().setColorFilter(AppController.getAppContext().getResources().getColor(R.color.lightGray), PorterDuff.Mode.SRC_ATOP);
			spinLeftView.setTextColor(getResources().getColor(R.color.black));
		}
		spinButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// A tap while the wheel turns starts no second turn.
					if (spinning)
						return;
					// matches needs the whole text to equal this pattern, so any other time-left
					// text blocks the spin and shows the wait dialog.
					if (!timeLeftView.getText().toString().matches("Time Left : 00"))
					{
						AppHelper.showInfoDialog(activity, "Wait", "Please wait until 30 seconds to finish.");
					}
					else
					{
						if (AppHelper.getSpinsLeft().equals("0"))
						{
							LayoutInflater factory = LayoutInflater.from(activity);
							// Inflated against the content view with attachToRoot false, so the
							// layout parameters resolve but the view is placed only in the dialog.
							final View dialogView = factory.inflate(R.layout.layout_dialog_out_of_spin, (ViewGroup)activity.findViewById(android.R.id.content), false);
							AlertDialog.Builder builder = new AlertDialog.Builder(activity);
							builder.setView(dialogView);
							final AlertDialog dialog = builder.create();
							// Not cancelable: only the Watch or Later buttons close it.
							dialog.setCancelable(false);
							dialog.show();
							Button watch = dialogView.findViewById(R.id.btnWatch);
							Button later = dialogView.findViewById(R.id.btnLetter);
							watch.setOnClickListener(new View.OnClickListener(){ public void onClick(View v)
									{
										// Refills the stored spin count to AppHelper.defaultSpins
										// and repaints the badge in its non-zero colours before
										// the dialog closes.
										AppHelper.putString("spin", AppHelper.defaultSpins);
										spinLeftView.setText("Spin Left : " +  AppHelper.getSpinsLeft());
										spinLeftView.getBackground().setColorFilter(getResources().getColor(R.color.lightGray), PorterDuff.Mode.SRC_ATOP);
										spinLeftView.setTextColor(getResources().getColor(R.color.black));
										dialog.dismiss();
									}
								});
							later.setOnClickListener(new View.OnClickListener(){ public void onClick(View v)
									{
										dialog.dismiss();
									}
								});
						}
						else
						{
							// The rotation runs from the last resting angle to 7000 plus 0..359
							// degrees, about nineteen and a half turns; after a spin that ended at
							// 7100, startAngle is 7100 % 360 = 260, and the next spin turns from
							// 260 to somewhere in 7000..7359.
							startAngle = targetAngle % 360;
							targetAngle = random.nextInt(360) + 7000;                  // Starting & Ending Angle
							// Pivots at the centre of the wheel image (0.5, 0.5 relative to
							// itself).
							Animation wheelAnimation = new RotateAnimation(startAngle, targetAngle, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
							wheelAnimation.setDuration(7000);
							wheelAnimation.setFillAfter(true);                                           // Keep rotated position
							wheelAnimation.setInterpolator(new DecelerateInterpolator());                // Interpolate from fast to slow

							// Listen for the end of the animation to award the points
							wheelAnimation.setAnimationListener(new Animation.AnimationListener() {
									@Override
									public void onAnimationStart(Animation animation)
									{
										spinning = true;
										AppHelper.playSound(R.raw.spin_wheel);
									}

									@Override
									public void onAnimationRepeat(Animation animation) {}

									@Override
									public void onAnimationEnd(Animation animation)
									{
										// Worked case: targetAngle 7100 gives 360 - 260 = 100,
										// which falls in 75..104, label "04", score 4. Angles 1 to
										// 14 match no segment, so labelForAngle returns null,
										// parseInt throws NumberFormatException and score keeps
										// this default of 1, the same value as the "01" segment.
										int score = 1;
										try
										{
											// getting the segment for the score
											score = Integer.parseInt(labelForAngle(360 - targetAngle % 360));
										}
										catch (NumberFormatException e) {}

										// Each counter is stored as a String, so it is parsed,
										// changed by one and written back with putString; a stored
										// value that is not a number throws NumberFormatException
										// here.
										int spinsLeft = Integer.parseInt(AppHelper.getSpinsLeft());
										int scratchBySpin = Integer.parseInt(AppHelper.getScratchBySpin());
										int spinCount = Integer.parseInt(AppHelper.getSpinCount());
										spinsLeft = (spinsLeft -1);
										scratchBySpin=scratchBySpin-1;
										spinCount = spinCount + 1;

										AppHelper.addPoints(score);
										AppHelper.putString("spin", String.valueOf(spinsLeft));
										AppHelper.putString("scratchBySpin", String.valueOf(scratchBySpin));
										AppHelper.putString("spinCount", String.valueOf(spinCount));
										AppHelper.updateHeader(activity, getResources().getString(R.string.luckySpinner));


										spinLeftView.setText("Spin Left : " +  AppHelper.getSpinsLeft());
										if (AppHelper.getSpinsLeft().equals("0"))
										{
											spinLeftView.getBackground().setColorFilter(getResources().getColor(R.color.red), PorterDuff.Mode.SRC_ATOP);
											spinLeftView.setTextColor(getResources().getColor(R.color.white));
										}
										// scratchBySpin drops by one per spin; when its stored
										// text reaches "0", the points dialog that leads to
										// Scratchspin_act is shown instead of the plain message.
										if (AppHelper.getScratchBySpin().equals("0"))
											showPointsDialog(String.valueOf(score));
										else
											showMessageDialog(activity, "Congratulations", "You got " + score + " points!");
										// Start the countdown that blocks the next spin
										AppController.createLuckyTimer().start();
										spinning = false;
									}
								});
							// Raised before startAnimation because onAnimationStart runs only once
							// the animation begins drawing, so a tap in between is refused by the
							// check at the top of the listener.
							spinning = true;
							wheelImage.startAnimation(wheelAnimation);
						}
					}
				}
			});
	}

	@Override
	protected void onPostResume()
	{
		super.onPostResume();
		try
		{
			// Same header refresh as onResume, except that a missing string resource is caught and
			// printed instead of thrown.
			AppHelper.updateHeader(activity, getResources().getString(R.string.luckySpinner));
		}
		catch (Resources.NotFoundException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Scans the segments in order and returns the label of the first one whose half-open range
	 * [lower, upper) contains the angle, or null when none does; 100 fails 15..45 and 45..75 and
	 * matches 75..105 at i = 2, giving "04".
	 */
	private String labelForAngle(int angle)
	{
		String result = null;
		int i = 0;

		do
		{
			float lowerLimit = (i * 2 + 1) * 15;
			float upperLimit = (i * 2 + 3) * 15;

			if (angle >= lowerLimit &&
				angle < upperLimit)
			{
				try
				{
					result = segmentLabels[i];
				}
				catch (Exception ex)
				{
					ex.printStackTrace();
				}
			}
			i++;
		}
		while (result == null && i < segmentLabels.length);

		return result;
	}

	/**
	 * Builds a cancelable themed dialog with a native ad in its ad_view and fills in the title and
	 * description. OK plays the click, creates an interstitial with a null Intent and dismisses
	 * the dialog; any exception raised while building it is printed and swallowed.
	 */
	public void showMessageDialog(final Activity context, String title, String description) {
		try {

			AppHelper.playSound(R.raw.dialog);
			final Dialog dialog = new Dialog(Lucky_act.this, R.style.custom_dialog_theme);
			dialog.setContentView(R.layout.layout_dialog_common);
			dialog.setCancelable(true);
			LinearLayout adView = dialog.findViewById(R.id.ad_view);
			new NativeAd(Lucky_act.this, adView);
			dialog.show();

			TextView tvTitle = (TextView) dialog.findViewById(R.id.tvTitle);
			TextView tvDescription = (TextView) dialog.findViewById(R.id.tvDescription);
			TextView btnOk = (TextView) dialog.findViewById(R.id.btnOk);

			tvTitle.setText(title);
			tvDescription.setText(description);

			btnOk.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						AppHelper.playClick(btnOk);
						new InterstitialAd(Lucky_act.this, null);
						dialog.dismiss();
					}
				});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Shown when a spin also earns a free scratch card
	public void showPointsDialog(String points) {
		// Unlike showMessageDialog, this dialog is not cancelable, so OK is the only way out; OK
		// dismisses it and then opens Scratchspin_act with a slide transition.
		try {

			AppHelper.playSound(R.raw.dialog);
			LayoutInflater factory = LayoutInflater.from(activity);
			final View dialogView = factory.inflate(R.layout.layout_dialog_common, (ViewGroup)activity.findViewById(android.R.id.content), false);
			AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.PopupDialog);
			builder.setView(dialogView);
			final AlertDialog dialog = builder.create();
			dialog.setCancelable(false);
			dialog.show();

			TextView tvTitle = (TextView) dialogView.findViewById(R.id.tvTitle);
			TextView tvDescription = (TextView) dialogView.findViewById(R.id.tvDescription);
			TextView btnOk = (TextView) dialogView.findViewById(R.id.btnOk);

			tvTitle.setText("Congratulations");
			tvDescription.setText("You got " + points + " points! and got 1 free scratch card.");

			btnOk.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						AppHelper.playClick(btnOk);
						dialog.dismiss();
						intent = new Intent(activity, Scratchspin_act.class);
						startActivity(intent);
						overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
					}
				});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed()
	{
		// An interstitial is shown before super.onBackPressed finishes the screen, and then the
		// slide-right transition is applied.
		InterstitialAd ad = new InterstitialAd(this);
		ad.showAd();
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
	}
}
