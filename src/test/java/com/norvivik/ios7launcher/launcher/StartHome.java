/*
 * Launches Home, prints the labels of the dock and of each page, then draws the whole window into
 * a bitmap and saves it as a PNG.
 */
package com.norvivik.ios7launcher.launcher;

import static com.norvivik.ios7launcher.launcher.Screen.*;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the program: launches Home as Android launches a home screen, prints what the screen
 * shows and writes target/home.png. Run with mvn -q test -Dtest=StartHome (mvn test skips it).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartHome {

    @Test
    public void start() throws Exception {
        Home home = launch().get();
        System.out.println("Dock: " + dock(home));
        // Pages are counted from the adapter, and that same count is printed as the number of
        // indicator dots.
        int pages = pager(home).getAdapter().getCount();
        for (int i = 0; i < pages; i++) System.out.println("Page " + i + ": " + page(home, i));
        System.out.println("Indicator dots: " + pages);
        // Returns to page 0 so that the screenshot shows the first page.
        page(home, 0);
        View decor = home.getWindow().getDecorView();
        // The decor's size comes from the layout done during launch, and a zero width or height
        // would make createBitmap throw. The NATIVE graphics mode makes draw render real pixels.
        Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(screen));
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/home.png");
    }
}
