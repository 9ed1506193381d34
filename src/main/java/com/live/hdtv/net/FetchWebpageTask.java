package com.live.hdtv.net;

import android.os.AsyncTask;

import com.live.hdtv.RxJava.TVPares;

/**
 * Fetches a page and keeps its trimmed text in proxyHost: the host that replaces "56528d" in
 * webproxy:// addresses. Until a page was read, proxyHost is "56528d" and an address is used as
 * written.
 */
public class FetchWebpageTask extends AsyncTask<String, Void, String> {

    public static String proxyHost = "56528d";

    @Override
    protected String doInBackground(String... urls) {
        return TVPares.geteverydaydata(urls[0], "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/128.0.0.0 Safari/537.36", null).trim();
    }

    @Override
    protected void onPostExecute(String result) {
        if (!result.isEmpty()) {
            proxyHost = result;
        }
    }
}
