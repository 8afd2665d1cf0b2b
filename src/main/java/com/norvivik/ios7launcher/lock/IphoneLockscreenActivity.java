/*
 * Shows the lock screen. Each resume sets the application's lockScreenActive flag and fills the
 * time and date views with the current moment in the device's own formats. The activity listens to
 * its own slider: reaching the maximum clears the flag and finishes the activity, and letting go
 * short of it resets progress to zero.
 */
package com.norvivik.ios7launcher.lock;

import android.app.Activity;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.widget.SeekBar;
import android.widget.TextView;

import com.norvivik.ios7launcher.MyApplication;
import com.norvivik.ios7launcher.R;

import java.util.Date;

/**
 * The lock screen: the current time and date, and a slider that unlocks when pulled to its end.
 */
public class IphoneLockscreenActivity extends Activity implements SeekBar.OnSeekBarChangeListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lockscreen);
        ((SeekBar) findViewById(R.id.lock_slider)).setOnSeekBarChangeListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ((MyApplication) getApplication()).lockScreenActive = true;
        Date now = new Date();
        ((TextView) findViewById(R.id.lock_time)).setText(DateFormat.getTimeFormat(this).format(now));
        ((TextView) findViewById(R.id.lock_date)).setText(DateFormat.getLongDateFormat(this).format(now));
    }

    @Override
    public void onProgressChanged(SeekBar slider, int progress, boolean fromUser) {
        // fromUser is ignored, so progress set from code also unlocks, not only a drag. Reaching
        // exactly getMax is enough; half way, for example, does nothing.
        if (progress >= slider.getMax()) {
            ((MyApplication) getApplication()).lockScreenActive = false;
            finish();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar slider) {
    }

    /**
     * A slider let go before its end springs back.
     */
    @Override
    public void onStopTrackingTouch(SeekBar slider) {
        if (slider.getProgress() < slider.getMax()) slider.setProgress(0);
    }
}
