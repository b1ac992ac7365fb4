/*
 * Decodes drawable resources once into a map held by a single shared instance, and hands out
 * scaled copies through static methods. load and loadScaled both go through source(), so the first
 * call for an id pays for the decode and later calls only scale. Sources live until clear()
 * recycles them, while returned copies belong to the caller and go back through recycle(). Every
 * call shares the one map, which has no locking.
 */
package com.evrotia.goscreenlock.theme.changeful.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.HashMap;

/**
 * Loads drawables as bitmaps at a given size. Each drawable is decoded once and its source kept
 * until clear(); every load returns a new scaled copy that the caller may recycle. A resource that
 * can't be decoded gives null, so callers retry on their next draw.
 */
public final class BitmapLoader {
    private static final BitmapLoader instance = new BitmapLoader();

    private final HashMap<Integer, Bitmap> sources = new HashMap<Integer, Bitmap>();

    public static BitmapLoader getInstance() {
        return instance;
    }

    public static Bitmap load(final Resources res, final int id, final int size) {
        return load(res, id, size, size);
    }

    public static Bitmap load(final Resources res, final int id, final int width, final int height) {
        final Bitmap source = instance.source(res, id);
        // createScaledBitmap rejects sizes below 1, so those sizes give null, though the source
        // has already been decoded and cached.
        if (source == null || width <= 0 || height <= 0) {
            return null;
        }
        return Bitmap.createScaledBitmap(source, width, height, true);
    }

    /**
     * Scales to the given width and keeps the aspect ratio.
     */
    public static Bitmap loadScaled(final Resources res, final int id, final int width) {
        final Bitmap source = instance.source(res, id);
        if (source == null) {
            return null;
        }
        // Height keeps the ratio by integer division: a 200x100 source asked for width 50 gets
        // 50*100/200 = 25, while width 1 gets 0, which load turns into null.
        return load(res, id, width, width * source.getHeight() / source.getWidth());
    }

    public static void recycle(final Bitmap bitmap) {
        if (bitmap != null) {
            bitmap.recycle();
        }
    }

    public static void recycle(final Bitmap[] bitmaps) {
        if (bitmaps != null) {
            for (Bitmap bitmap : bitmaps) {
                recycle(bitmap);
            }
        }
    }

    /**
     * Recycles and forgets every decoded source.
     */
    public void clear() {
        for (Bitmap bitmap : sources.values()) {
            bitmap.recycle();
        }
        sources.clear();
    }

    /**
     * The cache is keyed by id alone, so on a hit the Resources argument is not used.
     */
    private Bitmap source(final Resources res, final int id) {
        Bitmap bitmap = sources.get(id);
        if (bitmap == null) {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            // Mutable, so scaling to the source's own size still returns a copy.
            options.inMutable = true;
            bitmap = BitmapFactory.decodeResource(res, id, options);
            if (bitmap != null) {
                sources.put(id, bitmap);
            }
        }
        return bitmap;
    }
}
