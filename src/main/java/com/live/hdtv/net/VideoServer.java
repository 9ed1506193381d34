/*
 * Routes each request by its path. Fixed playlist paths relay upstream playlists whose addresses
 * come from static MainActivity fields or a Base64 "url" parameter. /ysptp/<id>.m3u8 picks a
 * source per id from preferences, and other <name>.m3u8?id=… paths split the decoded id on & into
 * positional arguments. Segments are served through /tvplay?tsurl= and /play?ts=, fetched as bytes
 * by a helper chosen from the host. Any exception thrown while serving becomes a 500 with its
 * message, and an unmatched path becomes a 404. The root page takes uploaded channel lists, which
 * are read on the next start.
 */
package com.live.hdtv.net;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.live.hdtv.MainActivity;
import com.live.hdtv.RxJava.CCTV;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import fi.iki.elonen.NanoHTTPD.Method;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.nanohttpd.protocols.http.IHTTPSession;
import org.nanohttpd.protocols.http.NanoHTTPD;
import org.nanohttpd.protocols.http.response.Response;
import org.nanohttpd.protocols.http.response.Status;

/**
 * The local server on 8088: relays the playlists and segments of the addresses the app makes for
 * itself, and takes channel lists from a browser (WiFi传源).
 */
public class VideoServer extends NanoHTTPD {

    private static final String M3U8 = "application/vnd.apple.mpegurl";
    private static final String HTML = "text/html; charset=utf-8";
    private static final String PAGE = "<html><head><meta charset=\"utf-8\"><title>WiFi传源</title></head><body>"
            + "<h3>WiFi传源</h3><p>上传频道列表(txt文件,每行: 频道名,地址),重启app后加载</p>"
            + "<form method=\"post\" enctype=\"multipart/form-data\"><input type=\"file\" name=\"file\">"
            + "<input type=\"submit\" value=\"上传\"></form></body></html>";
    /**
     * Short timeouts and no redirects because the client only probes: isWebsiteAccessible counts a
     * 3xx as reachable without following it.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(3, TimeUnit.SECONDS)
            .readTimeout(3, TimeUnit.SECONDS)
            .followRedirects(false)
            .build();

    /**
     * Handed to the CCTV helpers, and used to read the "ysptptv" preferences.
     */
    private final Context context;

    public VideoServer(int port, Context context) {
        super(port);
        this.context = context;
    }

    @Override
    public Response serve(IHTTPSession session) {
        String uri = session.getUri();
        try {
            switch (uri) {
                case "/":
                    // GET shows the upload form, and POST stores the chosen file.
                    return session.getMethod() == Method.POST ? upload(session) : Response.newFixedLengthResponse(Status.OK, HTML, PAGE);
                case "/tvplay":
                    String tsurl = param(session, "tsurl");
                    // One path serves both kinds of request. With tsurl it returns a segment, and
                    // otherwise it relays the playlist named by m3u8url. Both parameters are
                    // Base64.
                    return tsurl != null ? segment(tsurl) : m3u8(NetFyDataFetcher.getData(param(session, "m3u8url")));
                case "/play":
                    String ts = param(session, "ts");
                    // Segments from hosts containing "yntv" are fetched with getBytes, and all
                    // others with XsjTstobyte.
                    return bytes(Uri.parse(ts).getHost().contains("yntv") ? NetFyDataFetcher.getBytes(ts) : NetFyDataFetcher.XsjTstobyte(ts));
                case "/tvbox.m3u8":
                    // These paths take no parameter. The upstream address is whatever a resolver
                    // last stored in the MainActivity field.
                    return m3u8(NetFyDataFetcher.getxsjData(MainActivity.tvboxurl));
                case "/webtv.m3u8":
                    return m3u8(NetFyDataFetcher.getData(MainActivity.webtvurl));
                case "/miumiptv.m3u8":
                    return m3u8(NetFyDataFetcher.getData(MainActivity.miumiptvurl));
                case "/tvkds.m3u8":
                    return m3u8(NetFyDataFetcher.getData(MainActivity.chinakdsurl));
                case "/itouchtvaa.m3u8":
                    return m3u8(NetFyDataFetcher.getData(MainActivity.gdlzurl));
                case "/yntv.m3u8":
                    return m3u8(NetFyDataFetcher.getyntvData(param(session, "url")));
                case "/cctv.m3u8":
                    return m3u8(CCTV.ts(param(session, "url")));
            }
            if (uri.startsWith("/ysptp/") && uri.endsWith(".m3u8")) {
                // For example, /ysptp/abc.m3u8 gives id abc.
                String id = uri.substring("/ysptp/".length(), uri.length() - ".m3u8".length());
                //TpTVTstobyte记下失败的频道后改用备用源
                boolean failed = context.getSharedPreferences("ysptptv", Context.MODE_PRIVATE).getBoolean(id + "m", false);
                // The flag key is the id plus "m". When it is absent or false, getts is used.
                return m3u8(failed ? CCTV.getysptpts(context, id) : CCTV.getts(context, id));
            }
            // The decoded "id" value is null when the query lacks it, and then the named routes
            // below are skipped.
            String carried = param(session, "id");
            if (uri.endsWith(".m3u8") && carried != null) {
                // The fields are positional. HuNanOtv needs four, and fewer throw
                // ArrayIndexOutOfBoundsException, which ends as a 500.
                String[] id = carried.split("&");
                // The name between the leading / and .m3u8, so /4gtv.m3u8 gives 4gtv.
                switch (uri.substring(1, uri.length() - ".m3u8".length())) {
                    case "HuNanOtv":
                        // The fields go in a different order from the parameters: type=id[1],
                        // id=id[0], name=id[2], server=id[3].
                        return m3u8(NetFyDataFetcher.getData(OtvTs(id[1], id[0], id[2], id[3])));
                    case "migutv":
                    case "mgaikan":
                    case "migutytv":
                        return m3u8(NetFyDataFetcher.getData(TvTools.mgcheck(id[0])));
                    case "mkiptv":
                        // The whole decoded id, & included, is used as the playlist address.
                        return m3u8(NetFyDataFetcher.getData(carried));
                    case "4gtv":
                        return m3u8(CCTV.gettw4gtvts(context, id[0]));
                    case "4gtv2":
                        return m3u8(CCTV.gettw4gtvts2(context, id[0]));
                    case "4gtv5":
                        return m3u8(CCTV.gettw5gtvts(context, id[0]));
                }
            }
            // Also reached for a named .m3u8 path that has no id or an unknown name.
            return Response.newFixedLengthResponse(Status.NOT_FOUND, "text/plain", "Not Found");
        } catch (Exception e) {
            // valueOf turns a null exception message into the text "null".
            return Response.newFixedLengthResponse(Status.INTERNAL_ERROR, "text/plain", String.valueOf(e.getMessage()));
        }
    }

    //参数为Base64编码的地址;查询串中的+被解成空格,先还原
    private static String param(IHTTPSession session, String name) {
        List<String> values = session.getParameters().get(name);
        if (values == null || values.isEmpty()) {
            return null;
        }
        // trim, then spaces back to +. If the query held "a+b" and parsing turned it into "a b",
        // the + is restored. Invalid Base64 throws IllegalArgumentException, which ends as a 500.
        return new String(Base64.getDecoder().decode(values.get(0).trim().replace(' ', '+')), StandardCharsets.UTF_8);
    }

    //CCTV的分片由TpTVTstobyte取,移动(cmvideo)的由NetFyDataFetcher取,其余由CCTV.Tstobyte取
    private Response segment(String url) throws Exception {
        // Substring tests, checked in this order, so a host matching both "cctv" and "cmvideo"
        // takes the first branch.
        String host = Uri.parse(url).getHost();
        if (host.contains("cctv")) {
            return bytes(CCTV.TpTVTstobyte(context, url));
        }
        if (host.contains("cmvideo")) {
            return NetFyDataFetcher.Tstobyte(url);
        }
        return CCTV.Tstobyte(url);
    }

    private static Response m3u8(String body) {
        // A body without #EXTM3U, null included, is still sent, but with status 500.
        boolean ok = body != null && body.contains("#EXTM3U");
        return Response.newFixedLengthResponse(ok ? Status.OK : Status.INTERNAL_ERROR, M3U8, String.valueOf(body));
    }

    private static Response bytes(byte[] data) {
        // An empty array is answered with 500 and a zero-length body.
        return Response.newFixedLengthResponse(data.length > 0 ? Status.OK : Status.INTERNAL_ERROR, "video/MP2T",
                new ByteArrayInputStream(data), data.length);
    }

    //上传的文件存为 HDTV/文件名.txt,下次启动时作为自定义分类读取
    private static Response upload(IHTTPSession session) throws Exception {
        Map<String, String> files = new HashMap<>();
        //浏览器以UTF-8发送中文文件名,未注明时nanohttpd按US-ASCII读
        session.getHeaders().computeIfPresent("content-type", (k, v) -> v.contains("charset") ? v : v + "; charset=UTF-8");
        // parseBody saves each uploaded file as a temporary file and puts its path in files under
        // the form field name. The name the browser sent lands in the parameters.
        session.parseBody(files);
        // getName keeps only the last path segment of the sent name.
        String name = new File(session.getParameters().get("file").get(0)).getName();
        // Only the last extension is cut. "list.m3u.txt" becomes list.m3u and is saved as
        // list.m3u.txt.
        name = name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name;
        File dir = new File(Environment.getExternalStorageDirectory(), "HDTV");
        dir.mkdirs();
        // REPLACE_EXISTING: an upload with an existing name overwrites the earlier list.
        Files.copy(new File(files.get("file")).toPath(), new File(dir, name + ".txt").toPath(), StandardCopyOption.REPLACE_EXISTING);
        return Response.newFixedLengthResponse(Status.OK, HTML, "<html><head><meta charset=\"utf-8\"></head><body>"
                + name + " 上传成功,重启app加载频道</body></html>");
    }

    //地址在几秒内回复2xx或3xx时为true
    public static boolean isWebsiteAccessible(String url) {
        try (okhttp3.Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            return response.code() >= 200 && response.code() < 400;
        } catch (Exception e) {
            return false;
        }
    }

    //第server号服务器上该频道的OTV地址,name带着主机名
    public static String OtvTs(String type, String id, String name, String server) {
        return "http://" + name + "/" + server + "/" + type + "/" + id + ".m3u8";
    }
}
