/*
 * Shows a payment-request screen for the stored mobile number, with the coin cost taken from the
 * "coins" Intent extra (0 when absent) and a flag read from the "paytm" extra. Tapping request
 * compares that cost with the points from AppHelper and opens a non-cancelable dialog. When points
 * fall short, the dialog's title and message become "Sorry" texts, and its OK button deducts the
 * cost only when the points were enough.
 */
package daily.videostatus.prank;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import daily.videostatus.prank.FullScreen_Ji.uiApp.BaseAct;
import daily.videostatus.prank.LandScape_Video.ads.BannerAd;
import daily.videostatus.prank.LandScape_Video.ads.InterstitialAd;

public class Payuser extends BaseAct
{
	TextView numberView;
	TextView requestButton;
	PrefsHelper prefs;
	Boolean usePaytm = false;
	Boolean enoughCoins = false;
	int coinCost = 0;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_pay);
		prefs = new PrefsHelper(this);
		
		LinearLayout adView = findViewById(R.id.ad_view);
		new BannerAd(this, adView);
		
		Intent pay = getIntent();
		usePaytm = pay.getBooleanExtra("paytm", false);
		coinCost = pay.getIntExtra("coins", 0);
		
		numberView = (TextView) findViewById(R.id.number);
		requestButton = (TextView) findViewById(R.id.request_payment);
		numberView.setText(getResources().getString(R.string.number_hint) + " " + prefs.getString("mbl"));

		requestButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				int myCoins = Integer.parseInt(AppHelper.getPoints());
				// Equality counts as enough: a cost of 500 with 500 points passes, and with the
				// default cost of 0 every request passes.
				if (coinCost <= myCoins)
					enoughCoins = true;
				else
					enoughCoins = false;
				final Dialog dialog = new Dialog(Payuser.this, R.style.custom_dialog_theme);
				dialog.setContentView(R.layout.successfull_payment_dialog);
				dialog.setCancelable(false);
				TextView title = (TextView) dialog.findViewById(R.id.dialog_title);
				TextView description = (TextView) dialog.findViewById(R.id.dialog_message);
				TextView okButton = (TextView) dialog.findViewById(R.id.ok);
				if (!enoughCoins)
				{
					title.setText("Sorry");
					description.setText("You have not enough coins");
				}

				okButton.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						if (enoughCoins)
						{
							// Points are read again when OK is tapped and the cost is subtracted:
							// 800 points and a cost of 500 store 300.
							int newCoins = Integer.parseInt(AppHelper.getPoints()) - coinCost;
							AppHelper.updatePoints(newCoins);
						}
						dialog.dismiss();
					}
				});

				dialog.show();
			}
		});
	}

	@Override
	public void onBackPressed()
	{
		// Shows an interstitial before the base class handles back.
		new InterstitialAd(this).showAd();
		super.onBackPressed();
	}
}
