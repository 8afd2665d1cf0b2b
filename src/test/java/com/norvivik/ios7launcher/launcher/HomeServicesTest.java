/*
 * Robolectric tests of Home's links to outside code. Ad and analytics calls are checked through
 * the log lines recorded under each library's tag. The lock-screen chain runs from Home through
 * MainService to IphoneLockscreenActivity and back. Home is launched and its views found through
 * the static helpers from Screen.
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
import android.widget.SeekBar;

import com.norvivik.ios7launcher.MyApplication;
import com.norvivik.ios7launcher.R;
import com.norvivik.ios7launcher.lock.IphoneLockscreenActivity;
import com.norvivik.ios7launcher.lock.MainService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeServicesTest {

    /**
     * Returns true when any entry logged under tag has exactly this message. Entries are compared
     * whole, so a prefix or extra text does not match.
     */
    private static boolean logged(String tag, String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.equals(message)) return true;
        }
        return false;
    }

    @Test
    public void adShortcutsShowTheirAdNetwork() throws Exception {
        Home home = launch().get();
        // Clears the launch-time logs so that only the calls made by the tap are seen.
        ShadowLog.clear();
        label(home.getWindow().getDecorView(), "iTunes Store").performClick();
        assertTrue(logged("StartAppAd", "showAd"));

        ShadowLog.clear();
        page(home, 1);
        label(home.getWindow().getDecorView(), "Compas").performClick();
        // A second-page shortcut may go to any one of four networks, so the test accepts whichever
        // of their logged show calls appears.
        assertTrue(logged("StartAppAd", "showAd") || logged("AppLovinInterstitialAd", "show APPLOVIN_ID")
                || logged("AdColony", "show video ad ADCOLONY_ZONE_ID") || logged("MobileCore", "showOfferWall MOBILECORE_KEY"));
    }

    @Test
    public void startInitialisesTheSdksAndRunsAnAnalyticsSession() throws Exception {
        ActivityController<Home> home = launch();
        // Each library's start-up call must be logged with exactly these arguments during launch.
        assertTrue(logged("StartAppSearch", "init SA_DEV_ID SA_APP_ID"));
        assertTrue(logged("StartAppAd", "init SA_DEV_ID SA_APP_ID"));
        assertTrue(logged("MobileCore", "init MOBILECORE_KEY PRODUCTION"));
        assertTrue(logged("AppLovinSdk", "getInstance APPLOVIN_ID"));
        assertTrue(logged("AdColony", "configure ADCOLONY_APP_ID ADCOLONY_ZONE_ID version:1.0,store:google"));
        assertTrue(logged("FlurryAgent", "onStartSession FLURRY_KEY"));
        // The analytics session must still be open after launch and end only when Home stops.
        assertFalse(logged("FlurryAgent", "onEndSession"));
        home.pause().stop();
        assertTrue(logged("FlurryAgent", "onEndSession"));
    }

    @Test
    public void lockScreenShowsWhenTheScreenTurnsOffUntilUnlocked() throws Exception {
        MyApplication application = (MyApplication) RuntimeEnvironment.getApplication();
        ActivityController<Home> home = launch();
        // Launching Home is expected to have disabled the shared keyguard lock and to have
        // requested MainService.
        assertFalse(shadowOf(application.getKeyguardLock()).isEnabled());
        Intent service = shadowOf(application).getNextStartedService();
        assertEquals(new ComponentName(application, MainService.class), service.getComponent());

        // Robolectric records started services without running them, so the service is built from
        // the recorded intent. create registers the screen-off receiver that the broadcast below
        // then reaches.
        Robolectric.buildService(MainService.class, service).create().startCommand(0, 1);
        application.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        Intent lock = shadowOf(application).getNextStartedActivity();
        assertEquals(new ComponentName(application, IphoneLockscreenActivity.class), lock.getComponent());
        ActivityController<IphoneLockscreenActivity> lockScreen = Robolectric.buildActivity(IphoneLockscreenActivity.class, lock).setup();
        // The flag is set by the lock screen's resume, which setup runs.
        assertTrue(application.lockScreenActive);

        // While the flag stays set, pausing and resuming Home must start the lock screen again.
        home.pause().resume();
        assertEquals(new ComponentName(application, IphoneLockscreenActivity.class),
                shadowOf(home.get()).getNextStartedActivity().getComponent());

        SeekBar slider = (SeekBar) lockScreen.get().findViewById(R.id.lock_slider);
        // Half way must neither clear the flag nor finish the activity. Only progress equal to
        // getMax unlocks.
        slider.setProgress(slider.getMax() / 2);
        assertFalse(lockScreen.get().isFinishing());
        slider.setProgress(slider.getMax());
        assertFalse(application.lockScreenActive);
        assertTrue(lockScreen.get().isFinishing());
    }

    @Test
    public void noLockServiceWhenTheLockIsDisabled() throws Exception {
        // Written before launch so Home reads lock_enabled as false from the gogonea file and
        // requests no service at all.
        RuntimeEnvironment.getApplication().getSharedPreferences("gogonea", 0).edit().putBoolean("lock_enabled", false).commit();
        launch();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }
}
