/*
 * Tests the state right after start(): the 18 built-in categories, the upload page of the local
 * server, lines skipped while lists are read, and the handler's pending messages after the
 * activity is destroyed.
 */
package com.live.hdtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Handler;

import org.junit.Test;
import org.song.demo.R;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

public class StartTest extends AppTestBase {

    @Test
    public void startShowsCategoriesAndServesTheTransferPage() throws Exception {
        start();
        List<String> categories = names(R.id.ll_tv);
        assertEquals(18, categories.size());
        assertEquals("央视频道", categories.get(0));
        assertEquals("历史记录", categories.get(16));
        assertEquals("收藏频道", categories.get(17));
        // The local server on 8088 answers / with a page holding a multipart/form-data upload
        // form.
        try (InputStream in = new URL("http://localhost:8088/").openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("multipart/form-data"));
        }
    }

    @Test
    public void linesWithoutAddressAndAnUnreadableUdpFolderAreSkipped() throws Exception {
        // "C台," has no address after its comma, so it is skipped both in a custom list and in the
        // favourites.
        write(new File(hdtv, "体育.txt"), "C台,\nA台,http://a.example/1.m3u8");
        write(new File(hdtv, "favor.txt"), "C台,\nA台,http://a.example/1.m3u8");
        // A file named udp instead of a folder must not stop the start; the settings list still
        // has its 10 rows.
        write(new File(hdtv, "udp"), "not a folder");
        start();
        assertEquals(10, names(R.id.rr_tv).size());
        click(R.id.ll_tv, 18);
        assertEquals(Arrays.asList("A台"), names(R.id.ll_tv2));
        click(R.id.ll_tv, 17);
        assertEquals(Arrays.asList("A台"), names(R.id.ll_tv2));
    }

    @Test
    public void destroyStopsTheClockTimers() throws Exception {
        start();
        Handler handler = (Handler) field(activity, "mhandler");
        controller.pause().stop().destroy();
        controller = null;
        idle(100);
        // Real time passes as well, so even a delayed message 1 or 7 would be waiting on mhandler
        // by now if it had been kept.
        Thread.sleep(1500);
        assertFalse(handler.hasMessages(1) || handler.hasMessages(7));
    }
}
