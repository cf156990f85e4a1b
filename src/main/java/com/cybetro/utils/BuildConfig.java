package com.cybetro.utils;

public final class BuildConfig {
}
