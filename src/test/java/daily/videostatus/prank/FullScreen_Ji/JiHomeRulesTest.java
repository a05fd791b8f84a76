/*
 * Checks the parsing rules of ResponseParser and the persistence of FavoriteStore without starting
 * any screen. The envelope test feeds success, error and null inputs and expects a false success
 * flag, an empty list or null instead of an exception. The store test saves and then removes a
 * video and reads each result back.
 */
package daily.videostatus.prank.FullScreen_Ji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import daily.videostatus.prank.FullScreen_Ji.api.ResponseParser;
import daily.videostatus.prank.FullScreen_Ji.helperApp.FavoriteStore;
import daily.videostatus.prank.FullScreen_Ji.model.Video;

/** The rules the home's jobs rest on: the API envelope and the stores. */
@RunWith(RobolectricTestRunner.class)
public class JiHomeRulesTest {

    @Test
    public void envelopeSuccessErrorAndMissingData() {
        // Gson's JsonParser reads this single-quoted, unquoted-key JSON leniently, so the literals
        // need no escaping.
        JsonObject ok = new JsonParser().parse("{status:'success',data:[{id:4,title:'t'}]}").getAsJsonObject();
        assertTrue(ResponseParser.parse(ok).isSuccess());
        List<Video> parsed = ResponseParser.parseVideos(ok);
        assertEquals(4, parsed.get(0).getId());
        // Each video parsed from the data array gets view type 2.
        assertEquals(2, parsed.get(0).getViewType());
        parsed.clear();

        JsonObject error = new JsonParser().parse("{status:'error',message:'no'}").getAsJsonObject();
        assertFalse(ResponseParser.parse(error).isSuccess());
        // A null envelope counts as a failure rather than throwing.
        assertFalse(ResponseParser.parse(null).isSuccess());
        // An error envelope has no data array, so the list parsers return empty lists and
        // parseVideo returns null.
        assertTrue(ResponseParser.parseVideos(error).isEmpty());
        assertTrue(ResponseParser.parseLanguages(null).isEmpty());
        assertNull(ResponseParser.parseVideo(error));
    }

    @Test
    public void favoriteStoreAddsAndRemovesAndIsNeverNull() {
        FavoriteStore store = new FavoriteStore(RuntimeEnvironment.getApplication());
        // An empty store yields an empty list rather than null, so a caller can add to it
        // directly, as done below.
        assertTrue(store.getVideos().isEmpty());
        List<Video> videos = store.getVideos();
        Video video = new Video();
        video.setId(9);
        videos.add(video);
        store.saveVideos(videos);
        // A second store instance sees the saved video, so saveVideos persists beyond the instance
        // that wrote it.
        assertEquals(9, new FavoriteStore(RuntimeEnvironment.getApplication()).getVideos().get(0).getId());
        videos.remove(0);
        // Saving after removing the last entry must leave the store empty rather than keep the old
        // list.
        store.saveVideos(videos);
        assertTrue(store.getVideos().isEmpty());
    }
}
