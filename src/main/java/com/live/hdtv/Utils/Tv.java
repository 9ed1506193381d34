/*
 * Holds one mutable entry made of four strings (tvname, addr, num, tvid), all set by the
 * constructor and exposed through getters and setters. ReadJSONFile puts a type or a fixed marker
 * in num, and a padded index, a marker or an empty string in tvid. The adapters display tvname,
 * and TvAdapter2 also displays tvid.
 */
package com.live.hdtv.Utils;

public class Tv {
    private String tvname;
    private String addr;
    private String num;
    private String tvid;
    public Tv(String tvname, String addr,String num,String tvid) {
        this.tvname = tvname;
        this.addr = addr;
        this.num = num;
        this.tvid = tvid;
    }

    public String getAddr() {
        return addr;
    }

    public String getNum() {
        return num;
    }

    public String getTvid() {
        return tvid;
    }

    public String getTvname() {

        return tvname;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setTvid(String tvid) {
        this.tvid = tvid;
    }

    public void setTvname(String tvname) {
        this.tvname = tvname;
    }

    @Override
    public String toString() {
        return "Tv{" +
                "tvname='" + tvname + '\'' +
                ", addr='" + addr + '\'' +
                ", num=" + num +
                ", tvid='" + tvid + '\'' +
                '}';
    }
}
