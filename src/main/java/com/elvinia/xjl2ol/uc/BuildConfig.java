package com.elvinia.xjl2ol.uc;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
