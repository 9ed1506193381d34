package com.live.hdtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.song.demo.R;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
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
        try (InputStream in = new URL("http://localhost:8088/").openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("multipart/form-data"));
        }
    }
}
