/*
 * Resolves scheme-prefixed channel addresses into addresses the player can open. Most public
 * methods go through stream: address turns the text after the scheme into an http URL,
 * geteverydaydata fetches it with a desktop User-Agent, and firstStream pulls the first
 * m3u8/flv/mp4 link from the reply. Other methods build addresses on the local server at LOCAL,
 * whose handlers decode the Base64 values put in the query, or they call other classes. xsjtv
 * passes its target through the static MainActivity.tvboxurl, so it must run before the player
 * asks for tvbox.m3u8. remembered keeps the last good result per address in the "tvpares"
 * preferences file.
 */
package com.live.hdtv.RxJava;

import android.content.Context;

import com.live.hdtv.MainActivity;
import com.live.hdtv.Tool.MyUtils;
import com.live.hdtv.Utils.ReadJSONFile;
import com.live.hdtv.net.MiguTV;
import com.live.hdtv.net.NetFyDataFetcher;
import com.live.hdtv.net.Utils;

import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Turns a channel address into what is played; "" when nothing is found. A station scheme carries
 * its page or API address after "scheme://": it is fetched and the first stream address in the
 * reply is played.
 */
public class TVPares {

    /**
     * Base of every local address built here. The paths appended below must match the routes
     * VideoServer serves on the same port.
     */
    private static final String LOCAL = "http://localhost:8088/";
    private static final String UA = "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/128.0.0.0 Safari/537.36";
    private static final Pattern STREAM = Pattern.compile("https?://[^\"'\\s<>]+?\\.(?:m3u8|flv|mp4)[^\"'\\s<>]*");
    /**
     * Shared by every resolver. A dead source makes a resolve wait at most 10 s to connect and 15
     * s between reads.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();

    //GET请求,给出referer时才发送Referer,失败时返回空字符串
    public static String geteverydaydata(String url, String ua, String referer) {
        // Any exception, including the IllegalArgumentException the builder throws for a malformed
        // URL and any network error, ends as "".
        try {
            Request.Builder builder = new Request.Builder().url(url).header("User-Agent", ua);
            if (referer != null && !referer.isEmpty()) {
                builder.header("Referer", referer);
            }
            try (Response response = client.newCall(builder.build()).execute()) {
                // A non-2xx status also gives "", so "" stands for an error status, a failure and
                // an empty body alike.
                return response.isSuccessful() ? response.body().string() : "";
            }
        } catch (Exception e) {
            return "";
        }
    }

    //scheme://后面的部分
    private static String key(String u) {
        return u.substring(u.indexOf("://") + 3).trim();
    }

    //scheme://后面的网址,没有协议时补http://
    private static String address(String u) {
        String a = u.startsWith("http") || !u.contains("://") ? u.trim() : key(u);
        return a.startsWith("http") ? a : "http://" + a;
    }

    //回复中的第一个流地址(JSON的\/还原)
    private static String firstStream(String body) {
        // JSON replies escape slashes as \/, which the pattern cannot match, so they are unescaped
        // first. With no match the result is "".
        Matcher matcher = STREAM.matcher(body.replace("\\/", "/"));
        return matcher.find() ? matcher.group() : "";
    }

    /**
     * Converts the address, fetches it and returns the first stream address, or "" when any step
     * fails.
     */
    private static String stream(String u, String referer) {
        return firstStream(geteverydaydata(address(u), UA, referer));
    }

    //解析成功时记住结果,失败时用记住的结果
    private static String remembered(Context ctx, String u) {
        // Fetched without a Referer. A fresh result overwrites the one stored under the full
        // channel address.
        String s = stream(u, null);
        if (s.isEmpty()) {
            // On failure, returns the last good address for this channel, or "" when none was ever
            // stored.
            return MyUtils.getStringFromSharedPreferences(ctx, "tvpares", u, "");
        }
        MyUtils.saveStringToSharedPreferences(ctx, "tvpares", u, s);
        return s;
    }

    /**
     * The only stream-based resolver here that sends a Referer, and it sends a fixed one.
     */
    public static String hktv(String u) { return stream(u, "http://everydaytv.top/"); }
    /**
     * This overload and cqyx fall back to a stored address through remembered. The Context-free
     * overload below does not.
     */
    public static String mgaikan(Context ctx, String u) { return remembered(ctx, u); }
    public static String mgaikan(String u) { return stream(u, null); }
    public static String cqyx(String u, Context ctx) { return remembered(ctx, u); }
    /**
     * Every resolver from here to zjtv is the same call, stream(u, null), and they differ only in
     * name.
     */
    public static String AITV(String u) { return stream(u, null); }
    public static String JSTPTV(String u) { return stream(u, null); }
    public static String QTfm(String u) { return stream(u, null); }
    public static String SportAddr(String u) { return stream(u, null); }
    public static String SportTv(String u) { return stream(u, null); }
    public static String TelTV(String u) { return stream(u, null); }
    public static String YTFM(String u) { return stream(u, null); }
    public static String adytv(String u) { return stream(u, null); }
    public static String ahbztv(String u) { return stream(u, null); }
    public static String ahhftv(String u) { return stream(u, null); }
    public static String ahtv(String u) { return stream(u, null); }
    public static String ahwhtv(String u) { return stream(u, null); }
    public static String ahws(String u) { return stream(u, null); }
    public static String aikan(String u) { return stream(u, null); }
    public static String asdxtv(String u) { return stream(u, null); }
    public static String astv(String u) { return stream(u, null); }
    public static String bjtv(String u) { return stream(u, null); }
    public static String bst(String u) { return stream(u, null); }
    public static String cctv4k(String u) { return stream(u, null); }
    public static String cctvxw(String u) { return stream(u, null); }
    public static String cetv(String u) { return stream(u, null); }
    public static String cqgd(String u) { return stream(u, null); }
    public static String cqtv(String u) { return stream(u, null); }
    public static String dftv(String u) { return stream(u, null); }
    public static String douyin(String u) { return stream(u, null); }
    public static String douyu(String u) { return stream(u, null); }
    public static String fjqztv(String u) { return stream(u, null); }
    public static String fjtv(String u) { return stream(u, null); }
    public static String fjxmtv(String u) { return stream(u, null); }
    public static String flvhuya(String u) { return stream(u, null); }
    public static String gddgtv(String u) { return stream(u, null); }
    public static String gdfstv(String u) { return stream(u, null); }
    public static String gdgdtv(String u) { return stream(u, null); }
    public static String gdgztv(String u) { return stream(u, null); }
    public static String gdlt(String u) { return stream(u, null); }
    public static String gdlzjd(String u) { return stream(u, null); }
    public static String gdlztv(String u) { return stream(u, null); }
    public static String gdtv(String u) { return stream(u, null); }
    public static String gsqytv(String u) { return stream(u, null); }
    public static String gxgltv(String u) { return stream(u, null); }
    public static String gzgyyd(String u) { return stream(u, null); }
    public static String gztv(String u) { return stream(u, null); }
    public static String hadxtv(String u) { return stream(u, null); }
    public static String halytv(String u) { return stream(u, null); }
    public static String hanytv(String u) { return stream(u, null); }
    public static String hatv(String u) { return stream(u, null); }
    public static String haxxtv(String u) { return stream(u, null); }
    public static String hazktv(String u) { return stream(u, null); }
    public static String hazzedutv(String u) { return stream(u, null); }
    public static String hazztv(String u) { return stream(u, null); }
    public static String hazztv2(String u) { return stream(u, null); }
    public static String hebsjztv(String u) { return stream(u, null); }
    public static String hebtv(String u) { return stream(u, null); }
    public static String hinhktv(String u) { return stream(u, null); }
    public static String hintv(String u) { return stream(u, null); }
    public static String hkifh(String u) { return stream(u, null); }
    public static String hljqthtv(String u) { return stream(u, null); }
    public static String hnldtv(String u) { return stream(u, null); }
    public static String hubcjytv(String u) { return stream(u, null); }
    public static String hubtv(String u) { return stream(u, null); }
    public static String hubxytv(String u) { return stream(u, null); }
    public static String hubyctv(String u) { return stream(u, null); }
    public static String huya(String u) { return stream(u, null); }
    public static String jltv(String u) { return stream(u, null); }
    public static String jscztv(String u) { return stream(u, null); }
    public static String jspztv(String u) { return stream(u, null); }
    public static String jstv(String u) { return stream(u, null); }
    public static String jxgydftv(String u) { return stream(u, null); }
    public static String jxgytv(String u) { return stream(u, null); }
    public static String jxnctv(String u) { return stream(u, null); }
    public static String jxtv(String u) { return stream(u, null); }
    public static String jxyx(String u) { return stream(u, null); }
    public static String locationtv(String u) { return stream(u, null); }
    public static String m1905(String u) { return stream(u, null); }
    public static String migulive(String u) { return stream(u, null); }
    public static String migutv(String u) { return stream(u, null); }
    public static String mkiptv(String u) { return stream(u, null); }
    public static String nmgcftv(String u) { return stream(u, null); }
    public static String nxtv(String u) { return stream(u, null); }
    public static String qietv(String u) { return stream(u, null); }
    public static String qilutv(String u) { return stream(u, null); }
    public static String qingkuaitv(String u) { return stream(u, null); }
    public static String sccdtv(String u) { return stream(u, null); }
    public static String sctv(String u) { return stream(u, null); }
    public static String scybtv(String u) { return stream(u, null); }
    public static String sczytv(String u) { return stream(u, null); }
    public static String sdiql(String u) { return stream(u, null); }
    public static String sdjntv(String u) { return stream(u, null); }
    public static String sdrztv(String u) { return stream(u, null); }
    public static String shsetv(String u) { return stream(u, null); }
    public static String sntc(String u) { return stream(u, null); }
    public static String sntv(String u) { return stream(u, null); }
    public static String snxy(String u) { return stream(u, null); }
    public static String sxdttv(String u) { return stream(u, null); }
    public static String sxqs(String u) { return stream(u, null); }
    public static String sxsztv(String u) { return stream(u, null); }
    public static String sxtv(String u) { return stream(u, null); }
    public static String sxtv2(String u) { return stream(u, null); }
    public static String sxyq(String u) { return stream(u, null); }
    public static String sztv(String u) { return stream(u, null); }
    public static String tianma(String u) { return stream(u, null); }
    public static String tidetv(String u) { return stream(u, null); }
    public static String xjtv(String u) { return stream(u, null); }
    public static String xmtv(String u) { return stream(u, null); }
    public static String xnyntv(String u) { return stream(u, null); }
    public static String xztv(String u) { return stream(u, null); }
    public static String yylive(String u) { return stream(u, null); }
    public static String zjnbtv(String u) { return stream(u, null); }
    public static String zjtv(String u) { return stream(u, null); }

    public static String migu(String u) {
        // Passes only the part after "://". A null from MiguTV becomes "", which keeps the ""
        // failure value used by the stream resolvers.
        String s = MiguTV.getplayurl(key(u));
        return s == null ? "" : s;
    }

    public static String bjyd(String u) {
        String s = MiguTV.getbjydplayurl(key(u));
        return s == null ? "" : s;
    }

    public static String yspcctv(String u) {
        return LOCAL + "ysptp/" + key(u) + ".m3u8";
    }

    //cctv://直播地址&ts前缀,由本地cctv.m3u8提供
    public static String cctv(String u) {
        // Base64 keeps the & and / of the carried text intact inside the query. VideoServer
        // decodes it and passes it to CCTV.ts.
        return LOCAL + "cctv.m3u8?url=" + Utils.encodeToBase64(key(u));
    }

    public static String xsjtv(String u) {
        // The target travels in a static field rather than in the URL. A later call overwrites it,
        // and /tvbox.m3u8 relays whatever address was stored last.
        MainActivity.tvboxurl = address(u);
        return LOCAL + "tvbox.m3u8";
    }

    public static String yntv(String u) {
        try {
            // The page is fetched with NetFyDataFetcher instead of geteverydaydata, and the stream
            // found in it is relayed through the local yntv.m3u8 route as Base64.
            String s = firstStream(NetFyDataFetcher.get(address(u)));
            return s.isEmpty() ? "" : LOCAL + "yntv.m3u8?url=" + Utils.encodeToBase64(s);
        } catch (Exception e) {
            return "";
        }
    }

    public static String ifh(String u) {
        return ReadJSONFile.ifhtoken("ifh.json", key(u));
    }

    public static String gettsnumber(String name) {
        // For example, name "abc" gives "abc-86898" while MainActivity.mknumber is null, and
        // "abc-" plus mknumber otherwise.
        return name + "-" + (MainActivity.mknumber == null ? "86898" : MainActivity.mknumber);
    }

    //localtv://名称&a&b... -> 本地服务的 名称.m3u8?id=base64(a&b...)
    public static String localtv(String u) {
        String s = key(u);
        int i = s.indexOf("&");
        return LOCAL + (i < 0 ? s : s.substring(0, i)) + ".m3u8?id=" + Utils.encodeToBase64(i < 0 ? "" : s.substring(i + 1));
    }
}
