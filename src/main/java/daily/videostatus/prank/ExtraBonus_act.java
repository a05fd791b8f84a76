/*
 * Lists eleven promoted apps and pays a one-time 50-coin bonus for installing each one. A tap on a
 * row whose bonus is unpaid records that app's package and reward key in shared fields, then opens
 * its store page. When the activity resumes, onResume checks whether that package is now installed
 * and its key is not yet marked in CoinStore. If so, it marks the key, adds 50 to the points kept
 * by AppHelper and appends a history entry. The pending fields are cleared on every resume, so a
 * grant needs a tap followed by a return to this screen.
 */
package daily.videostatus.prank;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.CallbackManager;

import daily.videostatus.prank.LandScape_Video.ads.BannerAd;
import daily.videostatus.prank.LandScape_Video.ads.InterstitialAd;

import java.util.ArrayList;

/**
 * Extends HistoryActivity, which supplies loadHistory, saveHistory and the date and time helpers
 * that addItem calls.
 */
public class ExtraBonus_act extends HistoryActivity {

    BonusAdapter adapter;
    public RecyclerView bonusList;
    /**
     * History records loaded in onCreate; addItem appends to this list and saves the whole list
     * back.
     */
    ArrayList<HistoryEntry> items;

    /**
     * Package and reward key of the last tapped row whose bonus was not yet earned; empty means
     * nothing is pending. Set by the click handler, then read and cleared in onResume.
     */
    String pendingPackage = "", pendingKey = "";

    /**
     * Icon resource ids and titles handed to BonusAdapter; index i of each list is row i and must
     * line up with case i of the click switch.
     */
    public ArrayList<Integer> iconIds = new ArrayList<>();
    public ArrayList<String> titles = new ArrayList<>();

    CoinStore coinStore;

    /**
     * Holds the CoinStore answer for the key being checked; reassigned in every click case and in
     * onResume.
     */
    Boolean alreadyEarned = false, rewarded = false;
    /**
     * Cached point balance, re-read from AppHelper in onCreate and onResume before any 50 is
     * added.
     */
    int coins;
    CallbackManager callbackManager;
    String shareUrl;

    /**
     * Starts with an empty list so items is not null before onCreate replaces it with the stored
     * history.
     */
    public ExtraBonus_act() {
        items = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_extra_bonus);

        String title = getResources().getString(R.string.title9);
        AppHelper.updateHeader(this, title);

        LinearLayout adContainer = findViewById(R.id.ad_view);
        new BannerAd(this, adContainer);

        coinStore = new CoinStore(this);

        // getPoints returns the balance as a string; Integer.parseInt needs plain decimal digits
        // and throws NumberFormatException otherwise.
        coins = Integer.parseInt(AppHelper.getPoints());
        items = loadHistory();

        bonusList = findViewById(R.id.extrabonusrecycler);

        // Web store link for this app's own package, built from getPackageName.
        shareUrl = "https://play.google.com/store/apps/details?id=" + getPackageName();
        callbackManager = CallbackManager.Factory.create();

        // Both lists are filled before the adapter is built, because the adapter receives these
        // same list objects.
        loadIcons();
        loadTitles();

        bonusList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        adapter = new BonusAdapter(this, iconIds, titles);
        bonusList.setAdapter(adapter);

        // View.setOnScrollChangeListener exists only from API 23, so older devices never call
        // refresh on scroll.
        if (Build.VERSION.SDK_INT >= 23) {
            bonusList.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    adapter.refresh();
                }
            });
        }

        // Each entry opens the promoted app's store page; the reward is granted in onResume once it is installed.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, Boolean bool) {
                // Implicit VIEW intent on a market: URI; startActivity throws
                // ActivityNotFoundException when no installed app handles that scheme.
                Intent intent = new Intent("android.intent.action.VIEW");
                // Position p maps to reward key "app" + p for p from 0 to 10, while its title and
                // icon come from resources numbered p + 1. For example, position 2 checks key
                // "app2" and shows the third title and icon.
                switch (position) {
                    case 0:

                        alreadyEarned = coinStore.isEarned("app0");
                        // Only this branch sets the pending fields. An already-rewarded app still
                        // gets its store page opened, but the pending fields stay empty from the
                        // last resume, so onResume grants nothing.
                        if (!alreadyEarned) {
                            pendingPackage = "com.femaleworkout.workout.womenfitness";
                            pendingKey = "app0";

                            intent.setData(Uri.parse("market://details?id=com.femaleworkout.workout.womenfitness"));
                            startActivity(intent);
                        } else {
                            Toast.makeText(ExtraBonus_act.this, "You Already Earn Coin", Toast.LENGTH_SHORT).show();
                            intent.setData(Uri.parse("market://details?id=com.femaleworkout.workout.womenfitness"));
                            startActivity(intent);
                        }
                        break;
                    case 1:

                        alreadyEarned = coinStore.isEarned("app1");
                        if (!alreadyEarned) {
                            pendingPackage = "com.happy.songmaker.birthdaysongbyname";
                            pendingKey = "app1";

                            intent.setData(Uri.parse("market://details?id=com.happy.songmaker.birthdaysongbyname"));
                            startActivity(intent);
                        } else {
                            Toast.makeText(ExtraBonus_act.this, "You Already Earn Coin", Toast.LENGTH_SHORT).show();
                            intent.setData(Uri.parse("market://details?id=com.happy.songmaker.birthdaysongbyname"));
                            startActivity(intent);
                        }
                        break;
                    case 2:

                        alreadyEarned = coinStore.isEarned("app2");
                        if (!alreadyEarned) {
                            pendingPackage = "com.homeworkout.fitness.thirtydaychallanges";
                            pendingKey = "app2";

                            intent.setData(Uri.parse("market://details?id=com.homeworkout.fitness.thirtydaychallanges"));
                            startActivity(intent);
                        } else {
                            Toast.makeText(ExtraBonus_act.this, "You Already Earn Coin", Toast.LENGTH_SHORT).show();
                            intent.setData(Uri.parse("market://details?id=com.homeworkout.fitness.thirtydaychallanges"));
                            startActivity(intent);
                        }
                        break;

                    case 3:

                        alreadyEarned = coinStore.isEarned("app3");
                        if (!alreadyEarned) {
                            pendingPackage = "videocalllive.randomcall.videochat";
                            pendingKey = "app3";

                            intent.setData(Uri.parse("market://details?id=videocalllive.randomcall.videochat"));
                            startActivity(intent);
                        } else {
                            Toast.makeText(ExtraBonus_act.this, "You Already Earn Coin", Toast.LENGTH_SHORT).show();
                            intent.setData(Uri.parse("market://details?id=videocalllive.randomcall.videochat"));
                            startActivity(intent);
                        }
                        break;
                    case 4:

                        alreadyEarned = coinStore.isEarned("app4");
                        if (!alreadyEarned) {
                            pendingPackage = "pill.reminder.medisafe.medication";
                            pendingKey = "app4";

                            intent.setData(Uri.parse("market://details?id=pill.reminder.medisafe.medication"));
                            startActivity(intent);
                        } else {
                            Toast.makeText(ExtraBonus_act.this, "You Already Earn Coin", Toast.LENGTH_SHORT).show();
                            intent.setData(Uri.parse("market://details?id=pill.reminder.medisafe.medication"));
                            startActivity(intent);
                        }
                        break;
                    case 5:

                        alreadyEarned = coinStore.isEarned("app5");
                        if (!alreadyEarned) {
                            pendingPackage = "randomvideocall.freelivevideochat.videocall";
                            pendingKey = "app5";

                            intent.setData(Uri.parse("market://details?id=randomvideocall.freelivevideochat.videocall"));
                            startActivity(intent);
                        } else {
                            Toast.makeText(ExtraBonus_act.this, "You Already Earn Coin", Toast.LENGTH_SHORT).show();
                            intent.setData(Uri.parse("market://details?id=randomvideocall.freelivevideochat.videocall"));
                            startActivity(intent);
                        }

                        break;

                    case 6:

                        alreadyEarned = coinStore.isEarned("app6");
                        if (!alreadyEarned) {
                            pendingPackage = "com.rto.drivinglicence.licenceinfo";
                            pendingKey = "app6";

                            intent.setData(Uri.parse("market://details?id=com.rto.drivinglicence.licenceinfo"));
                            startActivity(intent);
                        } else {
                            Toast.makeText(ExtraBonus_act.this, "You Already Earn Coin", Toast.LENGTH_SHORT).show();
                            intent.setData(Uri.parse("market://details?id=com.rto.drivinglicence.licenceinfo"));
                            startActivity(intent);
                        }
                        break;
                    case 7:

                        alreadyEarned = coinStore.isEarned("app7");
                        if (!alreadyEarned) {
                            pendingPackage = "advicechat.cutegirlchat.randomchat";
                            pendingKey = "app7";

                            intent.setData(Uri.parse("market://details?id=advicechat.cutegirlchat.randomchat"));
                            startActivity(intent);
                        } else {
                            Toast.makeText(ExtraBonus_act.this, "You Already Earn Coin", Toast.LENGTH_SHORT).show();
                            intent.setData(Uri.parse("market://details?id=advicechat.cutegirlchat.randomchat"));
                            startActivity(intent);
                        }

                        break;
                    case 8:

                        alreadyEarned = coinStore.isEarned("app8");
                        if (!alreadyEarned) {
                            pendingPackage = "com.rtovehicalinfo.licencedetail.rtovehicallicenceinformation";
                            pendingKey = "app8";

                            intent.setData(Uri.parse("market://details?id=com.rtovehicalinfo.licencedetail.rtovehicallicenceinformation"));
                            startActivity(intent);
                        } else {
                            Toast.makeText(ExtraBonus_act.this, "You Already Earn Coin", Toast.LENGTH_SHORT).show();
                            intent.setData(Uri.parse("market://details?id=com.rtovehicalinfo.licencedetail.rtovehicallicenceinformation"));
                            startActivity(intent);
                        }
                        break;

                    case 9:

                        alreadyEarned = coinStore.isEarned("app9");
                        if (!alreadyEarned) {
                            pendingPackage = "com.alpha.elite.royalpass";
                            pendingKey = "app9";

                            intent.setData(Uri.parse("market://details?id=com.alpha.elite.royalpass"));
                            startActivity(intent);
                        } else {
                            Toast.makeText(ExtraBonus_act.this, "You Already Earn Coin", Toast.LENGTH_SHORT).show();
                            intent.setData(Uri.parse("market://details?id=com.alpha.elite.royalpass"));
                            startActivity(intent);
                        }
                        break;
                    case 10:

                        alreadyEarned = coinStore.isEarned("app10");
                        if (!alreadyEarned) {
                            pendingPackage = "random.videocall.livevideo.videochat";
                            pendingKey = "app10";

                            intent.setData(Uri.parse("market://details?id=random.videocall.livevideo.videochat"));
                            startActivity(intent);
                        } else {
                            Toast.makeText(ExtraBonus_act.this, "You Already Earn Coin", Toast.LENGTH_SHORT).show();
                            intent.setData(Uri.parse("market://details?id=random.videocall.livevideo.videochat"));
                            startActivity(intent);
                        }
                        break;

                    // Any other position opens nothing and leaves the pending fields as they are.
                    default:
                        return;
                }

            }
        });
    }


    /**
     * Appends a history record of count coins under title and saves the full list. The entry's url
     * field carries the current date and time joined by one space, taken from the inherited
     * saveCurrentDate and getCurrentTime.
     */
    public void addItem(String title, int count) {
        HistoryEntry entry = new HistoryEntry();
        entry.setCount(count);
        entry.setTitle(title);
        entry.setUrl(saveCurrentDate() + " " + getCurrentTime());
        items.add(entry);
        saveHistory(items);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Re-read so the bonus is added to the stored balance rather than to the value cached in
        // onCreate.
        coins = Integer.parseInt(AppHelper.getPoints());
        alreadyEarned = coinStore.isEarned(pendingKey);

        // Grant the bonus once the app opened from the list is installed and not yet rewarded.
        if (isInstalled(pendingPackage) == true && alreadyEarned == false) {

            // The key is marked first, so a later resume for the same key finds it earned and
            // skips this branch. For example, with a balance of 120 and a tap on position 2
            // followed by an install, the key "app2" is marked and coins becomes 170. The balance
            // is then stored and the history gains an entry titled with the package and a count of
            // 50.
            coinStore.setEarned(pendingKey, true);
            coins += 50;
            AppHelper.updatePoints(coins);
            addItem(pendingPackage, 50);
            Toast.makeText(ExtraBonus_act.this, "You Earn 50 Coin", Toast.LENGTH_SHORT).show();
        }

        // Clearing here means a resume with no new tap, such as returning from elsewhere, checks
        // an empty package and key instead of the last app again.
        pendingPackage = "";
        pendingKey = "";
        // The header is redrawn on every resume, after any grant above has changed the points.
        String title = getResources().getString(R.string.title9);
        AppHelper.updateHeader(this, title);
    }

    /**
     * Reports whether pkgName is installed. getPackageInfo throws NameNotFoundException for an
     * unknown package, which maps to false. The GET_ACTIVITIES flag only widens the returned info,
     * and that info is discarded.
     */
    private boolean isInstalled(String pkgName) {
        PackageManager packageManager = getPackageManager();
        try {
            packageManager.getPackageInfo(pkgName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public void onBackPressed() {
        // The interstitial is created and shown before super.onBackPressed finishes the activity.
        InterstitialAd ad = new InterstitialAd(this);
        ad.show();

        super.onBackPressed();
    }

    /**
     * Clears first so a repeated call does not duplicate rows. It adds eleven titles, app1 to
     * app11, for positions 0 to 10 of the click switch.
     */
    private void loadTitles() {
        titles.clear();
        titles.add(getResources().getString(R.string.app1));
        titles.add(getResources().getString(R.string.app2));
        titles.add(getResources().getString(R.string.app3));
        titles.add(getResources().getString(R.string.app4));
        titles.add(getResources().getString(R.string.app5));
        titles.add(getResources().getString(R.string.app6));
        titles.add(getResources().getString(R.string.app7));
        titles.add(getResources().getString(R.string.app8));
        titles.add(getResources().getString(R.string.app9));
        titles.add(getResources().getString(R.string.app10));
        titles.add(getResources().getString(R.string.app11));

    }

    /**
     * Clears first and adds eleven icons in the same order as loadTitles; the two lists must stay
     * the same length and order.
     */
    public void loadIcons() {

        iconIds.clear();
        iconIds.add(R.drawable.app1);
        iconIds.add(R.drawable.app2);
        iconIds.add(R.drawable.app3);
        iconIds.add(R.drawable.app4);
        iconIds.add(R.drawable.app5);
        iconIds.add(R.drawable.app6);
        iconIds.add(R.drawable.app7);
        iconIds.add(R.drawable.app8);
        iconIds.add(R.drawable.app9);
        iconIds.add(R.drawable.app10);
        iconIds.add(R.drawable.app11);

    }
}
