package com.live.hdtv.RxJava;

import android.content.Context;
import android.util.Log;

import com.live.hdtv.MainActivity;
import com.live.hdtv.Tool.MyUtils;
import com.live.hdtv.net.Utils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.nanohttpd.protocols.http.response.Status;

public class CCTV {
    private static final OkHttpClient client = new OkHttpClient ( );

    public static String tvid;
    public static String uid = "1234123122";
    public static byte[] TpTVTstobyte(Context ctx, String url) throws IOException {
        Request request = new Request.Builder ( )
                .url ( url )
                .addHeader ( "User-Agent", "cctv_app_tv" )
                .addHeader ( "Referer", "api.cctv.cn" )
                .addHeader ( "UID", uid )
                .build ( );

        try (Response response = client.newCall ( request ).execute ( );
             BufferedInputStream bisSource = new BufferedInputStream ( response.body ( ).byteStream ( ) );
             ByteArrayOutputStream byteStream = new ByteArrayOutputStream ( )
        ) {
            if (!response.isSuccessful ( )) {
                MyUtils.saveBooleanToSharedPreferences ( ctx,"ysptptv", tvid+"m", true );
                throw new IOException ( "Unexpected response: " + response.code ( ) + " " + response.message ( ) );
            }
            byte[] data = new byte[8192];
            int bytesRead;
            while ((bytesRead = bisSource.read ( data )) != -1) {
                byteStream.write ( data, 0, bytesRead );
            }
            return byteStream.toByteArray ( );
        } catch (IOException e) {
            MyUtils.saveBooleanToSharedPreferences ( ctx, "ysptptv", tvid+"m", true );
            throw e;
        }

    }

    public static org.nanohttpd.protocols.http.response.Response Tstobyte(String url) {
        Headers headers = new Headers.Builder()
                .add("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/131.0.0.0 Safari/537.36")
                .build();

        Request request = new Request.Builder()
                .url(url)
                .headers ( headers )
                .build();
        Response response = null;
        try  {
            response = client.newCall(request).execute();
            if (!response.isSuccessful()) throw new IOException("Unexpected response: "+url+" " + response.code() + " " + response.message());
            InputStream is = response.body().byteStream ( );
            return  org.nanohttpd.protocols.http.response.Response.newChunkedResponse ( Status.OK, "video/MP2T",is ) ;
        }  catch (IOException e) {
            if (response != null) {
                response.close ( );
            }
            throw new RuntimeException("Failed to stream video: " + e.getMessage(), e);
        }

    }
    public static org.nanohttpd.protocols.http.response.Response YspTstobyte(String url) {
        Log.d ( TAG, "Tstobyte22: "+url );
        Headers headers = new Headers.Builder()
                .add("User-Agent", "cctv_app_tv")
                .add("Referer", "api.cctv.cn")
                .add("Uid", "YOUR_UID")
                .build();

        Request request = new Request.Builder()
                .url(url)
                .headers ( headers )
                .build();
        Response response = null;
        try {
            response = client.newCall(request).execute();
            if (!response.isSuccessful()) throw new IOException("Unexpected response: "+url+" " + response.code() + " " + response.message());
            InputStream is = response.body().byteStream ( );
            return  org.nanohttpd.protocols.http.response.Response.newChunkedResponse ( Status.OK, "video/MP2T",is ) ;

        }   catch (IOException e) {
            if (response != null) {
                response.close ( );
            }
            throw new RuntimeException("Failed to stream video: " + e.getMessage(), e);
        }

    }

    public static String fetchM3U8Url(String url, String uid, String m) {
        String response = null;
        String nurl = url;
        try {
            do {
                Request request = new Request.Builder()
                        .url(nurl)
                        .addHeader("User-Agent", "cctv_app_tv")
                        .addHeader("Referer", "api.cctv.cn")
                        .addHeader("UID", uid)
                        .build();

                try (Response resp = client.newCall(request).execute()) {
                    if (resp.isSuccessful()) {
                        response = resp.body().string();
                        Pattern pattern = Pattern.compile(".*\\.m3u8\\?.*");
                        Matcher matcher = pattern.matcher(response);


                        if (matcher.find()) {
                            nurl = m + matcher.group();
                            System.out.println(nurl);
                        } else {
                            break;
                        }
                    } else {
                        throw new IOException("Unexpected code " + resp);
                    }
                }
            } while (true);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return response.replaceAll("(.*TS.*)", m + "$1");
    }
    private static String getUrl(String input) throws JSONException {
        String res = getcctv(input);
        Map<String, String> postdata = new HashMap<>();
        postdata.put("Accept", "application/json");
        postdata.put("User-Agent", "cctv_app_tv");
        String s = String.format("{\"rate\":\"\",\"systemType\":\"android\",\"model\":\"Sony-BRAVIA 4K\",\"id\":\"%s\",\"userId\":\"\",\"clientSign\":\"cctvVideo\",\"deviceId\":{\"serial\":\"\",\"imei\":\"\",\"android_id\":\"\"}}", res);
        try {
            res = postdata("https://ytpaddr.cctv.cn/gsnw/live", s, postdata);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        JSONObject jsonObject = new JSONObject(res).optJSONObject("data");
        JSONArray videoList = jsonObject.optJSONArray("videoList");
        return videoList.optJSONObject(0).optString("url");
    }
    public static String getcctv(String id) {
        Map<String, String> ytplist = new HashMap<>();
        ytplist.put("cctv1", "Live1717729995180256");
        ytplist.put("cctv2", "Live1718261577870260");
        ytplist.put("cctv3", "Live1718261955077261");
        ytplist.put("cctv4", "Live1718276148119264");
        ytplist.put("cctv5", "Live1719474204987287");
        ytplist.put("cctv5p", "Live1719473996025286");
        ytplist.put("cctv7", "Live1718276412224269");
        ytplist.put("cctv8", "Live1718276458899270");
        ytplist.put("cctv9", "Live1718276503187272");
        ytplist.put("cctv10", "Live1718276550002273");
        ytplist.put("cctv11", "Live1718276603690275");
        ytplist.put("cctv12", "Live1718276623932276");
        ytplist.put("cctv13", "Live1718276575708274");
        ytplist.put("cctv14", "Live1718276498748271");
        ytplist.put("cctv15", "Live1718276319614267");
        ytplist.put("cctv16", "Live1718276256572265");
        ytplist.put("cctv17", "Live1718276138318263");
        ytplist.put("cctv18", "Live1719392219423280");
        ytplist.put("cctv19", "Live1719392670442283");
        ytplist.put("cctv20", "Live1719392779653284");
        ytplist.put("cctv21", "Live1719392885692285");
        ytplist.put("cctv22", "Live1719392560433282");
        ytplist.put("cctv23", "Live1719392360336281");
        ytplist.put("cctv24", "Live1704872878572161");
        ytplist.put("cctv25", "Live1704966749996185");
        return ytplist.get(id);
    }
    public static String getdata(String url) {
        Request request = new Request.Builder()
                .url(url)
                .header("User-Agent", "Mozilla/5.0 (iPhone; CPU iPhone OS 17_5 like Mac OS X) AppleWebKit/605.1.15 (KHTML, like Gecko) CriOS/126.0.6478.54 Mobile/15E148 Safari/604.1")
                .header("Referer", "https://m2.iptv807.com/")
                .build();
        try (Response response = client.newCall(request).execute()) {
            if (response.isSuccessful()) {
                return response.body().string();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }
    public static String getdata2(String url) {
        Request request = new Request.Builder()
                .url(url)
                .header ( "User-Agent", "5888" )
                .header ( "Referer", "https://live.relay-site.example/" )
                .header ( "Connection", "keep-alive" )
                .build();
        try (Response response = client.newCall(request).execute()) {
            if (response.isSuccessful()) {
                return response.body().string();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }
    public static String postRequest(String url, String uid) {
        String json = String.format("{\"ap\":\"cctv_app_tv\",\"an\":\"央视投屏助手\",\"adid\":\"%s\",\"av\":\"1.1.7\"}", uid);
        RequestBody formBody = new FormBody.Builder().add("appcommon", json).add("url", url).build();
        Request request = new Request.Builder().url ( "https://ytpvdn.cctv.cn/cctvmobileinf/rest/cctv/videoliveUrl/getstream").post(formBody)
                .addHeader("User-Agent", "cctv_app_tv").addHeader("Referer", "api.cctv.cn").addHeader("UID", uid).build();
        try (Response response = client.newCall(request).execute()){
            if (!response.isSuccessful()) throw new IOException("Unexpected code " + response);
            return new JSONObject(response.body().string()).optString("url");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public final static MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    public static String postdata(String url, String json, Map<String, String> headers) throws IOException {
        RequestBody body = RequestBody.create(json, JSON);
        Request.Builder requestBuilder = new Request.Builder()
                .url(url)
                .post(body);

        if (headers != null && !headers.isEmpty()) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                requestBuilder.header(entry.getKey(), entry.getValue());
            }
        }

        Request request = requestBuilder.build();

        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("Unexpected code " + response);
            }
            return response.body().string();
        }
    }

    public static String getts(Context ctx, String data) throws JSONException {
        tvid = data;
        String url = getUrl(data);

        Log.d ( TAG, "getts: "+url );
        url = url == null ? null : postRequest(url, uid);
        if (url == null) return "An error occurred: no live address for " + data;
        Request request = new Request.Builder()
                .url(url)
                .addHeader("User-Agent", "cctv_app_tv")
                .addHeader("Referer", "api.cctv.cn")
                .addHeader("UID", uid)
                .build();
        try (Response response = client.newCall(request).execute()) {
            if (response.isSuccessful()) {
                String s = response.body().string();
                String base = url.substring(0, url.lastIndexOf("/") + 1);
                s = s.replaceAll("(?m)^(?!#|http)(.*ts.*)", base + "$1");
                StringBuilder m3u8content = new StringBuilder ( );
                for (String cn : s.split ( "\\n" )) {
                    if (cn.contains( ".ts" )) {
                        try {
                            cn = "http://localhost:8088/tvplay?tsurl=" + Utils.encodeToBase64 ( cn );
                        } catch (Exception e) {
                        }
                    }
                    m3u8content.append( cn + "\n" );
                }
                return m3u8content.toString ( ) ;
            } else {
                return "Failed to retrieve data: " + response.code();
            }
        } catch (IOException e) {
            return "An error occurred: " + e.getMessage();
        }
    }



    private static String TAG = "nnnnn";

    public static String gettw4gtvts(Context ctx, String data) throws JSONException {
        String assetUrl, url;
        if (MainActivity.tw4gtvurl.contains ( "aa" )|!MainActivity.tw4gtvurl.contains ( data )) {
            assetUrl = getdata("https://cdi.ofiii.com/ofiii_cdi/video/urls?device_type=pc&device_id=DEVICE_ID_PLACEHOLDER&media_type=channel&asset_id="+data+"&project_num=OFWEB00&puid=PUID_PLACEHOLDER");
            if (assetUrl == null) return null;
            assetUrl = new JSONObject(assetUrl).optJSONArray("asset_urls").optString(0);
            url = getdata(assetUrl);
            if (url == null) return null;
            url = assetUrl.substring(0, assetUrl.lastIndexOf("/") + 1) + url.split("\n")[url.split("\n").length - 1];
            MainActivity.tw4gtvurl = url;
        } else {
            url = MainActivity.tw4gtvurl;
        }
        return getdata(url);
    }
    public static String gettw4gtvts2(Context ctx, String data) {
        String playlist = getdata ( "http://203.0.113.10:4994/proxy?url=http%3A//203.0.113.10%3A5050/litv/"+data);
        if (playlist == null) return null;
        playlist = playlist.replace ( "http://203.0.113.10:4994/proxy?url=https%3A//litvpc-hichannel.cdn.hinet.net/live/", "https://ntdofifreepc.akamaized.net/live/" );
        return playlist;
    }
    public static String gettw5gtvts(Context ctx, String data) {
        String playlist = getdata ( "https://p.iptv200.com/v/4gtv.php?id="+data );
        if (playlist == null) return null;
        StringBuilder m3u8content = new StringBuilder ( );
        for (String cn : playlist.split ( "\\n" )) {
            if (cn.contains( ".ts" )) {
                try {
                    cn = "http://localhost:8088/tvplay?tsurl=" + Utils.encodeToBase64 ( cn );
                } catch (Exception e) {
                }
            }
            m3u8content.append( cn + "\n" );
        }
        return m3u8content.toString ( );
    }
    public static String getysptpts(Context ctx, String data) {
        String playlist = "http://www.stream-relay.example:35455/ysptp/"+data+".m3u8";
        playlist = getdata2 ( playlist);
        if (playlist == null) return null;
        playlist = playlist.replace( "http://www.stream-relay.example:35455/ysptp/"+data+".m3u8?ts=","" );
        StringBuilder m3u8content = new StringBuilder ( );
        for (String cn : playlist.split ( "\\n" )) {
            if (cn.contains( ".ts" )) {
                try {
                    cn = "http://localhost:8088/tvplay?tsurl=" + Utils.encodeToBase64 ( cn );
                } catch (Exception e) {
                }
            }
            m3u8content.append( cn + "\n" );
        }
        Log.d ( TAG, "getysptpts: " + m3u8content.toString ());
        return m3u8content.toString ( );
    }
    public static String ts(String url) {
        String[] parts = url.split("&");
        String info = parts[1];
        String token = postRequest(url.split("&")[0], uid);
        return fetchM3U8Url(token,uid,info);
    }
    public static String lookupip(String host){
        try {
            InetAddress ipAddress = InetAddress.getByName(host);
            return ipAddress.getHostAddress();
        } catch (UnknownHostException e) {
            System.err.println("Could not resolve the IP address for " + host);
            e.printStackTrace();
            return "";
        }
    }
}
