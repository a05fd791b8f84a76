// Part of the stub backend (see StubServer): the root package's video lists.
package stubbackend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The language lists ({@code /app/Video Category/<Lang> Video/<Lang> FullScreen Video.json}) and
 * {@code Webservice/generalize_data.php}, built from root.json: titles per language, the length of
 * the Full_Screen and duet_videos lists and the number of entries per category.
 */
class RootRoutes implements StubServer.Route {

    private static final Pattern LANGUAGE = Pattern.compile("/app/Video Category/([^/]+) Video/([^/]+) FullScreen Video\\.json");

    @Override
    public boolean answer(StubServer.Request request) throws IOException {
        Matcher language = LANGUAGE.matcher(request.path);
        boolean generalize = request.path.equals("/Webservice/generalize_data.php");
        if (!language.matches() && !generalize) {
            return false;
        }
        JsonObject data = new JsonParser().parse(StubServer.readData("root.json")).getAsJsonObject();
        JsonObject reply = new JsonObject();
        if (language.matches()) {
            JsonArray titles = data.getAsJsonObject("languages").getAsJsonArray(language.group(1));
            if (titles == null || !language.group(1).equals(language.group(2))) {
                request.send(404, "application/json; charset=utf-8", "{\"success\":false,\"message\":\"no such language\"}");
                return true;
            }
            JsonArray array = new JsonArray();
            for (JsonElement title : titles) {
                JsonObject video = new JsonObject();
                video.addProperty("Name", title.getAsString());
                video.addProperty("Video", media(request, "video.mp4"));
                video.addProperty("Image", media(request, "image.png"));
                array.add(video);
            }
            reply.add("array", array);
        } else if (request.params.containsKey("category_name")) {
            reply.addProperty("success", "1");
            reply.addProperty("message", "ok");
            // A category row needs five entries; smaller categories are left out.
            for (Map.Entry<String, JsonElement> category : data.getAsJsonObject("categories").entrySet()) {
                if (category.getValue().getAsInt() >= 5) {
                    reply.add(category.getKey(), entries(request, category.getValue().getAsInt()));
                }
            }
        } else {
            reply.add("Full_Screen", entries(request, data.get("Full_Screen").getAsInt()));
            reply.add("duet_videos", entries(request, data.get("duet_videos").getAsInt()));
        }
        request.sendJson(reply.toString());
        return true;
    }

    /** {@code count} entries of the placeholder video with its image. */
    private static JsonArray entries(StubServer.Request request, int count) {
        JsonArray entries = new JsonArray();
        for (int i = 0; i < count; i++) {
            JsonObject entry = new JsonObject();
            entry.addProperty("videos", media(request, "video.mp4"));
            entry.addProperty("images", media(request, "image.png"));
            entries.add(entry);
        }
        return entries;
    }

    private static String media(StubServer.Request request, String name) {
        return "http://" + request.host + "/media/" + name;
    }
}
