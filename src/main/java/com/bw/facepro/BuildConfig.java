package com.bw.facepro;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
