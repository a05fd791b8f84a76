/*
 * Static helpers that read and write the login flag and user id in shared preferences.
 */
package daily.videostatus.prank.FullScreen_vid.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

/**
 * All values live in the single private "VideoStatus" preferences file.
 */
public class PrefsUtil {


    private static String PREF_NAME = "VideoStatus";


    public static void setLogin(Context context,boolean flag){
        Log.v("gettttt",flag+"");
        SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
       SharedPreferences.Editor editor = sp.edit();
       editor.putBoolean("LOGIN",flag);
       // commit writes to storage on the calling thread before it returns, and its boolean result
       // is ignored here.
       editor.commit();
    }

    public static boolean isLoggedIn(Context context){
        SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // Returns false until setLogin has stored a value.
        return sp.getBoolean("LOGIN",false);
    }

    public static void setUserId(Context context, String userId){
        SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // The id is stored under the key UserID, and a null userId is stored as given.
        editor.putString("UserID",userId);
        editor.commit();
    }
}
