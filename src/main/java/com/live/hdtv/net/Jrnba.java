/*
 * Turns one schedule page into channel-list lines, one for each .match element. The page is read
 * through geteverydaydata, so a failed fetch parses as an empty document and yields an empty list.
 */
package com.live.hdtv.net;

import com.live.hdtv.RxJava.TVPares;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import java.util.ArrayList;
import java.util.List;

public class Jrnba {

    //读取jrkan页面,每场比赛一行"主队VS客队,webady://直播1#@webady://直播2",没有直播时为"标题,"
    public static List<String> getlist(String url) {
        List<String> list = new ArrayList<>();
        // Passing url as the base URI lets absUrl resolve relative hrefs into absolute ones.
        Document doc = Jsoup.parse(TVPares.geteverydaydata(url, "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/128.0.0.0 Safari/537.36", null), url);
        for (Element match : doc.select(".match")) {
            List<String> links = new ArrayList<>();
            for (Element link : match.select("a[href]")) {
                links.add("webady://" + link.absUrl("href"));
            }
            // Team names are joined with VS in page order. One .team gives its name alone, and
            // none gives an empty title before the comma.
            list.add(String.join("VS", match.select(".team").eachText()) + "," + String.join("#@", links));
        }
        return list;
    }
}
