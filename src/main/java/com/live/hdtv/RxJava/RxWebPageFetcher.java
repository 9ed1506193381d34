/*
 * Searches a remote site for the hotel sources of one province, grouping the channels it finds by
 * server, and saves channel lists to external storage. fetchWebPage builds a form from
 * MainActivity.citystring and posts it with MainActivity.citycode in the query. It parses each
 * result block with Jsoup and returns the groups in a cold Observable, so the blocking request
 * runs only on subscription, on the thread the subscriber chooses. writeListToFile stands alone
 * and writes lines under HDTV/udp.
 */
package com.live.hdtv.RxJava;

import android.net.Uri;
import android.os.Environment;

import com.live.hdtv.MainActivity;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.rxjava3.core.Observable;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class RxWebPageFetcher {

    /**
     * One client per fetcher instance, reused by every subscription to fetchWebPage.
     */
    private final OkHttpClient client = new OkHttpClient();

    //按省份搜索酒店源,每个服务器一项:键为省份加服务器,值为"频道名,地址"列表
    public Observable<Map<String, List<String>>> fetchWebPage(String province) {
        return Observable.fromCallable(() -> {
            // The province arrives URL-encoded. The decoded name is both the fallback form value
            // and the prefix of every server key.
            String name = URLDecoder.decode(province, "UTF-8");
            //citystring为"字段&值&..."对,没有值的字段填省份
            String[] fields = MainActivity.citystring.split("&");
            FormBody.Builder form = new FormBody.Builder();
            // Steps two at a time over field/value pairs. For example "a&&b&x" gives a=<province>
            // and b=x, and "a&b&c" gives a=b and c=<province>. A pair with an empty field name is
            // skipped.
            for (int i = 0; i < fields.length; i += 2) {
                if (!fields[i].isEmpty()) {
                    form.add(fields[i], i + 1 < fields.length && !fields[i + 1].isEmpty() ? fields[i + 1] : name);
                }
            }
            Request request = new Request.Builder()
                    .url("http://tonkiang.us/hoteliptv.php?s=" + URLEncoder.encode(MainActivity.citycode, "UTF-8"))
                    .post(form.build())
                    .build();
            Map<String, List<String>> servers = new LinkedHashMap<>();
            // try-with-resources closes the response even when the status check throws, and that
            // IOException reaches the subscriber through onError.
            try (Response response = client.newCall(request).execute()) {
                if (!response.isSuccessful()) {
                    throw new IOException("Unexpected code " + response);
                }
                for (Element result : Jsoup.parse(response.body().string()).select("div.result")) {
                    String channel = result.select(".channel").text().trim();
                    String url = result.select(".m3u8").text().trim();
                    Uri uri = Uri.parse(url);
                    // Drops hits with no channel name, and hits whose address has no host, such as
                    // a relative or empty address.
                    if (!channel.isEmpty() && uri.getHost() != null) {
                        String server = name + uri.getHost() + "_" + uri.getPort();
                        // LinkedHashMap keeps servers in the order first seen, and each list keeps
                        // page order.
                        servers.computeIfAbsent(server, k -> new ArrayList<>()).add(channel + "," + url);
                    }
                }
            }
            return servers;
        });
    }

    //写入 HDTV/udp/fileName,下次启动时作为一个分类读取
    public static void writeListToFile(List<String> lines, String fileName) {
        File dir = new File(Environment.getExternalStorageDirectory(), "HDTV" + File.separator + "udp");
        dir.mkdirs();
        // FileWriter replaces an existing file of the same name. An IOException is only printed,
        // so the caller is not told of it.
        try (BufferedWriter writer = new BufferedWriter(new FileWriter(new File(dir, fileName)))) {
            // Joined with \n and no trailing newline, so an empty list gives an empty file.
            writer.write(String.join("\n", lines));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
