/*
 * Tests the settings menu. choose() clicks a row of rr_tv and then a row of rr_tv2, and each test
 * checks the effect on static fields of MainActivity, on the player, on the files in hdtv, and on
 * dialogs and toasts. Settings are picked by index: 0 source, 1 decoder, 2 aspect ratio, 3 WiFi
 * transfer, 4 history, 5 custom lists and 6 favourites.
 */
package com.live.hdtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import com.live.hdtv.net.Utils;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.song.demo.R;

import java.io.File;
import java.util.Arrays;

import okhttp3.mockwebserver.MockResponse;

/** The settings menu: rr_tv picks a setting, rr_tv2 its value. */
public class SettingsTest extends AppTestBase {

    private void choose(int setting, int value) {
        click(R.id.rr_tv, setting);
        click(R.id.rr_tv2, value);
    }

    @Test
    public void sourceMenuPlaysTheChosenSource() {
        start();
        // A channel is played first so that rr_tv2 lists its three sources.
        click(R.id.ll_tv2, 0); // CCTV-1: migu://CCTV1#@bjyd://cctv1#@yspcctv://cctv1
        click(R.id.rr_tv, 0);
        assertEquals(Arrays.asList("超清源1", "超清源2", "超清源3"), names(R.id.rr_tv2));
        // Index 2 is the third source, which is played through the local /ysptp route.
        click(R.id.rr_tv2, 2);
        waitFor(() -> lastPlay().contains("/ysptp/"));
        assertEquals("play http://localhost:8088/ysptp/cctv1.m3u8 IjkMedia", lastPlay());
    }

    @Test
    public void decoderMenuChoosesTheDecoderOfPlainAddresses() {
        start();
        choose(1, 0); // 系统解码
        // Value 0 of the decoder menu stores selcode 1, and channels of 央视频 then play with
        // AndroidMedia.
        assertEquals(1, MainActivity.selcode);
        click(R.id.ll_tv, 6); // 央视频
        click(R.id.ll_tv2, 0);
        waitFor(() -> lastPlay().contains("/ysptp/"));
        assertTrue(lastPlay().endsWith(" AndroidMedia"));
    }

    @Test
    public void aspectRatioMenuSetsThePlayersRatio() throws Exception {
        start();
        // The menu index is stored unchanged, both in selscale and in the player's aspectRatio.
        choose(2, 4); // 16:9
        assertEquals(4, MainActivity.selscale);
        assertEquals(4, field(activity.demoVideoView, "aspectRatio"));
    }

    @Test
    public void clearHistoryAndFavouritesEmptyTheirFiles() throws Exception {
        start();
        // Written after start(), so the clear setting sees exactly this content.
        write(new File(hdtv, "history.txt"), "a,http://h.example/a.m3u8\n");
        write(new File(hdtv, "favor.txt"), "b,http://h.example/b.m3u8\n");
        // Value 1 of setting 4 empties history.txt to "" but leaves favor.txt alone; value 1 of
        // setting 6 then empties favor.txt.
        choose(4, 1);
        assertEquals("", read(new File(hdtv, "history.txt")));
        assertEquals("b,http://h.example/b.m3u8\n", read(new File(hdtv, "favor.txt")));
        choose(6, 1);
        assertEquals("", read(new File(hdtv, "favor.txt")));
    }

    private void enterNetworkList(String address) {
        // Value 0 of setting 5 opens a dialog whose view is the EditText for the address; the
        // positive button submits it.
        choose(5, 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(address);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void networkListIsDownloadedStrippedAndSaved() throws Exception {
        server.enqueue(new MockResponse().setBody("<p>体育,http://s.example/1.m3u8<br>新闻,http://s.example/2.m3u8</p>"));
        start();
        enterNetworkList(url("/list.txt"));
        // The saved file's name starts with 网络, and the test polls for it because the download
        // finishes later.
        waitFor(() -> hdtv.list((dir, name) -> name.startsWith("网络")).length == 1);
        File saved = hdtv.listFiles((dir, name) -> name.startsWith("网络"))[0];
        // The <p> tags are dropped and <br> becomes \r\n between lines.
        assertEquals("体育,http://s.example/1.m3u8\r\n新闻,http://s.example/2.m3u8", read(saved));
        assertEquals("网络自定义成功,重启app加载网络频道", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void networkListRejectsAddressesThatFail() {
        // The 404 is meant for the second address.
        server.enqueue(new MockResponse().setResponseCode(404));
        start();
        // Each failure shows one toast, and the toast count shows that the failure has been
        // handled.
        enterNetworkList("not a url");
        waitFor(() -> ShadowToast.shownToastCount() == 1);
        enterNetworkList(url("/missing.txt"));
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("输入的网络地址无效,请重新输入!", ShadowToast.getTextOfLatestToast());
        // Neither address leaves a saved list behind.
        assertEquals(0, hdtv.list((dir, name) -> name.startsWith("网络")).length);
    }

    @Test
    public void clearCustomDeletesCustomFilesButHistoryAndFavourites() throws Exception {
        start();
        write(new File(hdtv, "我的频道.txt"), "a,http://h.example/a.m3u8");
        choose(5, 1);
        // Value 1 of setting 5 asks for confirmation first, and the positive button deletes the
        // files.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(10);
        assertFalse(new File(hdtv, "我的频道.txt").exists());
        // history.txt and favor.txt, which exist after start(), survive the deletion.
        assertTrue(new File(hdtv, "history.txt").exists());
        assertTrue(new File(hdtv, "favor.txt").exists());
        assertEquals("所有自定义文件已删除", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wifiTransferShowsThisDevicesServerAddress() {
        start();
        click(R.id.rr_tv, 3);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("WiFi传源", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        // The dialog shows this device's IP address with port 8088, where the local server
        // listens.
        assertEquals("http://" + Utils.getIPAddress(true) + ":8088", ((TextView) dialog.findViewById(R.id.netaddr)).getText().toString());
        // The yes button closes the dialog.
        dialog.findViewById(R.id.yes).performClick();
        assertFalse(dialog.isShowing());
    }
}
