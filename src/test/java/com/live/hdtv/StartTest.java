package com.live.hdtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.live.hdtv.Utils.Tv;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.song.demo.R;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private ActivityController<MainActivity> controller;

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    @Test
    public void startShowsCategoriesAndServesTheTransferPage() throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        ListView categories = controller.get().findViewById(R.id.ll_tv);
        int n = categories.getAdapter().getCount();
        assertEquals(18, n);
        assertEquals("央视频道", ((Tv) categories.getAdapter().getItem(0)).getTvname());
        assertEquals("历史记录", ((Tv) categories.getAdapter().getItem(n - 2)).getTvname());
        assertEquals("收藏频道", ((Tv) categories.getAdapter().getItem(n - 1)).getTvname());
        try (InputStream in = new URL("http://localhost:8088/").openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("multipart/form-data"));
        }
    }
}
