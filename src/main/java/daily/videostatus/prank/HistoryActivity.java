/*
 * Stores a watch history as a Gson JSON string in PrefsHelper under the key "KEY", and formats the
 * current date and time. The helper is created in onCreate, so every method here must run after
 * it.
 */
package daily.videostatus.prank;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class HistoryActivity extends AppCompatActivity {
    PrefsHelper preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.preferences = new PrefsHelper(this);
    }
    public void saveHistory(ArrayList<HistoryEntry> list) {
        String json = new Gson().toJson(list);
        preferences.putString("KEY",json);
    }
    public ArrayList<HistoryEntry> loadHistory() {
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // HistoryEntry objects rather than plain maps.
        Type type = new TypeToken<ArrayList<HistoryEntry>>() {}.getType();
        String json = preferences.getString("KEY");
        ArrayList<HistoryEntry> list = new Gson().fromJson(json, type);
        // Gson returns null for null input, and in that case the caller receives an empty list
        // instead.
        return list == null ? new ArrayList<HistoryEntry>() : list;
    }

    public String saveCurrentDate() {
        Calendar calendar = Calendar.getInstance();
        // The pattern puts spaces around the slashes and ends with a trailing space. The formatted
        // text is also stored under "date".
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy / MM / dd ");
        String curDate = sdf.format(calendar.getTime());
        preferences.putString("date",curDate);
        return curDate;
    }

    public String getCurrentTime() {
        Calendar cal = Calendar.getInstance();
        Date currentLocalTime = cal.getTime();
        // hh is the 12-hour clock with no AM/PM marker, so 13:05:09 formats as "01:05:09".
        DateFormat timeFormat = new SimpleDateFormat("hh:mm:ss");
        return  timeFormat.format(currentLocalTime);
    }
}
