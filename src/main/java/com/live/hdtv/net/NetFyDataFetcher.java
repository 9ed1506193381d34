package com.live.hdtv.net;

import android.os.Build;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Dns;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.ResponseBody;

import org.nanohttpd.protocols.http.response.Response;
import org.nanohttpd.protocols.http.response.Status;

public class NetFyDataFetcher {
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .dns(new Dns() {
                @Override
                public List<InetAddress> lookup(String hostname) throws UnknownHostException {
                    if ("cache.ott.wasulive.itv.cmvideo.cn".equals(hostname)) {

                        String ss = getdnsip("wasulive.ott-resolver.example");
                        return Collections.singletonList(InetAddress.getByName(ss));
                    }
                    if ("cache.ott.bestlive.itv.cmvideo.cn".equals(hostname)) {
                        String ss = getdnsip("bestlive.ott-resolver.example");
                        return Collections.singletonList(InetAddress.getByName(ss));
                    }
                    if ("cache.ott.fifalive.itv.cmvideo.cn".equals(hostname)) {
                        String ss = getdnsip("fifalive.ott-resolver.example");
                        return Collections.singletonList(InetAddress.getByName(ss));
                    }
                    if ("cache.ott.ystenlive.itv.cmvideo.cn".equals(hostname)) {
                        String ss = getdnsip("ystenlive.ott-resolver.example");
                        return Collections.singletonList(InetAddress.getByName(ss));
                    }
                    if ("cache.ott.hnbblive.itv.cmvideo.cn".equals(hostname)) {
                        String ss = getdnsip("hnbblive.ott-resolver.example");
                        return Collections.singletonList(InetAddress.getByName(ss));
                    }

                    // 默认使用系统 DNS 解析
                    return Dns.SYSTEM.lookup(hostname);
                }


            })
            .connectTimeout(10, TimeUnit.SECONDS)
            .followRedirects(true)
            .protocols(Arrays.asList(Protocol.HTTP_2, Protocol.HTTP_1_1))
            .build();

    // 解析域名获取 IP，失败时使用预定义 IP
    private static String getdnsip(String hostname) {
        try {
            // 查询主机名对应的所有 IP 地址
            InetAddress[] addresses = InetAddress.getAllByName(hostname);
            if (addresses.length > 0) {
                String ipAddress = addresses[Math.min(1, addresses.length - 1)].getHostAddress();
                Log.d("TAG", "getdnsip: " + ipAddress);
                return ipAddress; // 返回第二个 IP 地址,只有一个时返回它
            }
        } catch (Exception e) {
            // 地址查找失败，忽略异常
        }

        // 如果解析失败，返回预定义的 IP
        return getPredefinedIp(hostname);
    }


    private static String getPredefinedIp(String host) {
        if (host.contains("wasulive")) {
            return "39.136.178.154";
        } else if (host.contains("bestlive")) {
            return "39.136.38.189";
        } else if (host.contains("ystenlive")) {
            return "39.137.39.59";
        } else if (host.contains("fifalive")) {
            return "39.134.69.16";
        } else if (host.contains("hnbblive")) {
            return "39.136.198.118";
        } else {
            return "39.136.29.103"; // 默认IP
        }
    }

    // 同步获取数据
    public static String getData(String streamUrl) {
        Request request = new Request.Builder()
                .url(streamUrl)
                .build();

        try (okhttp3.Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                return "Failed to retrieve data: " + response.code();
            }
            ResponseBody body = response.body();
            // 修改TS链接
            String responseBody = body.string();
            int lastIndex = streamUrl.lastIndexOf("/");
            String baseUrl = streamUrl.substring(0, lastIndex + 1);
            responseBody = responseBody.replaceAll("(?m)^(?!#|http)(.*ts.*)", baseUrl + "$1");
            StringBuilder modifiedResponse = new StringBuilder();
            for (String line : responseBody.split("\\n")) {
                if (line.contains(".ts")) {
                    try {
                        line = "http://localhost:8088/tvplay?tsurl=" + Utils.encodeToBase64(line);
                    } catch (Exception e) {
                        // 忽略编码错误
                    }
                }
                modifiedResponse.append(line + "\n");
            }
            return modifiedResponse.toString();
        } catch (IOException e) {
            return "An error occurred: " + e.getMessage();
        }
    }

    public static Response Tstobyte(String streamUrl) {
        Request request = new Request.Builder()
                .url(streamUrl)
                .addHeader("User-Agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_7) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/128.0.0.0 Safari/537.36")
                .build();

        okhttp3.Response response = null;
        try {
            response = client.newCall(request).execute();
            if (!response.isSuccessful()) {
                throw new IOException("Unexpected response: " + streamUrl + " " + response.code() + " " + response.message());
            }

            InputStream inputStream = response.body().byteStream();
          return   org.nanohttpd.protocols.http.response.Response.newChunkedResponse(Status.OK, "video/MP2T", inputStream);
        } catch (IOException e) {
            if (response != null)
                response.close();

            throw new RuntimeException("Failed to stream video: " + e.getMessage(), e);
        }
    }

    public static byte[] XsjTstobyte(String streamUrl) {
       Request request = new Request.Builder().url(streamUrl)
                .addHeader("User-Agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_7) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/128.0.0.0 Safari/537.36")
               .addHeader("Origin","https://www.tvbox123.com")

                .build();
        try (okhttp3.Response response = client.newCall(request).execute();
             InputStream inputStream = new BufferedInputStream(response.body().byteStream());
             ByteArrayOutputStream outputStream = new ByteArrayOutputStream()) {

            if (!response.isSuccessful()) {
                throw new IOException("Unexpected response: " + response.code() + " " + response.message());
            }

            byte[] buffer = new byte[8192];
            int bytesRead;
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, bytesRead);
            }

            return outputStream.toByteArray();
        } catch (IOException e) {
            throw rethrow(e);
        }
    }

    public static String get(String url) throws Exception {
        Request request = new Request.Builder().url(url).header("User-Agent", "Mozilla/5.0 (Windows NT 6.1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/80.0.3987.87 Safari/537.36")
                .header("Referer", "https://www.yntv.cn/")
                .build();
        try ( okhttp3.Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful()) throw new Exception("Unexpected code " + response);
            return response.body().string();
        }
    }

    public static byte[] getBytes(String url) {
        byte[] bs = new byte[0];
        Request request = new Request.Builder().url(url).header("User-Agent", "Mozilla/5.0 (Windows NT 6.1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/80.0.3987.87 Safari/537.36")
                .header("Referer", "https://www.yntv.cn/")
                .build();
        try (okhttp3.Response response = client.newCall(request).execute()) {

            if (response.isSuccessful()) {
                ResponseBody responseBody = response.body();
                if (responseBody != null) {
                    bs = responseBody.bytes();
                }
            } else {
                System.out.println("No content received. Response Code: " + response.code());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bs;
    }

    public static String getxsjData(String streamUrl) {
        Request request = new Request.Builder().url(streamUrl)
                .addHeader("User-Agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_7) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/128.0.0.0 Safari/537.36")
                .addHeader("Origin","https://www.tvbox123.com")
                .build();

        try (okhttp3.Response response = client.newCall(request).execute()) {
            if (response.isSuccessful() && response.body() != null) {
                // 修改TS链接
                String responseBody = response.body().string();
                StringBuilder modifiedResponse = new StringBuilder();
                for (String line : responseBody.split("\\n")) {
                    if (line.endsWith(".ts") || line.contains("bookmarkmanager.net")) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            try {
                                line = "http://localhost:8088/play?ts=" + Base64.getEncoder().encodeToString(line.getBytes());
                            } catch (Exception e) {
                                Log.e("TAG", "Error encoding: " + e.getMessage());
                            }
                        }
                    }

                    modifiedResponse.append(line + "\n");
                }

                return modifiedResponse.toString();
            } else {
                return "Failed to retrieve data: " + response.code();
            }
        } catch (IOException e) {
            Log.e("TAG", "Network error: " + e.getMessage());
            return "An error occurred: " + e.getMessage();
        }
    }

    public static String getyntvData(String streamUrl) {
        int lastIndex = streamUrl.lastIndexOf("/");
        final String referurl = streamUrl.substring(0, lastIndex + 1);  // 流地址所在目录
        Request request = new Request.Builder().url(streamUrl)
                .addHeader("User-Agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_7) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/128.0.0.0 Safari/537.36")
                .header("Referer", "https://www.yntv.cn/")
                .build();

        try (okhttp3.Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                return "Failed to retrieve data: " + response.code();
            }
            // 修改TS链接
            String responseBody = response.body().string();
            responseBody = responseBody.replaceAll("(?m)^(?!#|http)(.*ts.*)", referurl + "$1");
            StringBuilder modifiedResponse = new StringBuilder();
            for (String line : responseBody.split("\\n")) {
                if (line.contains(".ts")) {
                    try {
                        line = "http://localhost:8088/play?ts=" + Utils.encodeToBase64(line);
                    } catch (Exception e) {
                    }
                }
                modifiedResponse.append(line + "\n");
            }
            return modifiedResponse.toString();
        } catch (IOException e) {
            return "An error occurred: " + e.getMessage();
        }
    }

    // 不声明受检异常而直接重新抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
