package com.cybetro.runtimepermissions;

public final class BuildConfig {
}
