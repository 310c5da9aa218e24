package com.jaltedex.algofox.classes.singleton;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

/**
 * Short haptic feedback. setContext must run before vibrate; until then vibrate does nothing.
 */
public class Vibration {

    private static Context context;

    public static void setContext(Context context) {
        if (context != null) {
            // The application context is kept so no activity is held by this static field.
            Vibration.context = context.getApplicationContext();
        }
    }

    public static void vibrate(long millis) {
        if (context == null) {
            return;
        }
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator == null || !vibrator.hasVibrator()) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(millis, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(millis);
        }
    }
}
