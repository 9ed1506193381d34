/*
 * Two small helpers: a random IPv4 string, and a playable address for a channel id taken from
 * MiguTV.
 */
package com.live.hdtv.net;

import java.util.Random;

public class TvTools {

    private static final Random random = new Random();

    //随机生成一个IPv4地址
    public static String mgrandip() {
        // The first octet is 1–223, the middle two are 0–255 and the last is 1–254.
        return (random.nextInt(223) + 1) + "." + random.nextInt(256) + "." + random.nextInt(256) + "." + (random.nextInt(254) + 1);
    }

    //MiguTV中该频道的播放地址(去掉useragent=后缀),未知频道返回空字符串
    public static String mgcheck(String id) {
        String url = MiguTV.getplayurl(id);
        // split keeps the whole address when it contains no useragent=.
        return url == null ? "" : url.split("useragent=")[0];
    }
}
