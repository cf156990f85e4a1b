package com.cybetro.realm;

public final class BuildConfig {
}
