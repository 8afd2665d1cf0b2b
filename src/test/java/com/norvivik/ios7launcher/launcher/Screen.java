/*
 * Test helpers that drive the launcher under Robolectric. install registers fake launchable
 * activities in the shadow package manager. launch clears Home's static app list and starts Home
 * with a HOME intent. page, dock and label then read the text views that Home built. Install apps
 * before calling launch. Each step that changes the screen is followed by idle, which runs the
 * main looper's queued work so the views exist before they are read.
 */
package com.norvivik.ios7launcher.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Test helpers: installs apps, launches Home as Android launches a home screen and reads what it
 * shows.
 */
public class Screen {

    /**
     * Registers an activity whose filter answers MAIN with the LAUNCHER category, so a package
     * manager query for launchable apps finds it. Icon resource 1 of the package resolves to a red
     * ColorDrawable. Calling this again with the same package and class goes through
     * addOrUpdateActivity.
     */
    public static void install(String packageName, String className, String label) throws Exception {
        ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ActivityInfo info = new ActivityInfo();
        info.packageName = packageName;
        info.name = className;
        info.nonLocalizedLabel = label;
        info.icon = 1;
        packageManager.addDrawableResolution(packageName, 1, new ColorDrawable(Color.RED));
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        packageManager.addOrUpdateActivity(info);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packageManager.addIntentFilterForActivity(new ComponentName(packageName, className), filter);
    }

    /** Starts Home afresh: the app list that Home keeps in a static field is dropped first. */
    public static ActivityController<Home> launch() throws Exception {
        // Reflection finds the field by name, so renaming it in Home makes this throw
        // NoSuchFieldException. The null target works only because the field is static.
        Field apps = Home.class.getDeclaredField("apps");
        apps.setAccessible(true);
        apps.set(null, null);
        ActivityController<Home> controller = Robolectric.buildActivity(Home.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup();
        // setup takes the activity through create, start, resume and visible. idle then runs the
        // work those callbacks posted to the main looper.
        idle();
        return controller;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static ViewPager pager(Home home) {
        return (ViewPager) home.findViewById(com.norvivik.ios7launcher.R.id.all_apps);
    }

    /** The labels of page i, after the pager has shown it. */
    public static List<String> page(Home home, int i) {
        // Passing false turns off smooth scrolling. idle then lets the pager build the page's view
        // before it is read.
        pager(home).setCurrentItem(i, false);
        idle();
        View view = ((Home.HomePagesAdapter) pager(home).getAdapter()).getItem(i).getView();
        return labels(view, new ArrayList<String>());
    }

    public static List<String> dock(Home home) {
        return labels(home.findViewById(com.norvivik.ios7launcher.R.id.faves_and_recents), new ArrayList<String>());
    }

    /**
     * Searches depth-first, in child order, and returns the first TextView whose whole text equals
     * text exactly, or null if there is none. text must not be null.
     */
    public static TextView label(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = label(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Appends the text of every TextView, in depth-first child order, to out and returns that same
     * list.
     */
    private static List<String> labels(View view, List<String> out) {
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) labels(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }
}
