package com.solmero.cameraxfree;

public final class BuildConfig
{
    public static final boolean DEBUG = true;
}
