/*
 * Tests the local server on 8088 that start() brings up, with the mock server as its upstream. A
 * playlist is requested by passing the Base64 of its address in m3u8url. The server returns it
 * with each segment line rewritten as RELAY plus the Base64 of the segment's absolute upstream
 * URL, and fetching that line streams the segment. The tests also cover the localtv and tvbox
 * routes, error statuses, and an uploaded file that becomes a category.
 */
package com.live.hdtv;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import com.live.hdtv.RxJava.CCTV;
import com.live.hdtv.net.Utils;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;
import org.song.demo.R;

import java.io.File;
import java.util.Base64;
import java.util.Random;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/** The local server on 8088 that MainActivity starts, against a mock upstream. */
public class VideoServerTest extends AppTestBase {

    private static final String RELAY = "http://localhost:8088/tvplay?tsurl=";
    /**
     * Filled by upstream() from a Random seeded with 7, so every run relays the same 5000 bytes.
     */
    private final OkHttpClient client = new OkHttpClient();
    private final byte[] segment = new byte[5000];

    private void upstream() {
        new Random(7).nextBytes(segment);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Both playlist paths list seg1.ts relative to the playlist. Only /live/seg1.ts is
                // served as a segment, and any other path gets 404.
                switch (request.getPath()) {
                    case "/live/index.m3u8":
                    case "/mk/cctv1-86898":
                        return new MockResponse().setBody("#EXTM3U\n#EXTINF:10,\nseg1.ts\n");
                    case "/live/seg1.ts":
                        return new MockResponse().setBody(new Buffer().write(segment));
                    default:
                        return new MockResponse().setResponseCode(404);
                }
            }
        });
    }

    private Response get(String url) throws Exception {
        return client.newCall(new Request.Builder().url(url).build()).execute();
    }

    /**
     * Returns the first rewritten segment line, or "" when there is none, which fails the checks
     * made on its result.
     */
    private String relayedSegment(String playlist) {
        for (String line : playlist.split("\n")) {
            if (line.startsWith(RELAY)) {
                return line;
            }
        }
        return "";
    }

    @Test
    public void aPlaylistComesBackWithItsSegmentsRelayedByteForByte() throws Exception {
        upstream();
        start();
        String playlist = get("http://localhost:8088/tvplay?m3u8url=" + Utils.encodeToBase64(url("/live/index.m3u8"))).body().string();
        String relayed = relayedSegment(playlist);
        // seg1.ts is resolved against the playlist's folder before it is encoded, giving
        // url("/live/seg1.ts").
        assertEquals(url("/live/seg1.ts"), new String(Base64.getDecoder().decode(relayed.substring(RELAY.length()))));
        try (Response response = get(relayed)) {
            assertEquals(200, response.code());
            // The bytes must come through unchanged.
            assertArrayEquals(segment, response.body().bytes());
        }
    }

    @Test
    public void aLocaltvChannelIsServedThroughItsLocalRoute() throws Exception {
        upstream();
        startWithChannel("MK,localtv://mktv&" + url("/mk/cctv1"));
        int before = plays().size();
        click(R.id.ll_tv2, 0);
        waitFor(() -> plays().size() > before);
        String played = lastPlay().split(" ")[1];
        // The channel is played through a local mkiptv.m3u8 address instead of the upstream URL.
        assertTrue(played, played.startsWith("http://localhost:8088/mkiptv.m3u8?id="));
        // The upstream answers only /mk/cctv1-86898, so the route must request the given URL with
        // -86898 appended to get a playlist it can rewrite.
        assertTrue(relayedSegment(get(played).body().string()).startsWith(RELAY));
    }

    private void startWithChannel(String line) throws Exception {
        write(new File(hdtv, "测试.txt"), line);
        start();
        click(R.id.ll_tv, 18);
    }

    @Test
    public void failedUpstreamsGiveAnErrorStatusAndUnknownPathsNotFound() throws Exception {
        upstream();
        start();
        // Upstream 404s come back as 500 for both segments and playlists; only paths the server
        // does not know get 404.
        assertEquals(500, get(RELAY + Utils.encodeToBase64(url("/live/missing.ts"))).code());
        assertEquals(500, get("http://localhost:8088/tvplay?m3u8url=" + Utils.encodeToBase64(url("/live/missing.m3u8"))).code());
        assertEquals(404, get("http://localhost:8088/nothing").code());
        // fetchM3U8Url returns null when the playlist cannot be fetched.
        assertNull(CCTV.fetchM3U8Url(url("/live/missing.m3u8"), CCTV.uid, url("/live/")));
    }

    @Test
    public void aTvboxPlaylistIsServedBelowAndroid7() throws Exception {
        upstream();
        start();
        MainActivity.tvboxurl = url("/live/index.m3u8");
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is set to M, below Android 7, so that the route serves the playlist. The real
        // value is restored in finally so later tests are not affected.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.M);
        try (Response response = get("http://localhost:8088/tvbox.m3u8")) {
            assertEquals(200, response.code());
            // The tvbox playlist keeps its relative segment line instead of rewriting it.
            assertTrue(response.body().string().contains("\nseg1.ts"));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void anUploadedListIsSavedAndBecomesACategoryAtTheNextStart() throws Exception {
        start();
        // A multipart POST to / with one file part; the part's filename is the name the file is
        // saved under in hdtv.
        RequestBody file = RequestBody.create("体育,http://s.example/1.m3u8\n", MediaType.get("text/plain"));
        RequestBody form = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", "我的频道.txt", file).build();
        try (Response response = client.newCall(new Request.Builder().url("http://localhost:8088/").post(form).build()).execute()) {
            assertEquals(200, response.code());
        }
        assertEquals("体育,http://s.example/1.m3u8\n", read(new File(hdtv, "我的频道.txt")));
        // After restarting, the saved file shows as category 18, after the 18 built-in ones.
        start();
        assertEquals("我的频道", names(R.id.ll_tv).get(18));
        click(R.id.ll_tv, 18);
        assertEquals("体育", names(R.id.ll_tv2).get(0));
    }
}
