package com.live.hdtv;

public final class EmptyMarkerOne {}
