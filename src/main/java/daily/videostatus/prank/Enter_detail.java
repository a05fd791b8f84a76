/*
 * Shows a form for a photo, a name, a mobile number and a date, prefilled from the "mypref"
 * preferences. The photo comes from the camera (request 1) or the gallery (request 2) through
 * showPhotoDialog and onActivityResult, replacing photoBitmap, which starts as
 * DefaultImage.bitmap. Submit encodes the bitmap as Base64 PNG. If AppController.isActivityVisible
 * is set it just goes back; otherwise it stores the image, name and number and opens MainActivity.
 * The picked date is shown in its field but not stored.
 */
package daily.videostatus.prank;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import daily.videostatus.prank.LandScape_Video.ads.BannerAd;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * Collects a photo, name and mobile number. The date field (id etEmail) is filled by a date picker,
 * not typed in.
 */
public class Enter_detail extends AppCompatActivity {
    /**
     * Set to this in onCreate and used as the context for the header and the date picker.
     */
    public Activity activity;
    TextView submitButton;
    Bitmap photoBitmap = DefaultImage.bitmap;
    ImageView photoView,selectPhotoView;
    EditText nameEdit, mobileEdit, dateEdit;
    /**
     * Stays "" if encoding the photo throws.
     */
    String encodedPhoto = "";
    SharedPreferences prefs;
    /**
     * Holds the last picked date so the picker reopens on it; it starts at today.
     */
    Calendar calendar;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as a cancel, keeps the current photo.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                // A camera intent started without an output URI returns a small thumbnail Bitmap
                // under the "data" extra.
                photoBitmap = (Bitmap) data.getExtras().get("data");
                photoView.setImageBitmap(photoBitmap);
            } else if (requestCode == 2) {
                Uri selectedImage = data.getData();
                // Resolves the picked content URI to a file path through the MediaStore DATA
                // column, then decodes that file.
                String[] filePath = {MediaStore.Images.Media.DATA};
                Cursor c = getContentResolver().query(selectedImage,filePath, null, null, null);
                c.moveToFirst();
                int columnIndex = c.getColumnIndex(filePath[0]);
                String picturePath = c.getString(columnIndex);
                c.close();
                photoBitmap = (BitmapFactory.decodeFile(picturePath));
                Log.w("path of image gallery", picturePath+"");
                photoView.setImageBitmap(photoBitmap);
            }
        }
    }

    @Override
    protected void onResume() {
        // The header is refreshed on every resume, before super.onResume.
        AppHelper.updateHeader(activity, getResources().getString(R.string.userDetails));
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_enter_user_detail);

        activity = this;
        AppHelper.updateHeader(activity, getResources().getString(R.string.userDetails));
        LinearLayout adView=findViewById(R.id.ad_view);
        new BannerAd(this, adView);
        calendar = Calendar.getInstance();
        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // DatePicker months are zero-based, like Calendar's, so they pass straight
                // through. The dd/MM/yyyy pattern with Locale.US gives zero-padded Western digits.
                calendar = new GregorianCalendar(year, monthOfYear, dayOfMonth);

                String myFormat = "dd/MM/yyyy";
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
                dateEdit.setText(sdf.format(calendar.getTime()));
            }
        };

        selectPhotoView = (ImageView) findViewById(R.id.imgSelectPhoto);
        photoView = (ImageView) findViewById(R.id.imgPhoto);
        nameEdit = (EditText) findViewById(R.id.etName);
        dateEdit = findViewById(R.id.etEmail);
        mobileEdit = (EditText) findViewById(R.id.etMobile);
        dateEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on the date held in calendar.
                new DatePickerDialog(activity, date,
                        calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        this.prefs = getSharedPreferences("mypref", Activity.MODE_PRIVATE);


        photoView.setImageBitmap(photoBitmap);
        nameEdit.setText(prefs.getString("name", ""));

        // The number is prefilled from "number_main" but submit saves it under "mbl".
        mobileEdit.setText(prefs.getString("number_main", ""));
        submitButton = (TextView) findViewById(R.id.btnSubmit);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    // PNG is lossless, so the quality value 90 has no effect.
                    photoBitmap.compress(Bitmap.CompressFormat.PNG, 90, bytes);
                    encodedPhoto = Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT);
                }catch(Exception e){
                    e.printStackTrace();
                }
                String name = nameEdit.getText().toString();

                String mobile = mobileEdit.getText().toString();

                // AppController.isActivityVisible decides the path: when it is set, nothing is
                // saved and the screen just closes.
                if (AppController.isActivityVisible) {
                    onBackPressed();
                } else {
                    Intent intent = new Intent(Enter_detail.this,MainActivity.class);
                    SharedPreferences.Editor editor = prefs.edit();

                    editor.putString("image", encodedPhoto);
                    editor.putString("name", name);

                    editor.putString("mbl", mobile);
                    // apply writes in the background, and the values are already visible in memory
                    // to MainActivity when it starts.
                    editor.apply();

                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                }
            }
        });

        selectPhotoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPhotoDialog();

            }
        });
    }

    private void showPhotoDialog(){
        final CharSequence[] options = { "Take Photo", "Choose from Gallery","Cancel" };

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("Add Photo!");

        builder.setItems(options, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int item)
            {

                // Options are matched by their text, so these strings must match the entries in
                // options.
                if (options[item].equals("Take Photo"))
                {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(intent, 1);

                }
                else if (options[item].equals("Choose from Gallery"))
                {
                    Intent intent = new Intent(Intent.ACTION_PICK,android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    intent.setType("image/*");
                    startActivityForResult(intent,2);

                }
                else if (options[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

}
