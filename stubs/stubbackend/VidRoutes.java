// Part of the stub backend (see StubServer): FullScreen_vid's API (POST forms under
// http://vid.example/api/), answered from vid.json; views, downloads and registered users are counted in memory.
package stubbackend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.function.Predicate;

class VidRoutes implements StubServer.Route {

    private JsonObject data;
    private final Set<String> users = new HashSet<>();

    @Override
    public synchronized boolean answer(StubServer.Request request) throws IOException {
        if (!request.host.equals("vid.example") || !request.path.startsWith("/api/")) {
            return false;
        }
        if (data == null) {
            data = new Gson().fromJson(StubServer.readData("vid.json"), JsonObject.class);
        }
        int limit = Integer.parseInt(request.param("limit", "10"));
        JsonObject answer = new JsonObject();
        answer.addProperty("success", 1);
        switch (request.path.substring(5)) {
            case "register_user":
                users.add(request.param("user_id", ""));
                answer.addProperty("users", users.size());
                break;
            case "update_view":
                answer.addProperty("views", count(request, "views"));
                break;
            case "update_download":
                answer.addProperty("downloads", count(request, "downloads"));
                break;
            case "videos":
                answer.add("video_data", videos(v -> true, limit));
                break;
            case "category_videos":
                String category = request.param("category_id", "");
                answer.add("video_data", videos(v -> v.get("category_id").getAsString().equals(category), limit));
                break;
            case "search_video":
                String text = request.param("search", "").toLowerCase(Locale.ROOT);
                answer.add("video_data", videos(v -> (v.get("video_title").getAsString() + " " + v.get("tag").getAsString())
                        .toLowerCase(Locale.ROOT).contains(text), limit));
                break;
            case "trending_videos":
                List<JsonObject> byViews = all();
                byViews.sort(Comparator.comparingInt((JsonObject v) -> v.get("views").getAsInt()).reversed());
                answer.add("video_data", items(byViews, limit));
                break;
            case "random_videos":
                List<JsonObject> shuffled = all();
                Collections.shuffle(shuffled);
                answer.add("video_data", items(shuffled, limit));
                break;
            case "special_category":
                answer.add("category_data", data.get("categories"));
                break;
            default:
                return false;
        }
        request.sendJson(answer.toString());
        return true;
    }

    private List<JsonObject> all() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement v : data.getAsJsonArray("videos")) {
            list.add(v.getAsJsonObject());
        }
        return list;
    }

    private JsonArray videos(Predicate<JsonObject> filter, int limit) {
        List<JsonObject> list = all();
        list.removeIf(filter.negate());
        return items(list, limit);
    }

    /** The first {@code limit} videos as the app reads them; the media are the placeholders. */
    private JsonArray items(List<JsonObject> list, int limit) {
        JsonArray array = new JsonArray();
        for (JsonObject v : list.subList(0, Math.min(limit, list.size()))) {
            JsonObject item = new JsonObject();
            item.add("video_id", v.get("video_id"));
            item.add("video_title", v.get("video_title"));
            item.addProperty("video_url", "http://vid.example/media/video.mp4");
            item.addProperty("thumb_url", "http://vid.example/media/image.png");
            item.addProperty("view", v.get("views").getAsString());
            item.add("tag", v.get("tag"));
            item.addProperty("downloads", v.has("downloads") ? v.get("downloads").getAsInt() : 0);
            array.add(item);
        }
        return array;
    }

    /** Adds one to the counter {@code key} of the video named by video_id; -1 when there is none. */
    private int count(StubServer.Request request, String key) {
        for (JsonObject v : all()) {
            if (v.get("video_id").getAsString().equals(request.param("video_id", ""))) {
                int n = (v.has(key) ? v.get(key).getAsInt() : 0) + 1;
                v.addProperty(key, n);
                return n;
            }
        }
        return -1;
    }
}
