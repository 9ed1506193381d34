/*
 * Holds one mutable tvtype string, set by the constructor or by setTvtype.
 */
package com.live.hdtv.Utils;

public class TvType {
    private String tvtype;
    public TvType(String tvtype) {
        this.tvtype = tvtype;
    }
    public String getTvtype() {
        return tvtype;
    }
    public void setTvtype(String tvtype) {
        this.tvtype = tvtype;
    }
}
