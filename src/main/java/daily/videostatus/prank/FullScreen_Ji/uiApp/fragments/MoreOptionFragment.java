/*
 * Builds a menu screen of eight tappable rows, each wired in onCreateView to one action. Four rows
 * open in-app screens with a custom transition, and one shares a download message. One opens the
 * app's store page, one opens the privacy policy, and one composes a support email with device
 * details. Every listener uses the activity field captured in BaseFragment.onAttach, so taps
 * assume the fragment is still attached.
 */
package daily.videostatus.prank.FullScreen_Ji.uiApp.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import daily.videostatus.prank.R;
import daily.videostatus.prank.FullScreen_Ji.helperApp.AppHelper;
import daily.videostatus.prank.FullScreen_Ji.uiApp.LastViewVideoAct;
import daily.videostatus.prank.FullScreen_Ji.uiApp.MeDevAct;
import daily.videostatus.prank.FullScreen_Ji.uiApp.SetAct;
import daily.videostatus.prank.FullScreen_Ji.uiApp.WASocialAppAct;

public class MoreOptionFragment extends BaseFragment {
    private  View rootView;
    /**
     * Each field is bound by id in onCreateView; historyLayout is bound to the mRelWA id and opens
     * LastViewVideoAct.
     */
    RelativeLayout waStatusLayout,settingsLayout,historyLayout,shareLayout,rateLayout,devUsLayout,privacyLayout,helpLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView=inflater.inflate(R.layout.frag_more_option_app,container,false);
        waStatusLayout=(RelativeLayout) rootView.findViewById(R.id.mRelWAStatus);
        settingsLayout=(RelativeLayout)rootView.findViewById(R.id.mRelSet);
        historyLayout=(RelativeLayout)rootView.findViewById(R.id.mRelWA);
        shareLayout=(RelativeLayout)rootView.findViewById(R.id.mRelShare);
        rateLayout=(RelativeLayout)rootView.findViewById(R.id.mRelRate);
        devUsLayout=(RelativeLayout)rootView.findViewById(R.id.mRelDevUs);
        privacyLayout=(RelativeLayout)rootView.findViewById(R.id.mRelPP);
        helpLayout=(RelativeLayout)rootView.findViewById(R.id.mRelHelp);


        waStatusLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(activity, WASocialAppAct.class));
                // Calling overridePendingTransition right after startActivity replaces the default
                // animation with the app's enter and exit pair; the same pair follows every in-app
                // screen launch in this file.
                activity.overridePendingTransition(R.anim.fun_app_e_app,R.anim.fun_app_exit);
            }
        });
        settingsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(activity, SetAct.class));
                activity.overridePendingTransition(R.anim.fun_app_e_app,R.anim.fun_app_exit);
            }
        });
        historyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(activity, LastViewVideoAct.class));
                activity.overridePendingTransition(R.anim.fun_app_e_app,R.anim.fun_app_exit);
            }
        });

        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The running package name goes into the store details link, so the shared text
                // points at this installed app's own listing.
                String appPackageName = activity.getPackageName();
                String share = "Download " + getString(R.string.app_name) + " From : " + " http://play.google.com/store/apps/details?id=" + appPackageName;
                Intent sendIntent = new Intent("android.intent.action.SEND");
                sendIntent.setType("text/plain");
                sendIntent.putExtra("android.intent.extra.TEXT", share);
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                // The chooser makes the system show the share picker on each tap; the subject and
                // chooser title both use the app name.
                startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.app_name)));
            }
        });

        rateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String appPackageName = activity.getPackageName();
                // The market scheme is tried first, which only a store app can handle; if no
                // activity resolves it, ActivityNotFoundException falls through to the web page
                // for the same package.
                try {
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + appPackageName)));
                    return;
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                    return;
                }
            }
        });

        devUsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(activity, MeDevAct.class));
                activity.overridePendingTransition(R.anim.fun_app_e_app,R.anim.fun_app_exit);
            }
        });
        privacyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The address comes from the policy_privacy_url string resource, so changing it
                // needs only a resource edit.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.policy_privacy_url))));
            }
        });
        helpLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_SENDTO with a mailto URI limits the handlers to email apps; the recipient
                // comes from the mainEmail resource.
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                        "mailto",getString(R.string.mainEmail), null));
                emailIntent.putExtra(Intent.EXTRA_SUBJECT,getString(R.string.txt_report));
                // Device details from AppHelper.getDeviceInfo prefill the body, followed by two
                // newlines for the user's message.
                emailIntent.putExtra(Intent.EXTRA_TEXT, AppHelper.getDeviceInfo(activity)+"\n\n");
                startActivity(Intent.createChooser(emailIntent, "Send email..."));

            }
        });

        return rootView;
    }

    /**
     * onPause and onResume only call through to the base class.
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
