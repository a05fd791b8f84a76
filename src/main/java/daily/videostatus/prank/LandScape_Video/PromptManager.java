/*
 * Decides, each time scheduleChecks runs, whether to show a share prompt, a rate prompt and an
 * update prompt, and builds each as a centred dialog. All progress between runs lives in
 * PrefsManager keys: counters of dismissals, "never" flags and next-allowed dates stored as "d MMM
 * yyyy" strings that are read back with the same pattern. The share and rate checks run
 * synchronously, while the update check fetches JSON through ApiClient and may open its dialog
 * later from the callback. Every dialog casts the stored Context to Activity to size itself, so
 * the object must be built with an Activity.
 */
package daily.videostatus.prank.LandScape_Video;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import daily.videostatus.prank.LandScape_Video.api.ApiClient;
import daily.videostatus.prank.LandScape_Video.utils.AppUtils;
import daily.videostatus.prank.LandScape_Video.utils.PrefsManager;
import daily.videostatus.prank.R;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no state of its own besides the Context; every counter and flag it consults is read from and
 * written back to PrefsManager, so separate instances share the same progress.
 */
public class PromptManager {
    private Context context;

    /**
     * Nothing is shown until scheduleChecks is called.
     */
    public PromptManager(Context context) {
        this.context = context;
    }

    /**
     * The download threshold rises with the number of earlier rate-dialog dismissals: more than 5
     * downloads at count 0, more than 10 at count 1, more than 15 at count 2 or higher. For
     * example, with rate_main_count 1, 11 downloads show the dialog and 10 do not. Because the
     * third dismissal sets rate_is_never, the dialog can appear at most three times.
     */
    private void maybeShowRate() {
        if (!PrefsManager.getInstance().getBoolean("rate_is_never")) {
            if (PrefsManager.getInstance().getInt("rate_main_count") == 0) {
                if (PrefsManager.getInstance().getInt("rate_download_count") > 5) {
                    showRateDialog(false);
                    return;
                }
                return;
            } else if (PrefsManager.getInstance().getInt("rate_main_count") == 1) {
                if (PrefsManager.getInstance().getInt("rate_download_count") > 10) {
                    showRateDialog(false);
                    return;
                }
                return;
            } else if (PrefsManager.getInstance().getInt("rate_download_count") > 15) {
                showRateDialog(false);
                return;
            } else {
                return;
            }
        }
        return;
    }

    /**
     * The request is sent with an empty parameter map and handled asynchronously, so this returns
     * before any dialog can appear.
     */
    private void checkForUpdate() {
        ApiClient.init();
        ApiClient.getService().create(ApiClient.ApiService.class).checkUpdate(new HashMap()).enqueue(new Callback<ResponseBody>() {
            // Network failures are ignored, and there is no retry until the next scheduleChecks.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String responseString = "";
                try {
                    // If there is no body (an error status) or reading it fails, the string stays
                    // empty, JSON parsing fails, json stays null and nothing is shown.
                    responseString = response.body() == null ? "" : response.body().string();
                } catch (IOException e) {
                    // After a read error the string stays empty, so parsing below fails in the
                    // same way as for a missing body.
                    try {
                        e.printStackTrace();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        return;
                    }
                }
                if (responseString != null) {
                    JSONObject json = null;
                    try {
                        json = new JSONObject(responseString);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The expected shape is data, then update, then app_ver and optionally url.
                    // Any missing or non-object level ends the callback without showing anything.
                    if (json != null && json.has("data")) {
                        JSONObject data = json.optJSONObject("data");
                        if (data != null && data.has("update")) {
                            JSONObject update = data.optJSONObject("update");
                            if (update != null && update.has("app_ver")) {
                                // If app_ver is present but not an int, getInt throws and the
                                // value stays 0. On its own that fails the threshold check below,
                                // unless a url is present.
                                int appVersion = 0;
                                try {
                                    appVersion = update.getInt("app_ver");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                String updateUrl = "";
                                boolean hasUrl = false;
                                // A url key holding JSON null counts as absent: hasUrl stays
                                // false and the update button opens the store listing instead.
                                if (!update.isNull("url")) {
                                    hasUrl = true;
                                    try {
                                        updateUrl = update.getString("url");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    // a download url always triggers the update prompt
                                    appVersion = 31;
                                }
                                // Compares against the fixed threshold 30. For example, app_ver 30
                                // with a null url shows nothing, while 31, or any non-null url,
                                // goes on to the date and never checks.
                                if (30 < appVersion) {
                                    // rate_date is written only by the update dialog's Later
                                    // handling, two days ahead. An empty or missing value means
                                    // now, so a first-time update passes the date test at once.
                                    String dateRate = PrefsManager.getInstance().getString("rate_date");
                                    Date dateToCheck = new Date();
                                    if (dateRate == null || dateRate.length() <= 0) {
                                        dateToCheck = Calendar.getInstance().getTime();
                                    } else {
                                        dateToCheck = AppUtils.getInstance().parseDate(dateRate, "d MMM yyyy");
                                    }
                                    // A date that fails to parse comes back as null here and
                                    // suppresses the prompt. The flag checked is rate_never, which
                                    // belongs to the update dialog and differs from rate_is_never,
                                    // which gates the rate dialog.
                                    if (dateToCheck != null && !PrefsManager.getInstance().getBoolean("rate_never") && dateToCheck.getTime() <= Calendar.getInstance().getTimeInMillis()) {
                                        showUpdateDialog(false, hasUrl, updateUrl);
                                        return;
                                    }
                                    return;
                                }
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            }
        });
    }

    /**
     * It is only reached from scheduleChecks after the same string has parsed to a non-null past
     * date, so the date test passes there and share_is_never is the deciding check.
     */
    private void maybeShowShare() {
        String shareShowNext = PrefsManager.getInstance().getString("share_date_count");
        Date dateToCheck = new Date();
        if (shareShowNext == null || shareShowNext.length() <= 0) {
            dateToCheck = Calendar.getInstance().getTime();
        } else {
            dateToCheck = AppUtils.getInstance().parseDate(shareShowNext, "d MMM yyyy");
        }
        if (!PrefsManager.getInstance().getBoolean("share_is_never") && dateToCheck.getTime() <= Calendar.getInstance().getTimeInMillis()) {
            showShareDialog();
        }
    }

    /**
     * Tapping either answer card reveals the action card with a fade and records the choice. The
     * action card then opens the store listing only after the positive answer. Otherwise it just
     * dismisses.
     */
    private void showRateDialog(boolean forced) {
        Dialog dialog = new Dialog(this.context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_rate_app);
        // Every dismissal counts, whether from the action card, back or an outside tap. The count
        // goes 0 to 1 to 2, and the next dismissal after reaching 2 sets rate_is_never instead of
        // incrementing.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialogInterface) {
                if (PrefsManager.getInstance().getInt("rate_main_count") >= 2) {
                    PrefsManager.getInstance().putBoolean("rate_is_never", true);
                    PrefsManager.getInstance().save();
                    return;
                }
                PrefsManager.getInstance().putInt("rate_main_count", PrefsManager.getInstance().getInt("rate_main_count") + 1);
                PrefsManager.getInstance().save();
            }
        });
        final CardView cardRateOrSend = (CardView) dialog.findViewById(R.id.cardRateOrSend);
        // The action card stays hidden until the user picks an answer.
        cardRateOrSend.setVisibility(View.GONE);
        final CardView cardLoveIt = (CardView) dialog.findViewById(R.id.cardLoveIt);
        CardView cardNah = (CardView) dialog.findViewById(R.id.cardNah);
        final TextView txtAction = (TextView) dialog.findViewById(R.id.txtAction);
        // This is a mutable holder shared by the three listeners. It defaults to true, but the
        // action card is only visible after one of the answer cards has set it.
        final AtomicBoolean like = new AtomicBoolean(true);
        cardLoveIt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                like.set(true);
                txtAction.setText("Rate us on PlayStore");
                cardRateOrSend.setAlpha(0.0f);
                cardRateOrSend.setVisibility(View.VISIBLE);
                cardRateOrSend.animate().alpha(1.0f).setDuration(200).start();
            }
        });
        cardNah.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                like.set(false);
                txtAction.setText("Send feedback");
                cardRateOrSend.setAlpha(0.0f);
                cardRateOrSend.setVisibility(View.VISIBLE);
                cardRateOrSend.animate().alpha(1.0f).setDuration(200).start();
            }
        });
        cardRateOrSend.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (like.get()) {
                    try {
                        // This tries the store app's market URI first and falls back to the web
                        // listing when no activity handles market links.
                        context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.example.app")));
                    } catch (ActivityNotFoundException e) {
                        context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=com.example.app")));
                    }
                }
                dialog.dismiss();
            }
        });
        // The dialog width is the screen width in pixels minus 100 dp converted by dpToPx, with
        // wrapped height and centred gravity. The same sizing is repeated in the other two
        // dialogs.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) this.context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels;
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = (int) (((float) screenWidth) - AppUtils.getInstance().dpToPx(100.0f, this.context));
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        // The drawable background is set before the attributes are applied to the window.
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.bg_dialog);
        Window window = dialog.getWindow();
        window.setAttributes(layoutParams);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    private void showShareDialog() {
        Dialog dialog = new Dialog(this.context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_share_app);
        ((CardView) dialog.findViewById(R.id.cardShare)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setType("text/plain");
                intent.putExtra("android.intent.extra.SUBJECT", context.getResources().getString(R.string.app_name));
                intent.putExtra("android.intent.extra.TEXT", "Download -StatusJoy- for latest fullscreen video status.\nhttp://share.example/app");
                context.startActivity(Intent.createChooser(intent, "choose one"));
                PrefsManager.getInstance().putBoolean("share_is_never", true);
                PrefsManager.getInstance().save();
                dialog.dismiss();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialogInterface) {
                // A dismissal without sharing counts as "later": count 0 becomes 1 and count 1
                // becomes 2, each pushing the next allowed date three days out, and the dismissal
                // at count 2 sets share_is_never. That caps the prompt at three showings.
                if (PrefsManager.getInstance().getInt("share_later_count") >= 2) {
                    PrefsManager.getInstance().putBoolean("share_is_never", true);
                } else {
                    PrefsManager.getInstance().putInt("share_later_count", PrefsManager.getInstance().getInt("share_later_count") + 1);
                    try {
                        Calendar instance = Calendar.getInstance();
                        // This adds three days and rolls over into
                        // the next month or year.
                        instance.add(Calendar.DAY_OF_YEAR, 3);
                        // Written in the pattern that parseDate reads it back with.
                        String share = new SimpleDateFormat("d MMM yyyy").format(instance.getTime());
                        // This runs after scheduleChecks has already rewritten the same key,
                        // because the dismissal happens later. So the date set here is the one
                        // that stays.
                        PrefsManager.getInstance().putString("share_date_count", String.valueOf(share));
                        PrefsManager.getInstance().save();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // A second save after the branch also persists the never flag on the count-2 path,
                // which does not save inside its branch.
                PrefsManager.getInstance().save();
            }
        });
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) this.context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels;
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = (int) (((float) screenWidth) - AppUtils.getInstance().dpToPx(100.0f, this.context));
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.bg_dialog);
        Window window = dialog.getWindow();
        window.setAttributes(layoutParams);
        dialog.show();
    }

    /**
     * The only caller here passes forced as false, so the EXIT label and the non-cancelable mode
     * are not reached from this file.
     */
    private void showUpdateDialog(boolean forced, final boolean hasUrl, final String updateUrl) {
        final Dialog dialog = new Dialog(this.context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_update);
        TextView txtLater = (TextView) dialog.findViewById(R.id.txtLater);
        // After two deferrals the button reads NEVER, and this takes precedence over forced.
        if (PrefsManager.getInstance().getInt("rate_later_count") >= 2) {
            txtLater.setText("NEVER");
        } else if (forced) {
            dialog.setCancelable(false);
            txtLater.setText("EXIT");
        }
        txtLater.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // This mirrors the dismiss listener. While rate_later_count is below 2, a tap
                // defers the prompt two days and counts one more deferral. Once it has reached 2,
                // the tap sets rate_never.
                if (PrefsManager.getInstance().getInt("rate_later_count") >= 2) {
                    PrefsManager.getInstance().putBoolean("rate_never", true);
                    PrefsManager.getInstance().save();
                } else {
                    Calendar instance = Calendar.getInstance();
                    instance.add(Calendar.DAY_OF_YEAR, 2);
                    String date = new SimpleDateFormat("d MMM yyyy").format(instance.getTime());
                    PrefsManager.getInstance().putString("rate_date", date);
                    PrefsManager.getInstance().putInt("rate_later_count", PrefsManager.getInstance().getInt("rate_later_count") + 1);
                    PrefsManager.getInstance().save();
                }
                // The dismiss listener below would apply the same rule again, so it is removed
                // first.
                dialog.setOnDismissListener(null);
                dialog.dismiss();
            }
        });
        ((CardView) dialog.findViewById(R.id.cardUpdate)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                String url = "http://";
                if (hasUrl) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    if (updateUrl.contains("http")) {
                        url = updateUrl;
                    } else {
                        url = url + updateUrl;
                    }
                    intent.setData(Uri.parse(url));
                    context.startActivity(intent);
                    return;
                }
                // The no-history, new-document and multiple-task flags open the store as its own
                // task that is not kept in the back stack. The web fallback below is launched
                // without them.
                Intent intent2 = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.example.app"));
                intent2.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    context.startActivity(intent2);
                } catch (ActivityNotFoundException e) {
                    context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=com.example.app")));
                }
            }
        });
        // Since the update card does not dismiss and the Later button removes this listener first,
        // this runs for back presses or outside taps. Those are treated exactly like Later: defer
        // two days, or set rate_never after two deferrals.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialogInterface) {
                if (PrefsManager.getInstance().getInt("rate_later_count") >= 2) {
                    PrefsManager.getInstance().putBoolean("rate_never", true);
                    PrefsManager.getInstance().save();
                    return;
                }
                Calendar instance = Calendar.getInstance();
                instance.add(Calendar.DAY_OF_YEAR, 2);
                String date = new SimpleDateFormat("d MMM yyyy").format(instance.getTime());
                PrefsManager.getInstance().putString("rate_date", date);
                PrefsManager.getInstance().putInt("rate_later_count", PrefsManager.getInstance().getInt("rate_later_count") + 1);
                PrefsManager.getInstance().save();
            }
        });
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) this.context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels;
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = (int) (((float) screenWidth) - AppUtils.getInstance().dpToPx(100.0f, this.context));
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.bg_dialog);
        Window window = dialog.getWindow();
        window.setAttributes(layoutParams);
        dialog.show();
    }

    /**
     * This is the only public entry point. The share prompt is considered only when a stored date
     * exists and is strictly earlier than now; then the date is rewritten to three days ahead
     * whether or not a dialog appeared. On a first run the key is empty, so no share prompt shows.
     * Because every call pushes the date forward, a share prompt needs a call made about three
     * days or more after the previous one.
     */
    public void scheduleChecks() {
        String trackDate = PrefsManager.getInstance().getString("share_date_count");
        if (trackDate != null) {
            // Exceptions from the share check are logged and swallowed, so the date reset and the
            // rate and update checks below still run.
            try {
                if (trackDate.length() > 0) {
                    try {
                        Date parseDate = AppUtils.getInstance().parseDate(trackDate, "d MMM yyyy");
                        if (parseDate != null && parseDate.getTime() < Calendar.getInstance().getTimeInMillis()) {
                            maybeShowShare();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // This rewrite happens unconditionally, even when a share dialog is open. That dialog's
        // dismiss listener later overwrites the key again.
        Calendar instance = Calendar.getInstance();
        instance.add(Calendar.DAY_OF_YEAR, 3);
        trackDate = new SimpleDateFormat("d MMM yyyy").format(instance.getTime());
        PrefsManager.getInstance().putString("share_date_count", String.valueOf(trackDate));
        PrefsManager.getInstance().save();
        // The rate dialog opens synchronously here, and the update dialog may follow when the
        // network callback runs, so both can be stacked over a share dialog in one call.
        maybeShowRate();
        checkForUpdate();
    }
}
