// Part of the stub backend (see StubServer): FullScreen_Ji's API, at the stored baseUrl (this server).
// Answers {"status":"success"|"error","message":..,"data":..} from ji.json: videos filtered by
// orientation (0 landscape, 1 portrait), language ids ("" or 0: all), category, text; sorted (1 newest,
// 2 oldest, 3 most viewed); paged (page from 1, limit); counts of views, likes, downloads, shares.
package stubbackend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

class JiRoutes implements StubServer.Route {

    private static JsonObject data;

    @Override
    public boolean answer(StubServer.Request request) throws IOException {
        if (!request.host.equals("127.0.0.1") && !request.host.equals("localhost")) {
            return false;
        }
        JsonObject db = data();
        switch (request.path) {
            case "/version":
                return send(request, db.get("version"));
            case "/languages":
                return send(request, db.get("languages"));
            case "/categories":
            case "/categories/home":
                return send(request, withMedia(db.getAsJsonArray("categories")));
            case "/video": {
                JsonObject video = find(request.param("id", ""));
                return video == null ? error(request, "no such video") : send(request, expand(video));
            }
            case "/videos/count":
                return count(request);
            case "/videos/latest":
            case "/videos/popular":
            case "/videos/category":
            case "/videos/language":
            case "/videos/search":
            case "/videos/related":
                return send(request, videos(request));
            default:
                return false;
        }
    }

    /** The page of videos the request asks for. */
    private JsonArray videos(StubServer.Request request) throws IOException {
        String path = request.path;
        String orientation = request.param("orientation", "");
        List<String> languages = Arrays.asList(request.param("language", "").split(","));
        boolean allLanguages = languages.contains("") || languages.contains("0");
        String category = request.param("category", "");
        String text = request.param("query", "").toLowerCase(Locale.ROOT);
        String exclude = request.param("video", "");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : data().getAsJsonArray("videos")) {
            JsonObject v = element.getAsJsonObject();
            boolean sameLanguage = allLanguages || languages.contains(v.get("language").getAsString());
            boolean sameCategory = category.isEmpty() || category.equals(v.get("category").getAsString());
            if (!orientation.isEmpty() && !orientation.equals(v.get("orientation").getAsString())) {
                continue;
            }
            if (path.equals("/videos/related")) {
                if (v.get("id").getAsString().equals(exclude) || !(sameLanguage || sameCategory)) {
                    continue;
                }
            } else if (!sameLanguage || !sameCategory) {
                continue;
            }
            if (!text.isEmpty() && !(v.get("title").getAsString().toLowerCase(Locale.ROOT).contains(text)
                    || v.get("tags").getAsString().toLowerCase(Locale.ROOT).contains(text))) {
                continue;
            }
            found.add(v);
        }
        Comparator<JsonObject> newest = Comparator.comparing((JsonObject v) -> v.get("created").getAsString()).reversed();
        Comparator<JsonObject> mostViewed = Comparator.comparingInt((JsonObject v) -> v.get("views").getAsInt()).reversed();
        String sort = path.equals("/videos/popular") ? "3" : request.param("sort", "1");
        found.sort(sort.equals("3") ? mostViewed : sort.equals("2") ? newest.reversed() : newest);

        int page = Integer.parseInt(request.param("page", "1"));
        int limit = Integer.parseInt(request.param("limit", "10"));
        JsonArray out = new JsonArray();
        if (path.equals("/videos/latest") && page == 1 && !found.isEmpty()) {
            JsonObject strip = new JsonObject();
            strip.addProperty("viewType", 1);
            out.add(strip);
        }
        for (int i = (page - 1) * limit; i >= 0 && i < Math.min(found.size(), page * limit); i++) {
            out.add(expand(found.get(i)));
        }
        return out;
    }

    /** Adds to a video's views, likes, downloads or share. */
    private boolean count(StubServer.Request request) throws IOException {
        JsonObject video = find(request.param("id", ""));
        String type = request.param("type", "");
        if (video == null || !Arrays.asList("views", "likes", "downloads", "share").contains(type)) {
            return error(request, "bad count");
        }
        synchronized (JiRoutes.class) {
            video.addProperty(type, video.get(type).getAsInt() + Integer.parseInt(request.param("count", "1")));
        }
        return send(request, null);
    }

    /** The API's video: the stored one with its media, category and language tables. */
    private JsonObject expand(JsonObject v) throws IOException {
        JsonObject video = v.deepCopy();
        video.addProperty("media_id", v.get("id").getAsInt());
        video.addProperty("url", "video.mp4");
        video.addProperty("type", "video/mp4");
        video.addProperty("enabled", 1);
        video.addProperty("description", "");
        video.add("mediaTable", media());
        JsonObject category = new JsonObject();
        category.add("categoryId", v.get("category"));
        category.add("categoryTable", byId(data().getAsJsonArray("categories"), v.get("category").getAsInt()));
        JsonArray categories = new JsonArray();
        categories.add(category);
        video.add("videosCategories", categories);
        JsonObject language = new JsonObject();
        language.add("languageId", v.get("language"));
        language.add("languageTable", byId(data().getAsJsonArray("languages"), v.get("language").getAsInt()));
        JsonArray languages = new JsonArray();
        languages.add(language);
        video.add("videosLanguages", languages);
        return video;
    }

    private static JsonArray withMedia(JsonArray categories) {
        JsonArray out = new JsonArray();
        for (JsonElement c : categories) {
            JsonObject category = c.getAsJsonObject().deepCopy();
            category.add("mediaTable", media());
            out.add(category);
        }
        return out;
    }

    private static JsonObject media() {
        JsonObject media = new JsonObject();
        media.addProperty("url", "image.png");
        return media;
    }

    private static JsonObject byId(JsonArray list, int id) {
        for (JsonElement e : list) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject find(String id) throws IOException {
        for (JsonElement e : data().getAsJsonArray("videos")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static synchronized JsonObject data() throws IOException {
        if (data == null) {
            data = new JsonParser().parse(StubServer.readData("ji.json")).getAsJsonObject();
        }
        return data;
    }

    private static boolean send(StubServer.Request request, JsonElement payload) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("status", "success");
        body.addProperty("message", "");
        if (payload != null) {
            body.add("data", payload);
        }
        request.sendJson(body.toString());
        return true;
    }

    private static boolean error(StubServer.Request request, String message) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("status", "error");
        body.addProperty("message", message);
        request.sendJson(body.toString());
        return true;
    }
}
