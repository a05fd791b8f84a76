// Part of the stub backend (see StubServer): LandScape_Video's API.
package stubbackend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

class LandscapeRoutes implements StubServer.Route {

    private static final String MEDIA = "http://landscape.example/media/";

    @Override
    public boolean answer(StubServer.Request request) throws IOException {
        if (!request.host.equals("landscape.example") || !request.path.startsWith("/api/")) {
            return false;
        }
        JsonObject data = new Gson().fromJson(StubServer.readData("landscape.json"), JsonObject.class);
        int type = Integer.parseInt(request.param("type", "0"));
        JsonObject answer = new JsonObject();
        switch (request.path) {
            case "/api/update":
                JsonObject wrapper = new JsonObject();
                wrapper.add("update", data.get("update"));
                answer.add("data", wrapper);
                break;
            case "/api/categories":
                answer.add("data", ofType(data.getAsJsonArray("categories"), type));
                break;
            case "/api/videos":
                answer = videos(request, ofType(data.getAsJsonArray("videos"), type));
                break;
            case "/api/sync":
                // The videos added since the marker (the highest id the app has), and the new marker.
                String since = request.param("since", "");
                int marker = since.isEmpty() ? 0 : Integer.parseInt(since);
                JsonArray added = new JsonArray();
                for (JsonElement e : ofType(data.getAsJsonArray("videos"), type)) {
                    int id = e.getAsJsonObject().get("id").getAsInt();
                    if (id > marker) {
                        added.add(withMedia(e.getAsJsonObject()));
                        marker = id;
                    }
                }
                answer.add("data", added);
                answer.addProperty("marker", String.valueOf(marker));
                break;
            default:
                return false;
        }
        request.sendJson(answer.toString());
        return true;
    }

    private static JsonArray ofType(JsonArray items, int type) {
        JsonArray out = new JsonArray();
        for (JsonElement e : items) {
            if (e.getAsJsonObject().get("type").getAsInt() == type) {
                out.add(e);
            }
        }
        return out;
    }

    private static JsonObject withMedia(JsonObject video) {
        JsonObject copy = video.deepCopy();
        copy.addProperty("video", MEDIA + "video.mp4");
        copy.addProperty("image", MEDIA + "image.png");
        return copy;
    }

    /**
     * Identifier 10 (typed) and 17 (suggestion) search the titles for the text; otherwise a
     * non-empty value is the category. Sorted by the sort field, then one page of the given size.
     */
    private static JsonObject videos(StubServer.Request request, JsonArray ofType) {
        int identifier = Integer.parseInt(request.param("identifier", "-1"));
        String search = request.param("search", "").toLowerCase(Locale.ROOT);
        final String sort = request.param("sort", "created_at");
        List<JsonObject> matches = new ArrayList<>();
        for (JsonElement e : ofType) {
            JsonObject video = e.getAsJsonObject();
            boolean match;
            if (identifier == 10 || identifier == 17) {
                match = video.get("title").getAsString().toLowerCase(Locale.ROOT).contains(search);
            } else {
                match = search.isEmpty() || video.get("category").getAsString().toLowerCase(Locale.ROOT).equals(search);
            }
            if (match) {
                matches.add(withMedia(video));
            }
        }
        Comparator<JsonObject> order = sort.equals("downloads")
                ? Comparator.comparingInt(v -> v.get("downloads").getAsInt())
                : Comparator.comparing(v -> v.get("created_at").getAsString());
        matches.sort(request.param("order", "desc").equals("asc") ? order : order.reversed());
        int page = Integer.parseInt(request.param("page", "1"));
        int limit = Integer.parseInt(request.param("limit", "24"));
        JsonArray pageItems = new JsonArray();
        for (int i = (page - 1) * limit; i < Math.min(matches.size(), page * limit); i++) {
            pageItems.add(matches.get(i));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("total", matches.size());
        answer.add("data", pageItems);
        return answer;
    }
}
