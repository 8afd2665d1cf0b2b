/*
 * Wraps another drawable and, on each draw, resizes it to cover this drawable's bounds with its
 * aspect ratio kept, centres it, and clips away the overflow. Alpha and color filter pass straight
 * through to the wrapped drawable, while opacity is always reported as opaque.
 */
package com.norvivik.ios7launcher.util;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Draws the system wallpaper over its bounds, scaled to cover them and centred.
 */
public class WallpaperDrawable extends Drawable {
    private final Drawable wallpaper;

    public WallpaperDrawable(Drawable wallpaper) {
        this.wallpaper = wallpaper;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        int width = wallpaper.getIntrinsicWidth();
        int height = wallpaper.getIntrinsicHeight();
        // A drawable with no intrinsic size, such as a plain color, reports -1 here and is simply
        // stretched to the bounds.
        if (width <= 0 || height <= 0) {
            wallpaper.setBounds(bounds);
        } else {
            // The larger ratio covers both sides; the overflow is split evenly, e.g. a 200x100
            // wallpaper in 100x100 bounds is drawn 200 wide from -50.
            float scale = Math.max(bounds.width() / (float) width, bounds.height() / (float) height);
            int scaledWidth = Math.round(width * scale);
            int scaledHeight = Math.round(height * scale);
            int left = bounds.left + (bounds.width() - scaledWidth) / 2;
            int top = bounds.top + (bounds.height() - scaledHeight) / 2;
            wallpaper.setBounds(left, top, left + scaledWidth, top + scaledHeight);
        }
        // Saving and restoring undo the clip, so it does not carry over to later drawing on the
        // same canvas.
        canvas.save();
        canvas.clipRect(bounds);
        wallpaper.draw(canvas);
        canvas.restore();
    }

    @Override
    public void setAlpha(int alpha) {
        wallpaper.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        wallpaper.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Reported as opaque whatever the wrapped drawable or the alpha set on it.
        return PixelFormat.OPAQUE;
    }
}
