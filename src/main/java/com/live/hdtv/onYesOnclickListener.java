package com.live.hdtv;

public interface onYesOnclickListener {

    public void onYesClick();

}
