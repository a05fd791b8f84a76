/*
 * Runs a three-reel slot machine that pays points and uses up a stored number of spins. The spin
 * button checks the time-left label and the stored slots left, then scrolls all three reels. Only
 * the third reel has the stop listener, so the end of its scrolling scores the result, credits
 * points, starts the slot timer on a win, decrements the stored slots and increments the stored
 * spin count. Slot counts are kept as strings through AppHelper, and the slots-left label is red
 * with white text at "0" and light gray with black text otherwise.
 */
package daily.videostatus.prank;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import daily.videostatus.prank.LandScape_Video.ads.BannerAds;
import daily.videostatus.prank.LandScape_Video.ads.InterstitialAds;
import daily.videostatus.prank.LandScape_Video.ads.SecondaryBannerAds;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public class Slotmachine_act extends AppCompatActivity {
    public Button spinButton;
    private TextView slotLeftView;
    public Activity activity;
    /**
     * Public and static, so this label is reachable without an instance. The spin button treats
     * any text other than "Time Left : 00" as a wait still running.
     */
    public static TextView timeLeftView;

    @Override
    protected void onResume() {
        AppHelper.updateHeader(activity, getResources().getString(R.string.slotMachine));
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slot_machine);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity = this;
        AppHelper.updateHeader(activity, getResources().getString(R.string.slotMachine));

        LinearLayout adBanner1 = findViewById(R.id.ad_view);
        // Attaches a banner ad into the ad_view container.
        new BannerAds(this, adBanner1);

        slotLeftView = (TextView) findViewById(R.id.tvSlotLeft);
        timeLeftView = (TextView) findViewById(R.id.tvTimeLeft);
        spinButton = (Button) findViewById(R.id.btnSpin);
        slotLeftView.setText("Slot Left : " + AppHelper.getSlotsLeft());
        timeLeftView.setText("Time Left : 00");

        // Slots left are compared as the string "0", so the colors change only on that exact text.
        if (AppHelper.getSlotsLeft().equals("0")) {
            slotLeftView.getBackground().setColorFilter(getResources().getColor(R.color.red), PorterDuff.Mode.SRC_ATOP);
            slotLeftView.setTextColor(getResources().getColor(R.color.white));

        } else {
            slotLeftView.getBackground().setColorFilter(getResources().getColor(R.color.lightGray), PorterDuff.Mode.SRC_ATOP);
            slotLeftView.setTextColor(getResources().getColor(R.color.black));

        }

        // Each reel gets its own adapter and a random start position; only the third also gets the
        // stop listener.
        setupWheel(R.id.wheelView1);
        setupWheel(R.id.wheelView2);
        setupWheel(R.id.wheelView3);

        spinButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // matches treats the text as a regex, but this one has no special characters, so
                // it acts as an exact comparison.
                if (!timeLeftView.getText().toString().matches("Time Left : 00")) {
                    AppHelper.showInfoDialog(activity, "Wait", "Please wait until 30 seconds to finish.");
                } else {

                    // With no slots left, a dialog offers a refill instead of spinning.
                    if (AppHelper.getSlotsLeft().equals("0")) {
                        final View dialogView = LayoutInflater.from(activity).inflate(
                                R.layout.layout_dialog_out_of_spin,
                                (ViewGroup) activity.findViewById(android.R.id.content), false);
                        final AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.PopupDialog);
                        builder.setView(dialogView);

                        final AlertDialog alertDialog = builder.create();
                        alertDialog.setCancelable(false);
                        alertDialog.show();

                        Button btnWatch, btnLetter;

                        btnWatch = dialogView.findViewById(R.id.btnWatch);
                        btnLetter = dialogView.findViewById(R.id.btnLetter);

                        btnWatch.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Writes AppHelper.slotRefillValue into "slot" and switches the
                                // label back to the available colors.
                                AppHelper.putString("slot", AppHelper.slotRefillValue);
                                slotLeftView.setText("Slot Left : " + AppHelper.getSlotsLeft());

                                slotLeftView.getBackground().setColorFilter(getResources().getColor(R.color.lightGray),
                                        PorterDuff.Mode.SRC_ATOP);
                                slotLeftView.setTextColor(getResources().getColor(R.color.black));

                                alertDialog.dismiss();
                            }
                        });

                        // Dismisses without a refill, so the stored slots stay at zero.
                        btnLetter.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alertDialog.dismiss();
                            }
                        });

                    } else {
                        // The button stays disabled until the third reel finishes scrolling, which
                        // keeps a second spin from starting over the first.
                        spinButton.setEnabled(false);
                        spinWheel(R.id.wheelView1);
                        spinWheel(R.id.wheelView2);
                        spinWheel(R.id.wheelView3);
                    }

                }
            }
        });
    }

    /**
     * Builds the win dialog with a secondary banner ad inside. Back and outside taps cannot cancel
     * it; only OK closes it, and OK also creates an interstitial ad. If an exception is thrown it
     * is printed and no dialog appears.
     */
    public void showDialog(Activity activity, String title, String message) {
        try {
            AppHelper.playSound(R.raw.dialog);
            final View dialogView = LayoutInflater.from(activity).inflate(
                    R.layout.layout_dialog_common,
                    (ViewGroup) activity.findViewById(android.R.id.content), false);
            final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setView(dialogView);

            LinearLayout adBanner = dialogView.findViewById(R.id.ad_view);
            new SecondaryBannerAds(Slotmachine_act.this, adBanner);

            final AlertDialog alertDialog = builder.create();
            alertDialog.setCancelable(false);

            alertDialog.show();

            TextView tvTitle = dialogView.findViewById(R.id.tvTitle);
            TextView tvDescription = dialogView.findViewById(R.id.tvDescription);
            TextView btnOk = dialogView.findViewById(R.id.btnOk);

            tvTitle.setText(title);
            tvDescription.setText(message);

            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppHelper.playClick(btnOk);
                    new InterstitialAds(Slotmachine_act.this, null);
                    alertDialog.dismiss();
                }
            });


        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Sets up one reel with images from SlotImageAdapter and a start item of
     * (int)(Math.random()*10), which is 0 to 9. The reel is also made cyclic, disabled and set to
     * five visible items.
     */
    private void setupWheel(int wheelId) {
        WheelView wheel = getWheel(wheelId);
        wheel.setViewAdapter(new Slotmachine_act.SlotImageAdapter(this));
        wheel.setCurrentItem((int) (Math.random() * 10));
        wheel.addChangingListener(changeListener);
        // Only the third reel reports scroll start and end, so the result is scored once per spin
        // rather than once per reel.
        if (wheelId == R.id.wheelView3) {
            wheel.addScrollingListener(stopListener);
        }
        wheel.setCyclic(true);
        wheel.setEnabled(false);
        wheel.setVisibleItems(5);
    }

    public OnWheelChangedListener changeListener = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
        }
    };

    private WheelView getWheel(int wheelId) {
        return findViewById(wheelId);
    }

    /**
     * True while the third reel scrolls; onBackPressed ignores back presses while it is set.
     */
    private boolean spinning = false;

    OnWheelScrollListener stopListener = new OnWheelScrollListener() {

        @Override
        public void onScrollingStarted(WheelView wheel) {
            // The spin sound plays once, when the third reel starts scrolling.
            spinning = true;
            AppHelper.playSound(R.raw.slot_machine);
        }

        @Override
        public void onScrollingFinished(WheelView wheel) {
            spinning = false;
            spinButton.setEnabled(true);
            int wheelItem1 = getWheel(R.id.wheelView1).getCurrentItem();
            int wheelItem2 = getWheel(R.id.wheelView2).getCurrentItem();
            int wheelItem3 = getWheel(R.id.wheelView3).getCurrentItem();


            // Three equal items pay 10 points, and any two equal items pay 5. For items 2, 4, 2
            // the first two checks fail and wheelItem1 == wheelItem3 pays 5. The slot timer starts
            // only on a win.
            if (wheelItem1 == wheelItem2 && wheelItem1 == wheelItem3) {
                AppHelper.addPoints(10);
                AppController.createSlotTimer().start();
                showDialog(activity, "Congratulations", "You got 10 points!");

            } else if (wheelItem1 == wheelItem2) {
                AppHelper.addPoints(5);
                AppController.createSlotTimer().start();
                showDialog(activity, "Congratulations", "You got 5 points!");
            } else if (wheelItem1 == wheelItem3) {
                AppHelper.addPoints(5);
                AppController.createSlotTimer().start();
                showDialog(activity, "Congratulations", "You got 5 points!");
            } else if (wheelItem2 == wheelItem3) {
                AppHelper.addPoints(5);
                AppController.createSlotTimer().start();
                showDialog(activity, "Congratulations", "You got 5 points!");
            } else {
                // A losing spin shows this dialog and starts no timer.
                AppHelper.showInfoDialog(activity, "Ooops", "Better luck next time!");
            }

            // Every spin, won or lost, uses one slot and adds one to the total spin count. With
            // slot "3" and slotCount "7", the stored values become "2" and "8". Both are parsed
            // with Integer.parseInt, which throws NumberFormatException on non-numeric text.
            int totalSpin = Integer.parseInt(AppHelper.getSlotCount()) + 1;
            String setSpin = String.valueOf(totalSpin);
            String spinLeft = String.valueOf(Integer.parseInt(AppHelper.getSlotsLeft()) - 1);
            AppHelper.putString("slot", spinLeft);
            AppHelper.putString("slotCount", setSpin);

            slotLeftView.setText("Slot Left : " + AppHelper.getSlotsLeft());
            AppHelper.updateHeader(activity, getResources().getString(R.string.slotMachine));

            // Only the red out-of-slots colors are applied here; the gray colors come back when
            // the refill button is used.
            if (AppHelper.getSlotsLeft().equals("0")) {
                slotLeftView.getBackground().setColorFilter(getResources().getColor(R.color.red), PorterDuff.Mode.SRC_ATOP);
                slotLeftView.setTextColor(getResources().getColor(R.color.white));

            }

        }
    };

    /**
     * Scrolls a reel by a negative offset between -350 and -301 over 7000 ms; a random value of
     * 0.5 gives 25 - 350 = -325. Each reel draws its own offset, so the three reels usually travel
     * different distances.
     */
    private void spinWheel(int wheelId) {
        WheelView wheel = getWheel(wheelId);
        int duration = 7000;
        int offset = (int) (Math.random() * 50) - 350;
        wheel.scroll(offset, duration);
    }

    /**
     * Supplies the reel images: five drawables decoded up front, scaled to 130 by 130 and held
     * through soft references, so the garbage collector may free them under memory pressure.
     */
    private class SlotImageAdapter extends AbstractWheelAdapter {
        private Context context;
        private List<SoftReference<Bitmap>> bitmapCache;
        final int width = 130;
        final int height = 130;
        private final int[] layerIds = {
                R.drawable.ic_layer1,
                R.drawable.ic_layer2,
                R.drawable.ic_layer3,
                R.drawable.ic_layer4,
                R.drawable.ic_layer5
        };
        /**
         * One LayoutParams object is shared by every item view this adapter returns.
         */
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);

        public SlotImageAdapter(Context context) {
            this.context = context;
            bitmapCache = new ArrayList<>(layerIds.length);
            for (int id : layerIds) {
                bitmapCache.add(new SoftReference<>(loadBitmap(id)));
            }
        }

        /**
         * Decodes the resource at full size, scales it, then recycles the full-size bitmap so only
         * the scaled copy is kept.
         */
        private Bitmap loadBitmap(int resourceId) {
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resourceId);
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
            bitmap.recycle();
            return scaled;
        }

        @Override
        public int getItemsCount() {
            return layerIds.length;
        }

        @Override
        public View getItem(int index, View view, ViewGroup parent) {
            ImageView imageView;
            layoutParams.gravity = Gravity.CENTER;
            // A passed-in view is cast to ImageView and reused, so any recycled view given here
            // must be one this adapter created.
            if (view != null) {
                imageView = (ImageView) view;
            } else {
                imageView = new ImageView(context);
            }
            imageView.setLayoutParams(layoutParams);
            SoftReference<Bitmap> bitmapRef = bitmapCache.get(index);
            Bitmap bitmap = bitmapRef.get();
            // A cleared soft reference is refilled by decoding the drawable again and storing a
            // fresh reference at the same index.
            if (bitmap == null) {
                bitmap = loadBitmap(layerIds[index]);
                bitmapCache.set(index, new SoftReference<>(bitmap));
            }
            imageView.setImageBitmap(bitmap);

            return imageView;
        }
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while the reels spin; otherwise an interstitial is shown and the screen
        // closes with a slide.
        if (!spinning) {
            InterstitialAds interstitial_advertisement = new InterstitialAds(this);
            interstitial_advertisement.show();
            super.onBackPressed();
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        }
    }
}
