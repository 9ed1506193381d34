package com.live.hdtv.net;

import android.os.AsyncTask;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Fetches a page and keeps its trimmed text in textView: the host that replaces "56528d" in
 * webproxy:// addresses. Until a page was read, textView is "56528d" and an address is used as
 * written.
 */
public class FetchWebpageTask extends AsyncTask<String, Void, String> {

    public static String textView = "56528d";

    @Override
    protected String doInBackground(String... urls) {
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(urls[0]).build()).execute()) {
            return response.isSuccessful() ? response.body().string().trim() : null;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(String result) {
        if (result != null && !result.isEmpty()) {
            textView = result;
        }
    }
}
