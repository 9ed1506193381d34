/*
 * Tests what happens when a channel is played: the history and favourite files, the choice of
 * decoder, switching between the #@ sources of one address, and the player's layout buttons. Plays
 * are observed through plays() and lastPlay(), whose entries read "play <address> <decoder>". A
 * channel is played by clicking its row in ll_tv2, after start() or after startWithChannels() has
 * shown a custom category. playAndWait() waits for the next play entry before the test reads it.
 */
package com.live.hdtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.live.hdtv.net.MiguTV;
import com.live.videoplayer.PlayListener;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.song.demo.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;

public class PlayTest extends AppTestBase {

    /**
     * First channel of the category shown at start, as it appears in history.txt and favor.txt. It
     * is a name followed by three sources joined by #@, which the source menu lists as 超清源1 to
     * 超清源3.
     */
    private static final String CCTV1 = "CCTV-1 综合,migu://CCTV1#@bjyd://cctv1#@yspcctv://cctv1";

    /** Starts with the given "name,address" lines as the custom category 测试 (index 18) shown. */
    private void startWithChannels(String... lines) throws Exception {
        write(new File(hdtv, "测试.txt"), String.join("\n", lines));
        start();
        click(R.id.ll_tv, 18);
    }

    private void playAndWait(int position) {
        // Counting entries rather than comparing the last one also catches a replay of the same
        // address.
        int before = plays().size();
        click(R.id.ll_tv2, position);
        waitFor(() -> plays().size() > before);
    }

    @Test
    public void clickingAChannelRecordsHistoryPlaysItAndReloadsItAtTheNextStart() throws Exception {
        // A full history of 100 lines, so the new entry must push the oldest one out.
        List<String> old = new ArrayList<>();
        for (int i = 0; i < 100; i++) {
            old.add("old" + i + ",http://h.example/" + i + ".m3u8");
        }
        write(new File(hdtv, "history.txt"), String.join("\n", old));
        start();
        // Nothing is clicked in ll_tv first, so this is position 0 of the category shown at start,
        // CCTV1.
        playAndWait(0);
        // Only the first source, migu, is played.
        String played = "play " + MiguTV.getplayurl("CCTV1") + " IjkMedia";
        assertEquals(played, lastPlay());
        assertEquals(Arrays.asList("超清源1", "超清源2", "超清源3"), names(R.id.rr_tv2));
        String[] history = read(new File(hdtv, "history.txt")).split("\n");
        // The file stays at 100 lines: CCTV1 is put first and old99 falls off, leaving old98 last.
        assertEquals(100, history.length);
        assertEquals(CCTV1, history[0]);
        assertEquals("old98,http://h.example/98.m3u8", history[99]);

        // On the next start the newest history entry is played again, and category 16 lists it
        // first.
        start();
        assertEquals(played, lastPlay());
        click(R.id.ll_tv, 16);
        assertEquals("CCTV-1 综合", names(R.id.ll_tv2).get(0));
    }

    @Test
    public void theDecoderFollowsTheAddress() throws Exception {
        // Set before start; with this value a plain .m3u8 address plays with ExoMedia.
        MainActivity.selcode = 5;
        startWithChannels("UA,http://a.example/1.m3u8useragent=VLC/3.0", "FLV,http://a.example/2.flv",
                "NX,http://nxtv.com.example/3.m3u8", "FM,http://radio.cn.example/4.m3u8", "HLS,http://a.example/5.m3u8");
        // The addresses differ by a useragent= suffix, an .flv ending, two kinds of host and
        // nothing at all, in the same order as these decoders.
        String[] decoders = {"IjkMedia", "IjkMedia", "AndroidMedia", "IjkExoMedia", "ExoMedia"};
        for (int i = 0; i < decoders.length; i++) {
            playAndWait(i);
            assertTrue(lastPlay(), lastPlay().endsWith(" " + decoders[i]));
        }
    }

    @Test
    public void longPressAddsAFavouriteOnce() throws Exception {
        start();
        ListView channels = list(R.id.ll_tv2);
        // The listener is called directly with position 0 of the category shown at start.
        channels.getOnItemLongClickListener().onItemLongClick(channels, null, 0, 0);
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        channels.getOnItemLongClickListener().onItemLongClick(channels, null, 0, 0);
        // The second press finds the channel already saved, so favor.txt holds it just once and
        // category 17 lists only it.
        assertEquals("已经收藏", ShadowToast.getTextOfLatestToast());
        assertEquals(CCTV1, read(new File(hdtv, "favor.txt")));
        click(R.id.ll_tv, 17);
        assertEquals(Arrays.asList("CCTV-1 综合"), names(R.id.ll_tv2));
    }

    @Test
    public void aPlayerErrorSwitchesToTheNextSourceAndPausesOnTheLast() throws Exception {
        start();
        playAndWait(0);
        // The player's private listener is taken by reflection so that the test can send player
        // statuses itself.
        PlayListener listener = (PlayListener) field(activity.demoVideoView, "playListener");
        int before = plays().size();
        // Status 6 moves on to the next #@ source of CCTV1: first bjyd, then the yspcctv source
        // served through the local /ysptp route on 8088.
        listener.onStatus(6);
        waitFor(() -> plays().size() > before);
        assertEquals("play " + MiguTV.getbjydplayurl("cctv1") + " IjkMedia", lastPlay());
        listener.onStatus(6);
        waitFor(() -> plays().size() > before + 1);
        assertEquals("play http://localhost:8088/ysptp/cctv1.m3u8 IjkMedia", lastPlay());
        // A third status 6 has no source left, so no play is added and the player stays paused.
        listener.onStatus(6);
        idle(300);
        assertEquals(before + 2, plays().size());
        assertFalse(activity.demoVideoView.isPlaying());
    }

    @Test
    public void statusFourAndFiveReplay() throws Exception {
        start();
        playAndWait(0);
        PlayListener listener = (PlayListener) field(activity.demoVideoView, "playListener");
        String played = lastPlay();
        // Statuses 4 and 5 each replay the current address once, so the last two entries both
        // equal the first play.
        listener.onStatus(4);
        listener.onStatus(5);
        List<String> plays = plays();
        assertEquals(Arrays.asList(played, played), plays.subList(plays.size() - 2, plays.size()));
    }

    @Test
    public void layoutButtonsChooseDecoderSpeedRatioAndMute() throws Exception {
        start();
        playAndWait(0);
        // The address part of "play <address> <decoder>".
        String address = lastPlay().split(" ")[1];
        String[][] decoders = {{"系统硬解", "AndroidMedia"}, {"ijk_exo解码", "IjkExoMedia"}, {"exo解码", "ExoMedia"}, {"ijk_ffmepg解码", "IjkMedia"}};
        for (String[] decoder : decoders) {
            // Each decoder button replays the same address with its own decoder.
            button(decoder[0]).performClick();
            assertEquals("play " + address + " " + decoder[1], lastPlay());
        }
        Button speed = button("倍速 X1.0");
        // One click moves the speed from 1.0 to 1.25, both on the label and in the player's speed
        // field.
        speed.performClick();
        assertEquals("倍速 X1.25", speed.getText().toString());
        assertEquals(1.25f, field(activity.demoVideoView, "speed"));
        Button ratio = button("缩放模式");
        ratio.performClick();
        assertEquals("填充", ratio.getText().toString());
        Button mute = button("静音 OFF");
        mute.performClick();
        assertEquals("静音 ON", mute.getText().toString());
        assertEquals(true, field(activity.demoVideoView, "mute"));
    }

    /**
     * findViewsWithText matches any view whose text contains the given text, ignoring case, so
     * only Buttons with exactly this text are kept. If none is found, get(0) throws.
     */
    private Button button(String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.removeIf(view -> !(view instanceof Button && ((Button) view).getText().toString().equals(text)));
        return (Button) found.get(0);
    }

    @Test
    public void aStationSchemePlaysTheFirstStreamInItsReplyAndKeepsTheSuffix() throws Exception {
        // The stream URL is taken from data.url, with the JSON-escaped slashes undone; the cover
        // URL is not played.
        String reply = "{\"data\":{\"cover\":\"http:\\/\\/img.example\\/a.jpg\",\"url\":\"http:\\/\\/cdn.example\\/live\\/a.m3u8?k=1\"}}";
        // One reply for each channel, since each play makes one request.
        server.enqueue(new MockResponse().setBody(reply));
        server.enqueue(new MockResponse().setBody(reply));
        String station = server.getHostName() + ":" + server.getPort();
        // Each address keeps its suffix, useragent= or refer=, which is appended to the stream URL
        // that the address resolves to.
        startWithChannels("AH,ahtv://" + station + "/api/liveuseragent=Foo/1.0",
                "HK,hktv://http://" + station + "/hk/1.htmlrefer=http://r.example/");
        playAndWait(0);
        assertEquals("play http://cdn.example/live/a.m3u8?k=1useragent=Foo/1.0 IjkMedia", lastPlay());
        // The ahtv request carries no Referer, while the hktv request below sends a fixed site
        // root as its Referer.
        assertNull(server.takeRequest().getHeader("Referer"));
        playAndWait(1);
        assertEquals("play http://cdn.example/live/a.m3u8?k=1refer=http://r.example/ IjkMedia", lastPlay());
        assertEquals("http://everydaytv.top/", server.takeRequest().getHeader("Referer"));
    }

    @Test
    public void nothingFoundPlaysNothing() throws Exception {
        server.enqueue(new MockResponse().setBody("<html>no stream here</html>"));
        // The ahtv reply has no stream URL, and the migu channel NOPE is expected to give no
        // stream either.
        startWithChannels("AH,ahtv://" + server.getHostName() + ":" + server.getPort() + "/api/live", "MG,migu://NOPE");
        int before = plays().size();
        click(R.id.ll_tv2, 0);
        // The first lookup must finish before the second click so that both lookups are checked.
        waitFor(() -> server.getRequestCount() == 1);
        click(R.id.ll_tv2, 1);
        idle(500);
        // Neither click adds a play.
        assertEquals(before, plays().size());
    }
}
