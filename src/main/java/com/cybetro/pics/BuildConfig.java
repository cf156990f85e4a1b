package com.cybetro.pics;

public final class BuildConfig {
}
