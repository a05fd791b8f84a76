package daily.videostatus.prank.FullScreen_Ji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import daily.videostatus.prank.FullScreen_Ji.api.ResponseParser;
import daily.videostatus.prank.FullScreen_Ji.helperApp.FavoriteStore;
import daily.videostatus.prank.FullScreen_Ji.model.Video;
import stubbackend.StubServer;

/** The rules the home's jobs rest on: the API envelope, the stores, the stub backend's filters and counts. */
@RunWith(RobolectricTestRunner.class)
public class JiHomeRulesTest {

    private StubServer stub;

    @Before
    public void setUp() throws Exception {
        stub = StubServer.start(0);
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    private JsonObject call(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(stub.baseUrl() + path).openConnection(java.net.Proxy.NO_PROXY);
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getInputStream()) {
            return new JsonParser().parse(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    private JsonArray videos(String query) throws Exception {
        return call("videos/" + query, null).getAsJsonArray("data");
    }

    @Test
    public void envelopeSuccessErrorAndMissingData() {
        JsonObject ok = new JsonParser().parse("{status:'success',data:[{id:4,title:'t'}]}").getAsJsonObject();
        assertTrue(ResponseParser.parse(ok).isSuccess());
        List<Video> parsed = ResponseParser.parseVideos(ok);
        assertEquals(4, parsed.get(0).getId());
        assertEquals(2, parsed.get(0).getViewType());
        parsed.clear();

        JsonObject error = new JsonParser().parse("{status:'error',message:'no'}").getAsJsonObject();
        assertFalse(ResponseParser.parse(error).isSuccess());
        assertFalse(ResponseParser.parse(null).isSuccess());
        assertTrue(ResponseParser.parseVideos(error).isEmpty());
        assertTrue(ResponseParser.parseLanguages(null).isEmpty());
        assertNull(ResponseParser.parseVideo(error));
    }

    @Test
    public void favoriteStoreAddsAndRemovesAndIsNeverNull() {
        FavoriteStore store = new FavoriteStore(RuntimeEnvironment.getApplication());
        assertTrue(store.getVideos().isEmpty());
        List<Video> videos = store.getVideos();
        Video video = new Video();
        video.setId(9);
        videos.add(video);
        store.saveVideos(videos);
        assertEquals(9, new FavoriteStore(RuntimeEnvironment.getApplication()).getVideos().get(0).getId());
        videos.remove(0);
        store.saveVideos(videos);
        assertTrue(store.getVideos().isEmpty());
    }

    @Test
    public void serverFiltersSortsPagesAndCounts() throws Exception {
        assertEquals(15, videos("search?orientation=1&limit=20").size());
        assertEquals(10, videos("search?orientation=1&page=1").size());
        assertEquals(5, videos("search?orientation=1&page=2").size());
        assertEquals(0, videos("search?orientation=1&page=3").size());
        for (Object v : videos("language?language=2,3&orientation=1&limit=30")) {
            int language = ((JsonObject) v).get("language").getAsInt();
            assertTrue(language == 2 || language == 3);
        }
        assertEquals(videos("language?language=0&limit=40").size(), videos("language?language=&limit=40").size());
        JsonArray category = videos("category?category=1&orientation=1&sort=2");
        assertEquals(2, category.size());
        assertEquals(1, category.get(0).getAsJsonObject().get("id").getAsInt());
        assertEquals(3, videos("search?query=MOON&orientation=1").size());
        assertEquals(1, videos("latest?orientation=0").get(0).getAsJsonObject().get("viewType").getAsInt());

        int views = call("video?id=5", null).getAsJsonObject("data").get("views").getAsInt();
        assertEquals("success", call("videos/count", "id=5&count=1&type=views").get("status").getAsString());
        assertEquals(views + 1, call("video?id=5", null).getAsJsonObject("data").get("views").getAsInt());
        assertEquals("error", call("videos/count", "id=5&count=1&type=bogus").get("status").getAsString());
        assertEquals("error", call("video?id=999", null).get("status").getAsString());
    }
}
