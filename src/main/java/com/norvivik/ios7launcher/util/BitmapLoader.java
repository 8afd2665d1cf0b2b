/*
 * Reads an image into memory once and decodes it twice: a bounds-only pass to learn its size, then
 * a real pass at a sample size chosen to fit both limits.
 */
package com.norvivik.ios7launcher.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes images scaled down to fit a size and pixel budget.
 */
public class BitmapLoader {

    /**
     * Decodes the image at the smallest power-of-two sample size that keeps both sides within
     * maxSize and width times height within maxPixels. options may be null; its other fields are
     * used as given. The stream is read to its end but not closed.
     */
    public static Bitmap decode(int maxSize, int maxPixels, InputStream in, BitmapFactory.Options options) throws IOException {
        // The whole stream is buffered because both decode passes run over the same bytes, and a
        // stream cannot be rewound.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        byte[] data = out.toByteArray();

        if (options == null) options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        int sample = 1;
        // The sample doubles until every limit holds. For example, 960x1440 with maxSize 470 and a
        // large maxPixels goes 1, then 2 (480x720, still too big), then 4 (240x360). The product
        // is taken in long so that large sides cannot overflow int.
        while (options.outWidth / sample > maxSize || options.outHeight / sample > maxSize
                || (long) (options.outWidth / sample) * (options.outHeight / sample) > maxPixels) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }
}
