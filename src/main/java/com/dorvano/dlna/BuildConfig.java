package com.dorvano.dlna;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
