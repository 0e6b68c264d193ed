package com.zalrerex.cloudlive;

public final class BuildConfig {
}
