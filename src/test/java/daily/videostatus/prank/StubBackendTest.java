package daily.videostatus.prank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import stubbackend.StubServer;

/** The stub backend's answers, asked as the app asks: through it as the proxy of the fixed hosts. */
public class StubBackendTest {

    StubServer stub;
    HttpURLConnection connection;

    @Before
    public void start() throws IOException {
        stub = StubServer.start(0);
    }

    @After
    public void stop() {
        stub.stop();
    }

    String ask(String url, String form) throws IOException {
        Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", stub.getPort()));
        connection = (HttpURLConnection) new URL(url).openConnection(proxy);
        connection.setRequestMethod("POST");
        if (form != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        if (connection.getResponseCode() != 200) {
            return null;
        }
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void aLanguageListsItsTitlesWithMediaOnTheAskedHost() throws IOException {
        JsonObject reply = new JsonParser().parse(ask("http://videos.example/app/Video%20Category/Tamil%20Video/Tamil%20FullScreen%20Video.json", null)).getAsJsonObject();
        assertEquals("application/json; charset=utf-8", connection.getContentType());
        JsonArray array = reply.getAsJsonArray("array");
        assertEquals(3, array.size());
        assertEquals("Natpu", array.get(0).getAsJsonObject().get("Name").getAsString());
        assertEquals("http://videos.example/media/video.mp4", array.get(0).getAsJsonObject().get("Video").getAsString());
        assertEquals("http://videos.example/media/image.png", array.get(0).getAsJsonObject().get("Image").getAsString());
    }

    @Test
    public void categoriesHoldOnlyThoseWithFiveEntriesOrMore() throws IOException {
        JsonObject reply = new JsonParser().parse(ask("http://videostatus-api.example/Webservice/generalize_data.php",
                "category_name=Full_Screen_Video_Status&string=string")).getAsJsonObject();
        assertEquals("[success, message, Love, Sad, Attitude]", reply.keySet().toString());
        assertEquals("1", reply.get("success").getAsString());
        assertEquals(6, reply.getAsJsonArray("Love").size());
        assertEquals(5, reply.getAsJsonArray("Sad").size());

        JsonObject lists = new JsonParser().parse(ask("http://api.example/Webservice/generalize_data.php", null)).getAsJsonObject();
        assertEquals(6, lists.getAsJsonArray("Full_Screen").size());
        assertEquals("http://api.example/media/image.png", lists.getAsJsonArray("duet_videos").get(0).getAsJsonObject().get("images").getAsString());
        assertFalse(lists.has("success"));
    }

    @Test
    public void unknownPathsAndLanguagesAreNotFound() throws IOException {
        assertEquals(null, ask("http://videocontent.example/app/Video%20Category/Klingon%20Video/Klingon%20FullScreen%20Video.json", null));
        assertEquals(404, connection.getResponseCode());
        assertEquals(null, ask("http://videocontent.example/nothing/here.json", null));
        assertEquals(404, connection.getResponseCode());
        ask("http://videocontent.example/media/video.mp4", null);
        assertEquals("video/mp4", connection.getContentType());
    }
}
