package com.beltatix.guitar;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
