package com.victor.zhongchou;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
