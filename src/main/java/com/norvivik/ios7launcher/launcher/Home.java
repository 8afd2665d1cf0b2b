/*
 * Runs the launcher's home screen. It lists every launchable activity, builds a four-entry dock
 * and two fixed shortcut pages from that list, pages the remaining apps sixteen to a screen, and
 * keeps the window's wallpaper and status bar in line with saved preferences. The app list must be
 * loaded before the dock and pages are built: the shortcut lookups in setupFavorites,
 * buildPrimaryApps and buildSecondaryApps search that list and flag each app they match as hidden,
 * and setupAllApps then leaves hidden apps off the paged grid. The list and the dock are static,
 * so they outlive one activity instance and a recreated one can reuse the cached list. Package
 * broadcasts redo the whole build in the same order, while lifecycle callbacks start and stop the
 * status bar, ad and analytics sessions.
 */
package com.norvivik.ios7launcher.launcher;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkSettings;
import com.flurry.android.FlurryAgent;
import com.norvivik.ios7launcher.MyApplication;
import com.norvivik.ios7launcher.R;
import com.norvivik.ios7launcher.SettingsActivity;
import com.norvivik.ios7launcher.util.BitmapLoader;
import com.norvivik.ios7launcher.util.StatusBarController;
import com.norvivik.ios7launcher.util.WallpaperDrawable;
import com.norvivik.ios7launcher.lock.IphoneLockscreenActivity;
import com.norvivik.ios7launcher.lock.MainService;
import com.ironsource.mobilcore.MobileCore;
import com.jirbo.adcolony.AdColony;
import com.searchboxsdk.android.StartAppSearch;
import com.startapp.android.publish.StartAppAd;
import com.viewpagerindicator.PageIndicator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Pattern;

public class Home extends FragmentActivity {

    /**
     * Created in onCreate from the configured id and null until then.
     */
    public AppLovinSdk appLovinSdk;
    private HomePagesAdapter pagesAdapter;
    private ViewPager allAppsPager;
    private PageIndicator pageIndicator;
    /**
     * Static, so the list survives this activity being destroyed and recreated, and
     * loadInstalledApps(true) returns early once it is filled. Apps matched by a shortcut lookup
     * stay in the list with hidden set, and only setupAllApps skips them.
     */
    private static ArrayList<AppItem> apps;
    private StatusBarController statusBarController;
    /**
     * Static and cleared then refilled by each setupFavorites call, so the dock layout is always
     * handed the same list object.
     */
    private static LinkedList<AppItem> favorites;
    private MyApplication application;
    private ApplicationsStackLayout favoritesLayout;
    /**
     * Both receivers are registered in onCreate and unregistered in onDestroy, so the same
     * instances must be kept for both calls.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
    private final BroadcastReceiver packageReceiver = new PackageChangeReceiver();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        application = (MyApplication) getApplication();
        // The lock preference counts as enabled when it has never been written. In that case each
        // creation of this activity disables the keyguard and starts the lock service.
        if (getSharedPreferences("gogonea", MODE_PRIVATE).getBoolean(getString(R.string.preferences_lock_enabled_key), true)) {
            application.getKeyguardLock().disableKeyguard();
            startService(new Intent(this, MainService.class));
        }
        // Typed keys that nothing else handles start a local search instead of being dropped.
        setDefaultKeyMode(DEFAULT_KEYS_SEARCH_LOCAL);
        setContentView(R.layout.home);

        registerReceivers();
        // Passing true reuses the static list when an earlier instance already filled it, so
        // recreating the activity does not query the package manager again.
        loadInstalledApps(true);


        favoritesLayout = findViewById(R.id.faves_and_recents);
        // This must run before setupAllApps because its lookups hide the dialer, the music player
        // and this launcher from the app pages.
        setupFavorites();

        allAppsPager = findViewById(R.id.all_apps);
        // The adapter's constructor attaches itself to the pager, so the pager must be looked up
        // first.
        pagesAdapter = new HomePagesAdapter(this, allAppsPager);
        setupAllApps();

        pageIndicator = findViewById(R.id.indicator);
        // The pager already has its adapter here, set by the HomePagesAdapter constructor, and the
        // indicator follows its pages.
        pageIndicator.setViewPager(allAppsPager);

        statusBarController = new StatusBarController(this);

        // The ad and search SDK ids all come from the application's config, looked up by key.
        StartAppSearch.init(this, application.getConfig().get("sa_dev_id"), application.getConfig().get("sa_app_id"));
        StartAppAd.init(this, application.getConfig().get("sa_dev_id"), application.getConfig().get("sa_app_id"));
        MobileCore.init(this, application.getConfig().get("mobilecore_key"),
                MobileCore.LOG_TYPE.PRODUCTION);
        appLovinSdk = AppLovinSdk.getInstance(application.getConfig().get("applovin_id"), new AppLovinSdkSettings(), this);

        // Used when the package lookup below fails, so AdColony still gets an option string such
        // as "version:1.0,store:google".
        String version = "1.0";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        AdColony.configure(this, "version:" + version +
                        ",store:google",
                application.getConfig().get("adcolony_app_id"),
                application.getConfig().get("adcolony_zone_id"));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The session is closed in onStop. A fixed default key is used when the config has no
        // entry.
        FlurryAgent.onStartSession(this, application.getConfig().get("flurry_key", "YOUR_FLURRY_KEY"));
    }

    @Override
    protected void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        final String action = intent.getAction();
        // A main-action intent delivered to the running activity closes any open panel, such as
        // the options menu. Other actions are ignored.
        if (Intent.ACTION_MAIN.equals(action)) {
            getWindow().closeAllPanels();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The static list outlives this activity, so each icon's drawable callback is cleared to
        // drop its reference back to views of this window.
        final int count = apps.size();
        for (int i = 0; i < count; i++) {
            apps.get(i).icon.setCallback(null);
        }

        unregisterReceiver(wallpaperReceiver);
        unregisterReceiver(packageReceiver);
    }

    /**
     * Null after creation, so the first onResume of each instance always applies a wallpaper.
     */
    private String lastWallpaperSetting;
    @Override
    protected void onResume() {
        super.onResume();

        // While the application reports the lock screen as active, every resume brings the lock
        // activity back on top.
        if (application.lockScreenActive) startActivity(new Intent(Home.this, IphoneLockscreenActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));

        SharedPreferences prefs = getSharedPreferences("gogonea", MODE_PRIVATE);

        // The status bar preference defaults to enabled. Going fullscreen hides the system bar so
        // the launcher's own bar view takes its place, and the controller is started here and
        // stopped in onPause.
        if (prefs.getBoolean(getString(R.string.preferences_launch_status_bar_enabled_key), true)) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            statusBarController.start();
            statusBarController.update();
            statusBarController.refresh();
            findViewById(R.id.status_bar_ct).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.status_bar_ct).setVisibility(View.GONE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        // The wallpaper is reloaded only when the setting differs from the one last applied to
        // this activity's window.
        String wallpaperSettings = prefs.getString(getString(R.string.preferences_launch_wallpaper_key), getString(R.string.preferences_launch_wallpaper_default));
        if (lastWallpaperSetting == null || !lastWallpaperSetting.equals(wallpaperSettings)) {
            if (wallpaperSettings.equals("custom")) {
                // In custom mode the system wallpaper is shown. When none is available, the
                // wallpaper is cleared and the bundled background is used instead.
                Drawable d = peekWallpaper();
                if (d == null) {
                    try {
                        clearWallpaper();
                    } catch (IOException e) {
                        Log.e("Home", "Failed to clear wallpaper " + e);
                    }
                    getWindow().setBackgroundDrawableResource(R.drawable.main_bg);
                } else {
                    getWindow().setBackgroundDrawable(new WallpaperDrawable(d));
                }
            } else {
                try {
                    Display display = getWindowManager().getDefaultDisplay();
                    // Bounds decoding by the longer screen side and by the screen's pixel count.
                    // For example, a 720x1280 display gives maxSize 1280 and an area of 921600
                    // pixels.
                    int maxSize = Math.max(display.getWidth(), display.getHeight());
                    Bitmap b = BitmapLoader.decode(maxSize, display.getHeight() * display.getWidth(), getAssets().open("wallpapers/" + wallpaperSettings), null);
                    getWindow().setBackgroundDrawable(new BitmapDrawable(getResources(), b));
                } catch (Exception ignored) {
                    getWindow().setBackgroundDrawableResource(R.drawable.main_bg);
                }
            }
            // Recorded even after a fallback, so a failing asset is not retried until the setting
            // changes.
            lastWallpaperSetting = wallpaperSettings;
        }

        // Paired with AdColony.pause() in onPause.
        AdColony.resume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (statusBarController != null) statusBarController.stop();


        AdColony.pause();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    private void registerReceivers() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);

        filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
        // Package broadcasts carry a package: URI, and an IntentFilter with actions but no data
        // scheme would not match them.
        filter.addDataScheme("package");
        registerReceiver(packageReceiver, filter);
    }

    private class PackageChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Rebuild from scratch, bypassing the cached list, then redo the dock's lookups, which
            // hide apps in the new list, and regenerate every page.
            loadInstalledApps(false);
            setupFavorites();
            setupAllApps();
        }
    }

    private class WallpaperChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the custom mode follows system wallpaper changes. Wallpapers loaded from assets
            // ignore this broadcast.
            if (getSharedPreferences("gogonea", MODE_PRIVATE).getString(
                    getString(R.string.preferences_launch_wallpaper_key),
                    getString(R.string.preferences_launch_wallpaper_default)).equals("custom")) {
                getWindow().setBackgroundDrawable(new WallpaperDrawable(getWallpaper()));
            }
        }
    }

    private void setupFavorites() {
        if (favorites == null) {
            favorites = new LinkedList<>();
        } else {
            // The list is reused rather than replaced, so the layout's reference stays valid
            // across rebuilds.
            favorites.clear();
        }

        favoritesLayout.setFavorites(favorites);
        
        AppItem app = new AppItem();
        app.label = "Phone";
        // ACTION_DIAL opens a dialer without placing a call.
        app.setCustomIntent(new Intent(Intent.ACTION_DIAL));
        app.icon = getResources().getDrawable(R.drawable.ic_phone);
        favorites.add(app);

        app = new AppItem();
        app.label = "Mail";
        // When no installed activity matches, the entry gets the default ad intent from
        // findAppIntentMarked. A match is also flagged hidden so it leaves the app pages.
        app.setCustomIntent(findAppIntent("com\\.google\\.android\\.gm.*"));
        app.icon = getResources().getDrawable(R.drawable.ic_mail);
        favorites.add(app);

        app = new AppItem();
        app.label = "Safari";
        app.setCustomIntent(new Intent(Intent.ACTION_VIEW).
                setData(Uri.parse("http://www.searchmobileonline.com/?sourceid=14&pubid=YOUR_PUB_ID&prodid=YOUR_PROD_ID")));
        app.icon = getResources().getDrawable(R.drawable.ic_safari);
        favorites.add(app);

        app = new AppItem();
        app.label = "Music";
        // Opens whichever app handles the platform's music player action, resolved when tapped
        // rather than by a lookup.
        app.setCustomIntent(new Intent(MediaStore.INTENT_ACTION_MUSIC_PLAYER));
        app.icon = getResources().getDrawable(R.drawable.ic_music);
        favorites.add(app);

        favoritesLayout.setFavorites(favorites);

        // Hide the dialer, the music player and this launcher itself from the app pages
        findAppIntent("(.*Dialer.*)|(.*DialtactsActivity)");
        findAppIntent("(android\\.app\\.music\\..*)|(.*MusicBrowser)");
        // Quoting makes the dots in the package name literal. The trailing ".*" then matches any
        // activity class whose name starts with this package.
        findAppIntent(Pattern.quote(getApplicationContext().getPackageName()) + ".*");
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

    }

    /**
     * Menu.FIRST is 1, so these ids run from 3 to 7 and never collide with the literal id 2 used
     * for the wallpaper item.
     */
    private static final int LAUNCHER_SETTINGS = Menu.FIRST + 2;
    private static final int SYSTEM_SETTINGS = Menu.FIRST + 3;
    private static final int MORE_APPS_OPTION = Menu.FIRST + 4;
    private static final int RATE_OPTION = Menu.FIRST + 5;
    private static final int FEEDBACK_OPTION = Menu.FIRST + 6;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        final int action = event.getAction();
        final int keyCode = event.getKeyCode();

        // Home and back are consumed on both press and release, whether or not the event was
        // canceled, so neither reaches the default handling. Every other key and action goes to
        // super.
        if (action == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_HOME:
                case KeyEvent.KEYCODE_BACK:
                    return true;

            }
        } else if (action == KeyEvent.ACTION_UP) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_HOME:
                    if (!event.isCanceled()) {
                        return true;
                    }
                    return true;

                case KeyEvent.KEYCODE_BACK:
                    if (!event.isCanceled()) {
                        return true;
                    }
                    return true;
            }
        }

        return super.dispatchKeyEvent(event);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // All items share order 0, so they appear in the order they are added.
        menu.add(0, LAUNCHER_SETTINGS, 0, "Launcher settings");
        menu.add(0, SYSTEM_SETTINGS, 0, "System settings").setIntent(
                new Intent(Settings.ACTION_SETTINGS));
        menu.add(0, MORE_APPS_OPTION, 0, getString(R.string.preferences_more_apps_title));
        menu.add(0, RATE_OPTION, 0, getString(R.string.preferences_rate_title));
        menu.add(0, FEEDBACK_OPTION, 0, getString(R.string.preferences_feedback_title));
        menu.add(0, 2, 0, "Wallpaper");

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;

        switch (item.getItemId()) {
            case LAUNCHER_SETTINGS:
                startActivity(new Intent(this, SettingsActivity.class));
                break;
            case 2:
                // The chooser lists every app that can handle the set-wallpaper action, with "pick
                // wall" as its title.
                startActivity(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER), "pick wall"));
                break;
            case FEEDBACK_OPTION:
                Intent email = new Intent(Intent.ACTION_VIEW);
                // Recipient and title come from the config, with fixed defaults. For example, the
                // title "app title" becomes the subject "Feedback app title", encoded as
                // Feedback%20app%20title in the mailto URI.
                final String recipient = application.getConfig().get("support_email", "support@example.com");
                final String subject = application.getConfig().get("title", "app title");
                email.setData(Uri.parse("mailto:" + Uri.encode(recipient) + "?subject=" +
                        Uri.encode("Feedback " + subject)));
                startActivity(email);
                break;
            case RATE_OPTION:
                Intent rateIntent = new Intent(Intent.ACTION_VIEW);
                String packageName = getApplicationContext().getPackageName();
                try {
                    // Tries the store app's market: scheme first. If no activity handles it, the
                    // web address from resources is opened with the same ?id= query.
                    rateIntent.setData(Uri.parse("market://details?id=" + packageName));
                    startActivity(rateIntent);
                } catch (ActivityNotFoundException e) {
                    rateIntent.setData(Uri.parse(getString(R.string.playstore_url) + "?id=" + packageName));
                    startActivity(rateIntent);
                }
                break;
            case MORE_APPS_OPTION:
                Intent moreApps = new Intent(Intent.ACTION_VIEW);
                // The target URI comes from the config and falls back to the bare market: scheme.
                moreApps.setData(Uri.parse(application.getConfig().get("more_apps_uri", "market://")));
                startActivity(moreApps);
                break;
            // The system settings item has no case here. super returns false for it, and the
            // framework then starts the intent attached in onCreateOptionsMenu.
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    private void loadInstalledApps(boolean cache) {
        // With cache true, a list left by an earlier instance is kept as is. The package receiver
        // passes false to force a fresh query.
        if (cache && apps != null) return;

        final PackageManager manager = getPackageManager();

        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        final List<ResolveInfo> appsInfo = manager.queryIntentActivities(mainIntent, 0);
        // The list is sorted by display label, so the app pages and the first-match lookups both
        // follow label order.
        Collections.sort(appsInfo, new ResolveInfo.DisplayNameComparator(manager));
        if (appsInfo != null) {
            final int count = appsInfo.size();
            if (apps == null) {
                apps = new ArrayList<>(count);
            }
            // The list object is reused but emptied. New AppItems replace the old ones, so every
            // hidden flag starts false again.
            apps.clear();
            for (int i = 0; i < count; i++) {
                AppItem app = new AppItem();
                ResolveInfo info = appsInfo.get(i);

                app.label = info.loadLabel(manager);
                // Each entry launches its exact activity in a new task, resetting that task when
                // needed.
                app.setLaunchComponent(new ComponentName(info.activityInfo.applicationInfo.packageName,
                        info.activityInfo.name), Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                app.icon = info.activityInfo.loadIcon(manager);
                apps.add(app);
            }
        }
    }

    private void setupAllApps() {
        ArrayList<AppItem> groupApps = new ArrayList<>();
        // Old pages leave the adapter before any new ones are added.
        pagesAdapter.clearFragments();

        AppGridFragment fragment = AppGridFragment.newInstance();
        // The two shortcut pages, with 16 and 10 entries, are built first. Their lookups flag
        // matched apps as hidden before the loop below reads those flags.
        fragment.setApps(buildPrimaryApps(), false);
        pagesAdapter.addFragment(fragment);

        fragment = AppGridFragment.newInstance();
        fragment.setApps(buildSecondaryApps(), false);
        pagesAdapter.addFragment(fragment);

        // Visible apps are grouped sixteen to a page. For example, 40 apps with 5 hidden leave 35
        // visible ones, giving pages of 16, 16 and 3 after the two shortcut pages, or five pages
        // in all.
        for (int i = 0; i < apps.size(); i++) {
            if (!apps.get(i).hidden) {
                if (groupApps.size() < 16) groupApps.add(apps.get(i));
            }
            // A page is emitted when it reaches 16 entries or, if not empty, when the last index
            // of the list is visited, hidden or not.
            if (groupApps.size() == 16 || (i == apps.size() - 1 && !groupApps.isEmpty())) {
                fragment = AppGridFragment.newInstance();
                fragment.setApps(groupApps, true);
                pagesAdapter.addFragment(fragment);
                groupApps = new ArrayList<>();
            }
        }
        // Each rebuild returns the pager to the first shortcut page.
        allAppsPager.setCurrentItem(0);
        allAppsPager.invalidate();
    }

    /**
     * Looks up an app and flags the match as hidden, falling back to the default ad intent when
     * nothing matches.
     */
    public Intent findAppIntent(String pattern) {
        return findAppIntentMarked(pattern, true);
    }

    public Intent findAppIntentMarked(String pattern, boolean marked) {
        // A fresh fallback intent with type "random" is built on every call, whether or not it is
        // returned.
        return findAppIntentOr(pattern, marked, new Intent("android.intent.action.SHOW_CUSTOM_AD").putExtra("type", "random"));
    }

    /**
     * Walks the static list in label order and tests each activity class name against the whole
     * pattern with String.matches, which is case-sensitive. The first match's own intent object is
     * returned. Entries without an intent are skipped. An app that is already hidden is still a
     * candidate, so two patterns can resolve to the same app.
     */
    public Intent findAppIntentOr(String pattern, boolean marked, Intent defaultIntent) {
        for (AppItem app : apps) {
            if (app.intent == null) continue;
            ComponentName c = app.intent.getComponent();
            // A missing component yields an empty name, which only a pattern accepting the empty
            // string could match.
            String cn = c == null ? "" : c.getClassName();
            if (cn.matches(pattern)) {
                if (marked) app.hidden = true;
                return app.intent;
            }
        }

        return defaultIntent;
    }

    /**
     * Sixteen shortcuts for the first page, each labelled and given a bundled icon. Most intents
     * come from findAppIntent, so a matched app is hidden from the app pages and an unmatched
     * shortcut gets the default ad intent. Two entries instead carry a fixed ad intent of type
     * "startapp" with no lookup.
     */
    public ArrayList<AppItem> buildPrimaryApps() {
        ArrayList<AppItem> shortcuts = new ArrayList<>();
        AppItem app = new AppItem();
        app.label = "Messages";
        app.setCustomIntent(findAppIntent("(.*ConversationComposer.*)|(.*ui\\.ConversationList.*)"));
        app.icon = getResources().getDrawable(R.drawable.ic_messages);
        shortcuts.add(app);

        app = new AppItem();
        app.label = "Calendar";
        app.setCustomIntent(findAppIntent(".*calendar.*"));
        app.icon = getResources().getDrawable(R.drawable.ic_calendar);
        shortcuts.add(app);

        app = new AppItem();
        app.label = "Photos";
        app.setCustomIntent(findAppIntent(".*((Gallery)|(AlbumMain))"));
        app.icon = getResources().getDrawable(R.drawable.ic_photos);
        shortcuts.add(app);

        app = new AppItem();
        app.label = "Clock";
        app.setCustomIntent(findAppIntent(".*clock.*"));
        app.icon = getResources().getDrawable(R.drawable.ic_clock);
        shortcuts.add(app);

        app = new AppItem();
        app.label = "Camera";
        // Lower case only, so a class name matches through a lower-case segment. For example,
        // "com.android.camera.Camera" matches because of its package part.
        app.setCustomIntent(findAppIntent(".*camera.*"));
        app.icon = getResources().getDrawable(R.drawable.ic_camera);
        shortcuts.add(app);

        app = new AppItem();
        app.label = "Maps";
        app.setCustomIntent(findAppIntent("com\\.google\\.android\\.maps\\.MapsActivity"));
        app.icon = getResources().getDrawable(R.drawable.ic_maps);
        shortcuts.add(app);

        app = new AppItem();
        app.label = "Weather";
        // Accepts either case for the first letter of "weather" only.
        app.setCustomIntent(findAppIntent(".*(w|W)eather.*"));
        app.icon = getResources().getDrawable(R.drawable.ic_weather);
        shortcuts.add(app);

        app = new AppItem();
        app.label = "Videos";
        app.setCustomIntent(findAppIntent(".*videoplayer.*"));
        app.icon = getResources().getDrawable(R.drawable.ic_videos);
        shortcuts.add(app);

        app = new AppItem();
        app.label = "App Store";
        app.setCustomIntent(findAppIntent("com\\.android\\.vending.*"));
        app.icon = getResources().getDrawable(R.drawable.ic_appstore);
        shortcuts.add(app);

        app = new AppItem();
        app.label = "Notes";
        app.setCustomIntent(findAppIntent(".*((Memo)|(Notes)).*"));
        app.icon = getResources().getDrawable(R.drawable.ic_notes);
        shortcuts.add(app);

        app = new AppItem();
        app.label = "Stocks";
        app.setCustomIntent(findAppIntent(".*stocks.*"));
        app.icon = getResources().getDrawable(R.drawable.ic_stocks);
        shortcuts.add(app);

        app = new AppItem();
        app.label = "Reminders";
        app.setCustomIntent(findAppIntent(".*reminder.*"));
        app.icon = getResources().getDrawable(R.drawable.ic_reminders);
        shortcuts.add(app);

        app = new AppItem();
        app.label = "iTunes Store";
        app.setCustomIntent(new Intent("android.intent.action.SHOW_CUSTOM_AD").putExtra("type", "startapp"));
        app.icon = getResources().getDrawable(R.drawable.ic_itunes);
        shortcuts.add(app);

        app = new AppItem();
        app.label = "Game Center";
        app.setCustomIntent(findAppIntent(".*gamecenter.*"));
        app.icon = getResources().getDrawable(R.drawable.ic_gamecenter);
        shortcuts.add(app);

        app = new AppItem();
        app.label = "Cool Apps";
        app.setCustomIntent(new Intent("android.intent.action.SHOW_CUSTOM_AD").putExtra("type","startapp"));
        app.icon = getResources().getDrawable(R.drawable.ic_more_appss);
        shortcuts.add(app);

        app = new AppItem();
        app.label = "Newsstand";
        app.setCustomIntent(findAppIntent(".*news.*"));
        app.icon = getResources().getDrawable(R.drawable.ic_newsstand);
        shortcuts.add(app);

        return shortcuts;
    }

    /**
     * Ten shortcuts for the second page, resolved the same way as buildPrimaryApps. The last entry
     * opens a fixed web address instead of a looked-up app.
     */
    public ArrayList<AppItem> buildSecondaryApps() {
        ArrayList<AppItem> shortcuts = new ArrayList<>();
        AppItem app = new AppItem();
        app.label = "Compas";
        app.setCustomIntent(findAppIntent(".*compas.*"));
        app.icon = getResources().getDrawable(R.drawable.ic_compass);
        shortcuts.add(app);

        app = new AppItem();
        app.label = "Passbook";
        app.setCustomIntent(findAppIntent(".*passbook.*"));
        app.icon = getResources().getDrawable(R.drawable.ic_passbook);
        shortcuts.add(app);

        app = new AppItem();
        app.label = "Settings";
        // An exact class name, so only the main settings activity is matched and hidden.
        app.setCustomIntent(findAppIntent("com\\.android\\.settings\\.Settings"));
        app.icon = getResources().getDrawable(R.drawable.ic_settings);
        shortcuts.add(app);

        app = new AppItem();
        app.label = "LinkedIn";
        app.setCustomIntent(findAppIntent("com\\.linkedin\\.android.*"));
        app.icon = getResources().getDrawable(R.drawable.ic_linkedin);
        shortcuts.add(app);

        app = new AppItem();
        app.label = "Tumblr";
        app.setCustomIntent(findAppIntent(".*tumblr.*"));
        app.icon = getResources().getDrawable(R.drawable.ic_tumblr);
        shortcuts.add(app);

        app = new AppItem();
        app.label = "Google+";
        app.setCustomIntent(findAppIntent("com\\.google\\.android\\.apps\\.plus.*"));
        app.icon = getResources().getDrawable(R.drawable.ic_gplus);
        shortcuts.add(app);

        app = new AppItem();
        app.label = "Twitter";
        app.setCustomIntent(findAppIntent("com\\.twitter\\.android.*"));
        app.icon = getResources().getDrawable(R.drawable.ic_twitter);
        shortcuts.add(app);

        app = new AppItem();
        app.label = "Facebook";
        app.setCustomIntent(findAppIntent("com\\.facebook\\.katana.*"));
        app.icon = getResources().getDrawable(R.drawable.ic_facebook);
        shortcuts.add(app);

        app = new AppItem();
        app.label = "Instagram";
        app.setCustomIntent(findAppIntent("com\\.instagram\\.android.*"));
        app.icon = getResources().getDrawable(R.drawable.ic_instagram);
        shortcuts.add(app);

        app = new AppItem();
        app.label = "Search";
        app.setCustomIntent(
                new Intent(Intent.ACTION_VIEW).setData(Uri.parse("http://www.searchmobileonline.com/?sourceid=14&pubid=YOUR_PUB_ID&prodid=YOUR_PROD_ID")));
        app.icon = getResources().getDrawable(R.drawable.ic_search_ad);
        shortcuts.add(app);
        return shortcuts;
    }

    /**
     * Holds the page fragments in display order. The constructor registers the adapter as the
     * pager's adapter and page-change listener, and the listener callbacks do nothing.
     */
    public static class HomePagesAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {
        private final FragmentActivity activity;
        private ArrayList<Fragment> fragments = new ArrayList<>();
        private final ViewPager pager;

        public HomePagesAdapter(FragmentActivity activity, ViewPager pager) {
            super(activity.getSupportFragmentManager());
            this.activity = activity;
            this.pager = pager;
            pager.setAdapter(this);
            pager.setOnPageChangeListener(this);
        }

        /**
         * Every change to the list is followed by notifyDataSetChanged().
         */
        public void addFragment(Fragment fragment) {
            fragments.add(fragment);
            notifyDataSetChanged();
        }

        public void clearFragments() {
            // The pager looks a page's fragment up by its position, so the old fragments leave
            // the fragment manager before new ones take their places.
            FragmentManager manager = activity.getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            for (Fragment fragment : fragments) transaction.remove(fragment);
            // Allowing state loss lets a rebuild run after the activity's state was saved. The
            // package receiver stays registered until onDestroy, so broadcasts can arrive while
            // the activity is stopped.
            transaction.commitAllowingStateLoss();
            // Runs the removal now rather than later, so it is finished before new fragments are
            // added at the same positions.
            manager.executePendingTransactions();
            fragments.clear();
            notifyDataSetChanged();
        }

        /**
         * Every page is made anew after a change.
         */
        @Override
        public int getItemPosition(Object object) {
            // Without POSITION_NONE, the pager would keep the pages it already created after
            // notifyDataSetChanged.
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int i) {
            // i must be within 0 and getCount() - 1.
            return fragments.get(i);
        }

        @Override
        public void onPageSelected(int position) {

        }

        @Override
        public void onPageScrolled(int i, float v, int i2) {

        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    }
}
