/*
 * Keeps two text views of the host activity current while started. One receiver handles both the
 * minute tick, which rewrites the time, and battery-changed broadcasts, whose latest intent is
 * kept and turned into a percentage. start registers the receiver and seeds batteryStatus from the
 * sticky battery broadcast; stop unregisters it. The started flag turns a stop without a start
 * into a no-op. Until update or refresh is called, or a broadcast arrives, the views keep their
 * old text.
 */
package com.norvivik.ios7launcher.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.text.format.DateFormat;
import android.widget.TextView;

import com.norvivik.ios7launcher.R;

import java.util.Date;

/**
 * Shows the time and the battery level in the activity's status_bar_ct while started.
 */
public class StatusBarController {
    private final Activity activity;
    /**
     * The last battery intent seen; it stays null until start or a battery broadcast supplies one.
     */
    private Intent batteryStatus;
    private boolean started;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                batteryStatus = intent;
                refresh();
            } else {
                update();
            }
        }
    };

    public StatusBarController(Activity activity) {
        this.activity = activity;
    }

    public void start() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        // The battery broadcast is sticky, so the last one comes back at once.
        Intent sticky = activity.registerReceiver(receiver, filter);
        // A null result means no battery broadcast has been sent yet, so refresh shows nothing
        // until one arrives.
        if (sticky != null) batteryStatus = sticky;
        started = true;
    }

    public void stop() {
        if (!started) return;
        activity.unregisterReceiver(receiver);
        started = false;
    }

    /**
     * Shows the current time.
     */
    public void update() {
        ((TextView) activity.findViewById(R.id.status_time)).setText(DateFormat.getTimeFormat(activity).format(new Date()));
    }

    /**
     * Shows the battery level of the last battery broadcast, in percent.
     */
    public void refresh() {
        if (batteryStatus == null) return;
        int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // A missing level extra gives -1, and a zero scale would divide by zero, so either case
        // leaves the old text. For example, level 42 of scale 100 shows 42%, and level 21 of scale
        // 50 also shows 42%.
        if (level < 0 || scale <= 0) return;
        ((TextView) activity.findViewById(R.id.status_battery)).setText(level * 100 / scale + "%");
    }
}
