/*
 * Turns the API's JSON answer into typed results with Gson. parse reads only the envelope's status
 * into a success flag. The static helpers each pull the "data" member through data() and map it:
 * an array becomes a list of videos, categories or languages, and an object becomes one Video or
 * AppVersion. A null body, or a data member that is missing or of the wrong shape, gives an empty
 * list, null or a default AppVersion.
 */
package daily.videostatus.prank.FullScreen_Ji.api;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import daily.videostatus.prank.FullScreen_Ji.model.AppVersion;
import daily.videostatus.prank.FullScreen_Ji.model.Category;
import daily.videostatus.prank.FullScreen_Ji.model.Language;
import daily.videostatus.prank.FullScreen_Ji.model.Video;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the API's envelope {"status":"success"|"error","message":..,"data":..}.
 */
public class ResponseParser {

    private final boolean success;

    private ResponseParser(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }

    /** The envelope's status; a missing body is no success. */
    public static ResponseParser parse(JsonObject body) {
        // Success needs a status member that is not JSON null and equals "success" exactly;
        // "error", "Success" or an absent status all give false.
        return new ResponseParser(body != null && body.has("status") && !body.get("status").isJsonNull()
                && "success".equals(body.get("status").getAsString()));
    }

    public static List<Video> parseVideos(JsonObject body) {
        return parseList(body, new TypeToken<ArrayList<Video>>() { }.getType());
    }

    public static List<Category> parseCategories(JsonObject body) {
        return parseList(body, new TypeToken<ArrayList<Category>>() { }.getType());
    }

    public static List<Language> parseLanguages(JsonObject body) {
        return parseList(body, new TypeToken<ArrayList<Language>>() { }.getType());
    }

    /** The one video of the answer, null when there is none. */
    public static Video parseVideo(JsonObject body) {
        JsonElement data = data(body);
        return data != null && data.isJsonObject() ? new Gson().fromJson(data, Video.class) : null;
    }

    public static AppVersion parseAppVersion(JsonObject body) {
        JsonElement data = data(body);
        // Unlike parseVideo, absent or non-object data yields a fresh AppVersion with default
        // fields (null strings, 0 switches), so callers need no null check.
        return data != null && data.isJsonObject() ? new Gson().fromJson(data, AppVersion.class) : new AppVersion();
    }

    /** The data array as a mutable list, empty when the answer holds none. */
    private static <T> List<T> parseList(JsonObject body, Type type) {
        JsonElement data = data(body);
        if (data == null || !data.isJsonArray()) {
            // A null body, no data member, or data that is an object or primitive all end here
            // with a new list the caller may add to.
            return new ArrayList<>();
        }
        // Gson needs the full generic Type, such as ArrayList<Video>, to build elements of the
        // right class.
        return new Gson().fromJson(data, type);
    }

    private static JsonElement data(JsonObject body) {
        // JsonObject.get returns null for an absent member; a JSON null value stays a JsonNull,
        // which is neither an array nor an object to the checks above.
        return body == null ? null : body.get("data");
    }
}
