/*
 * Sizes Glide's memory cache and bitmap pool at startup to 1.2 times the defaults that
 * MemorySizeCalculator computes for the device.
 */
package com.cybetro.a18;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.module.AppGlideModule;

@GlideModule
public final class MyAppGlideModule extends AppGlideModule {
    @Override
    public void applyOptions(Context c, GlideBuilder b) {
        MemorySizeCalculator calculator = new MemorySizeCalculator.Builder(c).build();
        int mem = calculator.getMemoryCacheSize();
        int bitmaps = calculator.getBitmapPoolSize();
        // The int cast truncates. For example, 10,000,000 bytes becomes 12,000,000, and a product
        // above Integer.MAX_VALUE clamps to that limit.
        b.setMemoryCache(new LruResourceCache((int)(mem*1.2)));
        b.setBitmapPool(new LruBitmapPool((int)(bitmaps*1.2)));
    }
}
