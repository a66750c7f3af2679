package com.ibm.homeScreen;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
