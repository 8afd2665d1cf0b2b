package com.norvivik.ios7launcher.launcher;

import static com.norvivik.ios7launcher.launcher.Screen.*;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeTest {

    @Test
    public void startShowsDockShortcutPagesAndInstalledAppsSortedInPagesOf16() throws Exception {
        for (int i = 0; i < 20; i++) install("org.example.app" + i, "org.example.app" + i + ".Main", String.format("App %02d", 19 - i));
        Home home = launch().get();

        assertEquals(Arrays.asList("Phone", "Mail", "Safari", "Music"), dock(home));
        assertEquals(Arrays.asList("Messages", "Calendar", "Photos", "Clock", "Camera", "Maps", "Weather", "Videos",
                "App Store", "Notes", "Stocks", "Reminders", "iTunes Store", "Game Center", "Cool Apps", "Newsstand"), page(home, 0));
        assertEquals(Arrays.asList("Compas", "Passbook", "Settings", "LinkedIn", "Tumblr", "Google+", "Twitter",
                "Facebook", "Instagram", "Search"), page(home, 1));
        assertEquals(4, pager(home).getAdapter().getCount());
        assertEquals(16, page(home, 2).size());
        assertEquals("App 00", page(home, 2).get(0));
        assertEquals(Arrays.asList("App 16", "App 17", "App 18", "App 19"), page(home, 3));
    }
}
