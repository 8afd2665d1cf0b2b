/*
 * Robolectric tests of how Home applies the gogonea preferences: the wallpaper source, the status
 * bar and its fullscreen flag, the options-menu intents, and changes made in SettingsActivity
 * taking effect on resume. The SystemWallpaper shadow makes the wallpaper manager hand back the
 * bitmap set on it. The system-wallpaper path can then be checked with a known two-colour image,
 * whose drawn pixels prove the scaling and centring.
 */
package com.norvivik.ios7launcher.launcher;

import static com.norvivik.ios7launcher.launcher.Screen.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.BatteryManager;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.norvivik.ios7launcher.R;
import com.norvivik.ios7launcher.SettingsActivity;
import com.norvivik.ios7launcher.util.WallpaperDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWallpaperManager;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = HomeSettingsTest.SystemWallpaper.class)
public class HomeSettingsTest {

    /** Robolectric's wallpaper manager keeps a wallpaper that is set, but hands out none. */
    @Implements(WallpaperManager.class)
    public static class SystemWallpaper extends ShadowWallpaperManager {
        /**
         * Wraps the stored system bitmap in a BitmapDrawable, or returns null when none has been
         * set. Null is what Home sees until setSystemWallpaper runs.
         */
        @Implementation
        protected Drawable peekDrawable() {
            Bitmap bitmap = getBitmap(WallpaperManager.FLAG_SYSTEM);
            return bitmap == null ? null : new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(), bitmap);
        }

        @Implementation
        protected Drawable getDrawable() {
            return peekDrawable();
        }
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("gogonea", 0);
    }

    private static Drawable background(Home home) {
        return home.getWindow().getDecorView().getBackground();
    }

    /**
     * Identifies the fallback background by its top-left pixel: any BitmapDrawable whose first
     * pixel is rgb(26, 34, 56) counts as the one the tests expect.
     */
    private static boolean isMainBg(Drawable background) {
        return background instanceof BitmapDrawable
                && ((BitmapDrawable) background).getBitmap().getPixel(0, 0) == Color.rgb(26, 34, 56);
    }

    /** A 40x80 wallpaper, red on the left half and blue on the right. */
    private static void setSystemWallpaper() throws Exception {
        // The two halves differ so that a drawn screen shows which side of the image reached each
        // edge.
        Bitmap wallpaper = Bitmap.createBitmap(40, 80, Bitmap.Config.ARGB_8888);
        wallpaper.eraseColor(Color.RED);
        new Canvas(wallpaper).drawRect(20, 0, 40, 80, paint(Color.BLUE));
        WallpaperManager.getInstance(RuntimeEnvironment.getApplication()).setBitmap(wallpaper);
    }

    private static Paint paint(int color) {
        Paint paint = new Paint();
        paint.setColor(color);
        return paint;
    }

    @Test
    public void wallpaperComesFromTheBundledFileOrTheSystem() throws Exception {
        // The bundled 960x1440 file on the 320x470 screen: halved twice to fit 470 on both sides.
        Bitmap bundled = ((BitmapDrawable) background(launch().get())).getBitmap();
        assertEquals(240, bundled.getWidth());
        assertEquals(360, bundled.getHeight());

        // A wallpaper name with no matching file must fall back to the plain background instead of
        // failing.
        prefs().edit().putString("wallpaper", "missing.png").commit();
        assertTrue(isMainBg(background(launch().get())));

        // "custom" selects the system wallpaper. With none set yet, Home also shows the fallback.
        prefs().edit().putString("wallpaper", "custom").commit();
        Home home = launch().get();
        assertTrue(isMainBg(background(home)));
        setSystemWallpaper();
        // The wallpaper-changed broadcast must make the running Home pick up the new wallpaper
        // without a relaunch.
        home.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        idle();
        assertTrue(background(home) instanceof WallpaperDrawable);
        // Scaled to cover the window and centred: red to the left edge, blue to the right.
        Bitmap screen = Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888);
        // Trace: 40x80 in 320x470 gives scale max(8, 5.875) = 8, so the image is drawn 320x640
        // from top -85 and left 0. The width fits exactly, so red begins at x 0 and blue ends at x
        // 319.
        background(home).setBounds(0, 0, 320, 470);
        background(home).draw(new Canvas(screen));
        assertEquals(Color.RED, screen.getPixel(0, 0));
        assertEquals(Color.BLUE, screen.getPixel(319, 469));
        // A fresh launch with "custom" set must use the system wallpaper straight away.
        assertTrue(background(launch().get()) instanceof WallpaperDrawable);
    }

    @Test
    public void statusBarShowsTimeAndBatteryUntilPausedOrIsHidden() throws Exception {
        // Sent sticky before launch, so the status bar's registration returns it and shows 42%
        // without any further broadcast.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(battery(42));
        ActivityController<Home> controller = launch();
        Home home = controller.get();
        // While the status bar is shown, the window is fullscreen.
        assertTrue((home.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals(View.VISIBLE, home.findViewById(R.id.status_bar_ct).getVisibility());
        assertTrue(((TextView) home.findViewById(R.id.status_time)).getText().length() > 0);
        TextView battery = (TextView) home.findViewById(R.id.status_battery);
        assertEquals("42%", battery.getText().toString());
        home.sendBroadcast(battery(43));
        idle();
        assertEquals("43%", battery.getText().toString());
        // After pause the receiver is gone, so 44 never reaches the view.
        controller.pause();
        home.sendBroadcast(battery(44));
        idle();
        assertEquals("43%", battery.getText().toString());

        // With the status bar disabled, Home hides its container and leaves the window without the
        // fullscreen flag.
        prefs().edit().putBoolean("status_bar_enabled", false).commit();
        home = launch().get();
        assertEquals(View.GONE, home.findViewById(R.id.status_bar_ct).getVisibility());
        assertEquals(0, home.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private static Intent battery(int level) {
        return new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100);
    }

    private static Intent choose(Home home, int id) {
        // Runs the options-menu item with this id as a tap would, then returns the activity that
        // started, or null if none did.
        home.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, id, 0);
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void optionsMenuItemsStartTheirIntents() throws Exception {
        Home home = launch().get();
        // Menu ids 2 to 7 are, in order: the wallpaper chooser, this settings screen, system
        // settings, the publisher search, this app's store page and a feedback mail.
        assertEquals(new ComponentName(home, SettingsActivity.class), choose(home, 3).getComponent());
        assertEquals(Settings.ACTION_SETTINGS, choose(home, 4).getAction());
        assertEquals(Uri.parse("market://search?q=pub:YOUR_PUBLISHER"), choose(home, 5).getData());
        assertEquals(Uri.parse("market://details?id=com.norvivik.ios7launcher"), choose(home, 6).getData());
        assertEquals("mailto:support%40example.com?subject=Feedback%20Launcher", choose(home, 7).getDataString());
        Intent chooser = choose(home, 2);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The wallpaper item wraps ACTION_SET_WALLPAPER in a chooser, so the inner intent is read
        // back through EXTRA_INTENT.
        assertEquals(Intent.ACTION_SET_WALLPAPER, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        // With no app for market links, Rate opens the store's web page.
        Uri web = Uri.parse("https://play.google.com/store/apps/details?id=com.norvivik.ios7launcher");
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "org.example.browser.Main";
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser);
        // Only the web link has a handler, and checkActivities makes starting an unresolvable
        // intent fail. The market intent therefore fails, and its web fallback is what gets
        // started.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertEquals(web, choose(home, 6).getData());
    }

    @Test
    public void settingsScreenChangesWhatHomeShowsOnResume() throws Exception {
        ActivityController<Home> home = launch();
        // The settings screen writes to the shared gogonea file, so unchecking the status bar and
        // choosing "custom" here change what Home reads.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ((CheckBoxPreference) settings.findPreference("status_bar_enabled")).setChecked(false);
        ((ListPreference) settings.findPreference("wallpaper")).setValue("custom");
        // Home applies the changes on resume. "custom" with no system wallpaper set gives the
        // fallback background.
        home.pause().resume();
        idle();

        assertEquals(View.GONE, home.get().findViewById(R.id.status_bar_ct).getVisibility());
        assertTrue(isMainBg(background(home.get())));
    }
}
