/*
 * Tests how channel lists read at start, or fetched from pages, end up as categories and channels.
 * Each test points a fetch method of MainActivity at the mock server, whose answers serve() sets
 * from path and body pairs. It then reads the result back through the category list ll_tv and the
 * channel list ll_tv2. Indices 0 to 17 are the built-in categories, so files written before
 * start() show from index 18 on. Fetched results are awaited with waitFor polling rather than
 * asserted at once.
 */
package com.live.hdtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.live.hdtv.Utils.Tv;

import org.junit.Test;
import org.song.demo.R;

import java.io.File;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.ProxySelector;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/** The channel lists read at start: custom files, the online lists and the province UDP lists. */
public class ChannelListsTest extends AppTestBase {

    /**
     * Body for any path serve() was not given: a page with nothing the parsers look for.
     */
    private static final String NOTHING = "<html><body>nothing</body></html>";

    /**
     * Arguments alternate path and body, so an empty call gives every request NOTHING. Paths are
     * compared whole, query string included, and the first matching pair wins.
     */
    private void serve(String... pathsAndBodies) {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                for (int i = 0; i < pathsAndBodies.length; i += 2) {
                    if (request.getPath().equals(pathsAndBodies[i])) {
                        return new MockResponse().setBody(pathsAndBodies[i + 1]);
                    }
                }
                return new MockResponse().setBody(NOTHING);
            }
        });
    }

    private List<Tv> channels(int category) {
        // The category must be clicked first so that ll_tv2 shows that category's channels.
        click(R.id.ll_tv, category);
        List<Tv> channels = new ArrayList<>();
        for (int i = 0; i < list(R.id.ll_tv2).getAdapter().getCount(); i++) {
            channels.add((Tv) list(R.id.ll_tv2).getAdapter().getItem(i));
        }
        return channels;
    }

    /**
     * Returns null when no channel has exactly this name, which lets waitFor poll for a channel
     * that has yet to appear.
     */
    private Tv channel(int category, String name) {
        for (Tv tv : channels(category)) {
            if (tv.getTvname().equals(name)) {
                return tv;
            }
        }
        return null;
    }

    private void readSportsLists() throws Exception {
        activity.getwebdata(url("/5cj"), 1000);
        // getjrnbawebdata is private, so it is reached by reflection; the other two are called
        // directly.
        Method jrnba = MainActivity.class.getDeclaredMethod("getjrnbawebdata", String.class, int.class);
        jrnba.setAccessible(true);
        jrnba.invoke(activity, url("/jrkan"), 1100);
        activity.getwebdataqmh(url("/qmh"), 1200);
    }

    @Test
    public void customFilesBecomeSortedCategoriesAndUdpFilesAreReadOnce() throws Exception {
        // Written before start() so the startup scan picks them up. The names 体育10 and 体育2 test
        // how the categories are ordered.
        write(new File(hdtv, "体育10.txt"), "B台,http://b.example/1.m3u8");
        write(new File(hdtv, "体育2.txt"), "A台,http://a.example/1.m3u8\nnot a channel");
        // A file under udp/ becomes its own category, named after the file without .txt.
        File udp = new File(hdtv, "udp/山西10.0.0.1_8080.txt");
        write(udp, "CCTV1,http://10.0.0.1:8080/udp/239.1.1.1:5000");
        start();
        // The UDP list takes index 18, ahead of the custom files. 体育2 comes before 体育10, so digits
        // compare as numbers: by plain character order 体育10 would sort first.
        assertEquals(Arrays.asList("山西10.0.0.1_8080", "体育2", "体育10"), names(R.id.ll_tv).subList(18, 21));
        assertEquals("http://10.0.0.1:8080/udp/239.1.1.1:5000", channels(18).get(0).getAddr());
        // The line "not a channel" has no comma and no address, so only A台 remains.
        assertEquals(1, channels(19).size());
        assertEquals("A台", channels(19).get(0).getTvname());
        // The UDP file is deleted once read, so its channels are loaded at one start only.
        assertFalse(udp.exists());
    }

    @Test
    public void sportsListsFillCategoryFour() throws Exception {
        // Each source yields one channel with a letter prefix: /5cj gives A-, /jrkan gives B- and
        // /qmh gives C-. The second jrkan match has no links and the second qmh entry is not kept,
        // so neither adds a channel.
        serve("/5cj", "<div>matcha<strong>湖人</strong><strong>勇士</strong><a href=\"/tv/qqlive12.html\"></a></div>",
                "/jrkan", "<div class=\"match\"><span class=\"team\">火箭</span><span class=\"team\">快船</span>"
                        + "<a href=\"/live/1.html\">1</a><a href=\"/live/2.html\">2</a></div>"
                        + "<div class=\"match\"><span class=\"team\">马刺</span><span class=\"team\">爵士</span></div>",
                "/qmh", "{\"data\":{\"list\":[{\"nickName\":\"官方直播\",\"title\":\"NBA: 湖人 vs 勇士 1\",\"roomId\":\"77\"},"
                        + "{\"nickName\":\"主播\",\"title\":\"闲聊\",\"roomId\":\"78\"}]}}");
        start();
        readSportsLists();
        // All three sources must have landed before any address is checked.
        waitFor(() -> channel(3, "C-湖人vs勇士") != null && channel(3, "B-火箭VS快船") != null && channel(3, "A-湖人VS勇士") != null);
        assertEquals("webady://http://www.lanqiuzhi.live/tv/qqlive12.html", channel(3, "A-湖人VS勇士").getAddr());
        assertEquals("webady://" + url("/live/1.html") + "#@webady://" + url("/live/2.html"), channel(3, "B-火箭VS快船").getAddr());
        // The qmh title becomes 湖人vs勇士: the label before the colon, the spaces and the trailing
        // number are dropped. The room id 77 goes into a fixed room address.
        assertEquals("webady://https://qmh50.com/live/room/77", channel(3, "C-湖人vs勇士").getAddr());
        assertEquals(4, channels(3).size()); // CCTV-5 from tv.json and one of each list
    }

    @Test
    public void onlineListsFillCategorySixteen() throws Exception {
        // Base of the links on the /everyday page; the expected addresses are built from it.
        String base = url("/hk/");
        // Of the six buttons only 翡翠台, 5頻道 and WBTV·無字幕版 are expected as channels; CCTV, 澳門 and 其他
        // add none.
        serve("/345", "<ul data-role=\"listview\"><li><a href=\"?act=play&id=9\">凤凰卫视</a></li></ul>",
                "/everyday", "<a class=\"am-btn am-btn-primary am-btn-block\" href=\"" + base + "cctv-0.html\">CCTV</a>"
                        + "<a class=\"am-btn am-btn-primary am-btn-block\" href=\"" + base + "tvb-0.html\">翡翠台</a>"
                        + "<a class=\"am-btn am-btn-primary am-btn-block\" href=\"" + base + "mo-0.html\">澳門</a>"
                        + "<a class=\"am-btn am-btn-primary am-btn-block\" href=\"" + base + "ch5-0.html\">5頻道</a>"
                        + "<a class=\"am-btn am-btn-primary am-btn-block\" href=\"" + base + "wb-0.html\">WBTV·無字幕版</a>"
                        + "<a class=\"am-btn am-btn-primary am-btn-block\" href=\"" + base + "late-0.html\">其他</a>");
        start();
        activity.getwebdata2(url("/345"), 2000);
        activity.getwebdata3(url("/everyday"), 2100);
        // Five channels: 网络直播间, which neither page supplies, one from /345 and three from
        // /everyday.
        waitFor(() -> channels(15).size() == 5);
        List<String> names = new ArrayList<>();
        channels(15).forEach(tv -> names.add(tv.getTvname()));
        // Compared as sets, so the order in which the two fetches finish does not matter.
        assertEquals(new HashSet<>(Arrays.asList("网络直播间", "凤凰卫视", "翡翠台", "5頻道", "WBTV·無字幕版")), new HashSet<>(names));
        // The relative href ?act=play&id=9 is appended to two fixed hosts, giving two #@ sources.
        assertEquals("webady://https://345iptv.com/?act=play&id=9#@webady://https://m2.iptv807.com/?act=play&id=9", channel(15, "凤凰卫视").getAddr());
        assertEquals("webady://" + base + "tvb-0.html#@hktv://" + base + "tvb-0.html", channel(15, "翡翠台").getAddr());
        assertEquals("webady://" + base + "ch5-1.html#@hktv://" + base + "ch5-1.html", channel(15, "5頻道").getAddr());
    }

    @Test
    public void iptvTokensArePlayedThroughTheWebView() throws Exception {
        serve("/ty", "<p>搜索123456<a href=\"?tid=ty&token=abc\" data-ajax=\"false\">CCTV5</a></li><li>"
                + "<a href=\"?tid=ty&token=def\" data-ajax=\"false\">CCTV5+</a></li></ul>0123456789end");
        write(new File(hdtv, "测试.txt"), "T,webady://iptv2");
        start();
        activity.getwebdata789(url("/ty"), 1);
        // Waiting for the request and then idling gives the parsed links time to be stored before
        // the channel is clicked.
        waitFor(() -> server.getRequestCount() == 1);
        idle(200);
        click(R.id.ll_tv, 18);
        click(R.id.ll_tv2, 0);
        idle(400);
        WebView webView = activity.findViewById(R.id.mwebview);
        // The page holds two token links, and the WebView gets the second one, token=def, on a
        // fixed host.
        assertEquals("https://345iptv.com/?tid=ty&token=def", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void cityCodeAndFormAreSavedAndReadAtTheNextStart() {
        // The /ck body carries spaces and a newline that must be trimmed. The /hotel form has an
        // input q with an empty value and an input Submit.
        serve("/ck", " xy12 \n", "/hotel", "<form><input name=\"q\" value=\"\"><input name=\"Submit\" value=\"查询\"></form>");
        start();
        activity.getcitynumber(url("/ck"));
        activity.getcityString(url("/hotel"));
        waitFor(() -> server.getRequestCount() == 2);
        idle(300);
        // A second start() must still show the values fetched during the first.
        start();
        assertEquals("xy12", MainActivity.citycode);
        // Each input adds name&value&: q with its empty value gives "q&&", then Submit gives
        // "Submit&查询&".
        assertEquals("q&&Submit&查询&", MainActivity.citystring);
    }

    @Test
    public void provinceSearchWritesOneUdpFilePerServer() throws Exception {
        // Answers with three results only when the posted form carries the expected q value; any
        // other body gets NOTHING.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String form = request.getBody().readUtf8();
                return new MockResponse().setBody(!form.contains("q=%E5%B1%B1%E8%A5%BF") ? NOTHING
                        : "<div class=\"result\"><div class=\"channel\">CCTV1</div><div class=\"m3u8\">http://10.0.0.1:8080/udp/239.1.1.1:5000</div></div>"
                        + "<div class=\"result\"><div class=\"channel\">CCTV2</div><div class=\"m3u8\">http://10.0.0.1:8080/udp/239.1.1.2:5000</div></div>"
                        + "<div class=\"result\"><div class=\"channel\">山西卫视</div><div class=\"m3u8\">http://10.0.0.2:4022/rtp/239.1.1.9:5000</div></div>");
            }
        });
        // The same form string and city code that the city test produces, set here instead of
        // fetched.
        MainActivity.citystring = "q&&Submit&查询&";
        MainActivity.citycode = "xy12";
        ProxySelector original = ProxySelector.getDefault();
        // Routes every HTTP request through the mock server as a proxy, so the fixed public search
        // host is answered locally. The default is restored in finally so that later tests connect
        // directly again.
        ProxySelector.setDefault(ProxySelector.of(new InetSocketAddress("127.0.0.1", server.getPort())));
        File udp = new File(hdtv, "udp");
        try {
            MainActivity.getudptvlist();
            // Two files are expected, one for each server.
            waitFor(() -> udp.list() != null && udp.list().length == 2);
        } finally {
            ProxySelector.setDefault(original);
        }
        assertEquals("CCTV1,http://10.0.0.1:8080/udp/239.1.1.1:5000\nCCTV2,http://10.0.0.1:8080/udp/239.1.1.2:5000",
                read(new File(udp, "山西10.0.0.1_8080.txt")));
        assertEquals("山西卫视,http://10.0.0.2:4022/rtp/239.1.1.9:5000", read(new File(udp, "山西10.0.0.2_4022.txt")));
        // A request sent through a proxy names the absolute URL in its request line, so the search
        // host and its s parameter, the city code, can be checked.
        assertTrue(server.takeRequest().getRequestLine().contains("http://tonkiang.us/hoteliptv.php?s=xy12"));
    }

    @Test
    public void pagesWithNothingToParseAddNothing() throws Exception {
        // No pairs, so all six pages below come back as NOTHING.
        serve();
        start();
        // The sizes before the fetches are the baseline, because these categories already hold
        // channels.
        List<Tv> sports = channels(3);
        List<Tv> online = channels(15);
        readSportsLists();
        activity.getwebdata2(url("/345"), 2000);
        activity.getwebdata3(url("/everyday"), 2100);
        activity.getwebdata789(url("/ty"), 1);
        // The three sports pages, /345, /everyday and /ty make six requests; the idle gives
        // parsing time to finish before the sizes are compared.
        waitFor(() -> server.getRequestCount() == 6);
        idle(500);
        assertEquals(sports.size(), channels(3).size());
        assertEquals(online.size(), channels(15).size());
    }
}
