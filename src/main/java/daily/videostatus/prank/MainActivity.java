/*
 * Acts as the home screen: onCreate fills the profile header from the "mypref" preferences, loads
 * the winner list from the paid_user.json asset, and wires each tile to an activity, nearly all of
 * them launched by handing an Intent to InterstitialAd. onResume replaces any running Timer with a
 * fresh one whose task picks a random winner every ten seconds and posts "name won amount today"
 * to the broadcast text through the UI thread; onDestroy cancels that Timer. Back opens an exit
 * dialog instead of closing the screen. When onCreate runs while the static activeInstance is set,
 * that other instance is finished.
 */
package daily.videostatus.prank;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import daily.videostatus.prank.FullScreen_Ji.uiApp.FirstAct;
import daily.videostatus.prank.LandScape_Video.ScreenSelactionActivity;
import daily.videostatus.prank.LandScape_Video.ads.BannerAd;
import daily.videostatus.prank.LandScape_Video.ads.InterstitialAd;
import daily.videostatus.prank.LandScape_Video.ads.NativeAd;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity
{
	/**
	 * Static handle read in onCreate; any instance stored here is finished when a new MainActivity
	 * is created.
	 */
	public static MainActivity activeInstance;

	SharedPreferences prefs;
	Bitmap profilePhoto;
	TextView broadcastView;
	CircleImageView photoView;
	TextView nameView, mobileView;
	ImageView leftArrow, rightArrow, video, trending, popular, wallet, spinner, sloat, scrach, invite, rateApp;
	Intent intent;
	/**
	 * Filled once by loadWinners in onCreate and read from the Timer thread by the ticker task.
	 */
	public  ArrayList<PaidUser> winners = new ArrayList<>();
	/**
	 * Owned by onResume and onDestroy; each resume cancels the previous Timer, so this instance
	 * keeps at most one live.
	 */
	Timer timer;
	TimerTask tickerTask;

	@Override
	public void onDestroy()
	{
		// Stops the ticker from posting text after the screen is gone; the null check covers a
		// destroy that happens before any resume.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		super.onDestroy();
	}
	@Override
	protected void onResume()
	{
		try
		{
			// The last resume's Timer is cancelled and a new one made. The ticker first fires after
			// 5 s and then every 10 s.
			if (timer != null)
				timer.cancel();
			timer = new Timer();
			tickerTask = new TimerTask() {
				@Override
				public void run() {
					Random r = new Random();
					// (size - 1 - 0) + 1 is just size, so the index is uniform over 0..size-1;
					// with an empty list, nextInt(0) throws IllegalArgumentException on the Timer
					// thread.
					int i = r.nextInt((winners.size() - 1 - 0) + 1) + 0;
					if (broadcastView != null && winners != null)
					{
						String text = winners.get(i).getName() + " won " + winners.get(i).getAmount() + " today";
						showBroadcast(text);
					}
				}
			};
			timer.schedule(tickerTask, 5000, 10000);
		}
		catch (java.lang.IllegalStateException e)
		{
			// Timer.schedule throws IllegalStateException for a cancelled timer or an already
			// scheduled task; it is logged here, and the header update below still runs.
			Log.i("Damn", "resume error");
		}
		AppHelper.updateHeader(this, AppController.getAppContext().getResources().getString(R.string.main));
		super.onResume();
	}

	private void showBroadcast(final String s)
	{
		// The task runs on the Timer's background thread, so the TextView is updated through
		// runOnUiThread.
		runOnUiThread(new Runnable() {
			public void run()
			{
				broadcastView.setText(s);
			}
		});
	}

	private void loadWinners()
	{
		try
		{
			// Expects an object with a "payed_user" array whose entries each carry name,
			// mobile_number, amount, user_image and transaction_id as strings; a missing key
			// throws JSONException, which stops the loop and keeps the entries already added.
			JSONObject obj = new JSONObject(readPaidUsersJson());
			JSONArray jsonArray = obj.getJSONArray("payed_user");
			for (int i = 0; i < jsonArray.length(); i++)
			{
				PaidUser w = new PaidUser();
				JSONObject data = jsonArray.getJSONObject(i);
				w.setName(data.getString("name"));
				w.setMobileNumber(data.getString("mobile_number"));
				w.setAmount(data.getString("amount"));
				w.setUserImage(data.getString("user_image"));
				w.setTransactionId(data.getString("transaction_id"));
				winners.add(w);
				// The list is reshuffled after every add, so its final order is random.
				Collections.shuffle(winners);
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	public String readPaidUsersJson()
	{
		String json = null;
		try
		{
			InputStream is = getAssets().open("paid_user.json");

			// The buffer is sized from available() and filled by one read call, then decoded as
			// UTF-8; an IOException makes the method return null.
			int size = is.available();

			byte[] buffer = new byte[size];

			is.read(buffer);

			is.close();

			json = new String(buffer, "UTF-8");
		}
		catch (IOException ex)
		{
			ex.printStackTrace();
			return null;
		}
		return json;
	}

	@Override
	public void onBackPressed()
	{
		showExitDialog();
	}
	
	private void showExitDialog()
	{
		final Dialog dialog = new Dialog(MainActivity.this, R.style.custom_dialog_theme);
		dialog.setContentView(R.layout.exit_app_dialog);
		dialog.setCancelable(true);
		LinearLayout adView = dialog.findViewById(R.id.ad_view);
		new NativeAd(MainActivity.this, adView);
		
		ImageView btnYes = (ImageView) dialog.findViewById(R.id.bt_yes);
		ImageView btnNo = (ImageView) dialog.findViewById(R.id.bt_no);
		
		btnYes.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v)
				{
					// finishAffinity closes this activity and those below it in the task; it needs
					// API 16, so older devices only get the dialog dismissed.
					if (Build.VERSION.SDK_INT >= 16)
					finishAffinity();
					dialog.dismiss();
				}
			});
		btnNo.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v)
				{
					dialog.dismiss();
				}
			});
		dialog.show();
	}

	@Override
	protected void onPostResume()
	{
		super.onPostResume();
		try
		{
			AppHelper.updateHeader(this, getResources().getString(R.string.main));
		}
		catch (Resources.NotFoundException e)
		{
			e.printStackTrace();
		}
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		AppHelper.updateHeader(this, AppController.getAppContext().getResources().getString(R.string.main));

		photoView = (CircleImageView) findViewById(R.id.imgPhoto);
		nameView = (TextView) findViewById(R.id.tvName);
		mobileView = (TextView) findViewById(R.id.tvNumber);
		leftArrow = (ImageView) findViewById(R.id.llLeftArrow);
		rightArrow = (ImageView) findViewById(R.id.llRightArrow);
		
		prefs = getSharedPreferences("mypref", MODE_PRIVATE);
		try
		{
			// The stored photo is Base64 text; if it does not decode to an image, decodeByteArray
			// returns null, and that null is what Glide receives below.
			String encodedImage = prefs.getString("image", "");
			if (encodedImage.equalsIgnoreCase("")) {
			}
			byte[] decodedString = Base64.decode(encodedImage, Base64.DEFAULT);
			profilePhoto = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		
		com.bumptech.glide.Glide.with(this).load(profilePhoto).into(photoView);
		String name = prefs.getString("name", "");
		nameView.setText(name);
		String number = prefs.getString("mbl", "");
		mobileView.setText(number);
		video = (ImageView) findViewById(R.id.video);
		trending = (ImageView) findViewById(R.id.trending);
		popular = (ImageView) findViewById(R.id.popular);
		wallet = (ImageView) findViewById(R.id.wallet);
		spinner = (ImageView) findViewById(R.id.spinner);
		sloat = (ImageView) findViewById(R.id.sloat);
		scrach = (ImageView) findViewById(R.id.scrach);
		invite = (ImageView) findViewById(R.id.invite);
		broadcastView = (TextView) findViewById(R.id.broad_cast_txt);
        rateApp = (ImageView) findViewById(R.id.rate_app);
		loadWinners();

		if (activeInstance != null)
			activeInstance.finish();

		LinearLayout adView = findViewById(R.id.ad_view);
		new BannerAd(this, adView);

		leftArrow.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					AppHelper.playClick(leftArrow);

					// The flag is set just before Enter_detail is started directly; this is the
					// only tile that skips the interstitial.
					AppController.isActivityVisible = true;
					intent = new Intent(MainActivity.this, Enter_detail.class);
					startActivity(intent);
				}
			});
			
		rightArrow.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					AppHelper.playClick(rightArrow);
					// Opens the same Redee_act as the wallet tile.
					intent = new Intent(MainActivity.this, Redee_act.class);
					new InterstitialAd(MainActivity.this, intent);
				}
			});

		video.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					AppHelper.playClick(video);
					// Each tile plays its click, stores the target Intent in the shared intent
					// field and passes it to InterstitialAd; the activity is not started here.
					intent = new Intent(MainActivity.this, Video_act.class);
					new InterstitialAd(MainActivity.this, intent);
				}
			});

		rateApp.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					AppHelper.playClick(rateApp);
					// This tile opens ExtraBonus_act.
					intent = new Intent(MainActivity.this, ExtraBonus_act.class);
					new InterstitialAd(MainActivity.this, intent);
				}
			});

		trending.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					AppHelper.playClick(trending);
					intent = new Intent(MainActivity.this, ScreenSelactionActivity.class);
					new InterstitialAd(MainActivity.this, intent);
				}
			});

		popular.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					AppHelper.playClick(popular);
					intent = new Intent(MainActivity.this, FirstAct.class);
					new InterstitialAd(MainActivity.this, intent);
				}
			});
			
		wallet.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					AppHelper.playClick(wallet);
					intent = new Intent(MainActivity.this, Redee_act.class);
					new InterstitialAd(MainActivity.this, intent);
				}
			});
			
		spinner.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					AppHelper.playClick(spinner);
					// Opens Lucky_act, the spinning-wheel screen.
					intent = new Intent(MainActivity.this, Lucky_act.class);
					new InterstitialAd(MainActivity.this, intent);
				}
			});

		sloat.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					AppHelper.playClick(sloat);
					intent = new Intent(MainActivity.this, Slotmachine_act.class);
					new InterstitialAd(MainActivity.this, intent);
				}
			});

		scrach.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					AppHelper.playClick(scrach);
					intent = new Intent(MainActivity.this, Scratch_act.class);
					new InterstitialAd(MainActivity.this, intent);
				}
			});

		invite.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					AppHelper.playClick(invite);
					// Same Invitefrd_act target as the invite row in Lucky_act.
					intent = new Intent(MainActivity.this, Invitefrd_act.class);
					new InterstitialAd(MainActivity.this, intent);
				}
			});
	}
}
