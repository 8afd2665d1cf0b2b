/*
 * Robolectric tests of Home's screens. They cover the dock, two fixed shortcut pages, installed
 * apps sorted by label in pages of 16, and shortcuts that take over matching apps. They also check
 * taps, long-press uninstall, icon sizing after layout, reloading on package broadcasts, and the
 * handling of Home, Back and a new main intent. Apps are installed, and pages read back as lists
 * of labels, through the static helpers from Screen.
 */
package com.norvivik.ios7launcher.launcher;

import static com.norvivik.ios7launcher.launcher.Screen.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.norvivik.ios7launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeTest {

    @Test
    public void startShowsDockShortcutPagesAndInstalledAppsSortedInPagesOf16() throws Exception {
        // Labels run backwards from App 19 to App 00, so the pages come out in order only if Home
        // sorts by label rather than by install order. Twenty apps fill page 2 with App 00 to App
        // 15 and leave four for page 3.
        for (int i = 0; i < 20; i++) install("org.example.app" + i, "org.example.app" + i + ".Main", String.format("App %02d", 19 - i));
        Home home = launch().get();

        assertEquals(Arrays.asList("Phone", "Mail", "Safari", "Music"), dock(home));
        assertEquals(Arrays.asList("Messages", "Calendar", "Photos", "Clock", "Camera", "Maps", "Weather", "Videos",
                "App Store", "Notes", "Stocks", "Reminders", "iTunes Store", "Game Center", "Cool Apps", "Newsstand"), page(home, 0));
        assertEquals(Arrays.asList("Compas", "Passbook", "Settings", "LinkedIn", "Tumblr", "Google+", "Twitter",
                "Facebook", "Instagram", "Search"), page(home, 1));
        // Two fixed shortcut pages plus two pages of installed apps.
        assertEquals(4, pager(home).getAdapter().getCount());
        assertEquals(16, page(home, 2).size());
        assertEquals("App 00", page(home, 2).get(0));
        assertEquals(Arrays.asList("App 16", "App 17", "App 18", "App 19"), page(home, 3));
    }

    @Test
    public void lastPageIsShownWhenTheLastAppInLabelOrderIsHidden() throws Exception {
        // Zz Weather sorts last but is hidden, so the last page must still exist and hold App 16
        // alone. The page count follows the visible apps: 17 give 16 plus 1.
        for (int i = 0; i < 17; i++) install("org.example.app" + i, "org.example.app" + i + ".Main", String.format("App %02d", i));
        install("org.example.weather", "org.example.weather.WeatherActivity", "Zz Weather");
        Home home = launch().get();

        assertEquals(4, pager(home).getAdapter().getCount());
        assertEquals(16, page(home, 2).size());
        assertEquals(Collections.singletonList("App 16"), page(home, 3));
    }

    @Test
    public void shortcutTakesTheMatchingAppWhichLeavesTheInstalledPages() throws Exception {
        // The settings, gallery and notes apps each match a shortcut on the fixed pages; Zeta
        // matches none.
        install("com.android.settings", "com.android.settings.Settings", "System settings");
        install("com.android.gallery3d", "com.android.gallery3d.app.AlbumMain", "Gallery");
        install("org.example.notes", "org.example.notes.NotesActivity", "My notes");
        install("org.example.zeta", "org.example.zeta.Main", "Zeta");
        Home home = launch().get();

        // Neither the settings, gallery and notes apps nor the launcher itself is on the installed-app page.
        assertEquals(3, pager(home).getAdapter().getCount());
        assertEquals(Collections.singletonList("Zeta"), page(home, 2));
        page(home, 1);
        label(home.getWindow().getDecorView(), "Settings").performClick();
        assertEquals(new ComponentName("com.android.settings", "com.android.settings.Settings"),
                shadowOf(home).getNextStartedActivity().getComponent());
        // No app matches Compas here, so tapping it starts nothing.
        label(home.getWindow().getDecorView(), "Compas").performClick();
        assertNull(shadowOf(home).getNextStartedActivity());
        page(home, 0);
        label(home.getWindow().getDecorView(), "Photos").performClick();
        // "Gallery" and "My notes" differ from the shortcut labels Photos and Notes, so the match
        // cannot come from the label.
        assertEquals("com.android.gallery3d.app.AlbumMain", shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        label(home.getWindow().getDecorView(), "Notes").performClick();
        assertEquals("org.example.notes.NotesActivity", shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tappingAnInstalledAppStartsIt() throws Exception {
        install("org.example.zeta", "org.example.zeta.Main", "Zeta");
        Home home = launch().get();
        page(home, 2);

        label(home.getWindow().getDecorView(), "Zeta").performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(new ComponentName("org.example.zeta", "org.example.zeta.Main"), started.getComponent());
        // An installed app starts with ACTION_MAIN on its exact component.
        assertEquals(Intent.ACTION_MAIN, started.getAction());
    }

    @Test
    public void tappingADockItemStartsItsIntent() throws Exception {
        Home home = launch().get();

        label(home.findViewById(R.id.faves_and_recents), "Phone").performClick();
        // The dock's Phone entry starts a dial intent, not an app component.
        assertEquals(Intent.ACTION_DIAL, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
    }

    @Test
    public void longPressOnAnInstalledAppOffersUninstall() throws Exception {
        install("org.example.zeta", "org.example.zeta.Main", "Zeta");
        Home home = launch().get();
        page(home, 0);
        // A shortcut does not handle a long press, so performLongClick returns false. Only
        // installed apps offer the menu.
        assertFalse(label(home.getWindow().getDecorView(), "Messages").performLongClick());
        page(home, 2);

        assertTrue(label(home.getWindow().getDecorView(), "Zeta").performLongClick());
        ShadowAlertDialog menu = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        // The first menu item is Uninstall, and choosing it starts a delete intent for the app's
        // package.
        assertEquals("Uninstall", ((android.view.MenuItem) menu.getAdapter().getItem(0)).getTitle());
        menu.clickOnItem(0);
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals("android.intent.action.DELETE", started.getAction());
        assertEquals(Uri.parse("package:org.example.zeta"), started.getData());
    }

    @Test
    public void iconsAreBuiltToTheCellAfterLayoutWithArtworkOrMask() throws Exception {
        install("com.android.contacts", "com.android.contacts.activities.PeopleActivity", "Contacts");
        install("org.example.zeta", "org.example.zeta.Main", "Zeta");
        Home home = launch().get();
        page(home, 2);
        View grid = ((Home.HomePagesAdapter) pager(home).getAdapter()).getItem(2).getView();
        // Expected icon side: a quarter of the grid after 16 pixels of padding, using integer
        // division, times 0.9 across or 0.7 down, capped at 57. For example, a 320x400 grid gives
        // min(57, 68, 67) = 57.
        int size = Math.min(57, Math.min((int) ((grid.getWidth() - 16) / 4 * 0.9), (int) ((grid.getHeight() - 16) / 4 * 0.7)));

        Bitmap contacts = icon(label(grid, "Contacts"), size);
        Bitmap artwork = BitmapFactory.decodeResource(home.getResources(), R.drawable.ic_contacts);
        // The centre of the Contacts icon must match pixel (30, 30) of the ic_contacts artwork.
        assertEquals(artwork.getPixel(30, 30), contacts.getPixel(size / 2, size / 2));
        Bitmap own = icon(label(grid, "Zeta"), size);
        // Zeta has no artwork, so its icon must keep red at the centre and be fully transparent at
        // the corner.
        assertEquals(Color.RED, own.getPixel(size / 2, size / 2));
        assertEquals(0, Color.alpha(own.getPixel(0, 0)));
        View dock = home.findViewById(R.id.faves_and_recents);
        icon(label(dock, "Phone"), 50);
        // Dock icons are built at 50, and the label's bottom sits flush with the dock's bottom.
        assertEquals(dock.getHeight(), label(dock, "Phone").getBottom());

        // Made in code with only a context, the dock still has its icon size.
        ApplicationsStackLayout inCode = new ApplicationsStackLayout(home);
        // Laying out with an empty favourites list must not throw. Finishing without an exception
        // is the whole check.
        inCode.setFavorites(new ArrayList<AppItem>());
        inCode.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        inCode.layout(0, 0, 400, 100);
    }

    private static Bitmap icon(TextView label, int size) {
        BitmapDrawable icon = (BitmapDrawable) label.getCompoundDrawables()[1];
        // Both the bounds width and the bitmap height must equal the cell size, so the icon is
        // built at that size, not only scaled when drawn.
        assertEquals(size, icon.getBounds().width());
        assertEquals(size, icon.getBitmap().getHeight());
        return icon.getBitmap();
    }

    @Test
    public void packageBroadcastReloadsTheAppsAndRebuildsThePages() throws Exception {
        install("org.example.zeta", "org.example.zeta.Main", "Zeta");
        Home home = launch().get();
        assertEquals(Collections.singletonList("Zeta"), page(home, 2));

        install("org.example.alpha", "org.example.alpha.Main", "Alpha");
        // The broadcast, not the install alone, makes Home reload. The new app slots in by label
        // before Zeta.
        home.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:org.example.alpha")));
        idle();
        assertEquals(Arrays.asList("Alpha", "Zeta"), page(home, 2));

        // Removal works the same way: the activity is dropped first, then Home is told by
        // broadcast.
        shadowOf(home.getPackageManager()).removeActivity(new ComponentName("org.example.zeta", "org.example.zeta.Main"));
        home.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:org.example.zeta")));
        idle();
        assertEquals(Collections.singletonList("Alpha"), page(home, 2));
    }

    @Test
    public void homeAndBackAreConsumedAndANewMainIntentClosesPanels() throws Exception {
        org.robolectric.android.controller.ActivityController<Home> controller = launch();
        Home home = controller.get();
        for (int key : new int[] {KeyEvent.KEYCODE_HOME, KeyEvent.KEYCODE_BACK}) {
            // Both the down and the up event must be consumed for Home and for Back, and the
            // activity must not be finishing afterwards.
            assertTrue(home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key)));
            assertTrue(home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key)));
        }
        assertFalse(home.isFinishing());

        home.openOptionsMenu();
        idle();
        // The open options menu adds a second window root. A new ACTION_MAIN intent must close it,
        // leaving one.
        assertEquals(2, WindowManagerGlobal.getInstance().getViewRootNames().length);
        controller.newIntent(new Intent(Intent.ACTION_MAIN));
        idle();
        assertEquals(1, WindowManagerGlobal.getInstance().getViewRootNames().length);
    }
}
