package com.jaltedex.algofox.utils;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

public class Tools {

    /**
     * Paints the status bar of the activity with the given colour resource.
     */
    public static void setSystemBarColor(Activity activity, @ColorRes int color) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(ContextCompat.getColor(activity, color));
    }

    /**
     * Sets the button's checked state with its listener detached, then gives the listener back, so
     * a switch put back after a refused update sends nothing.
     */
    public static void setCheckedQuietly(CompoundButton button, boolean checked, CompoundButton.OnCheckedChangeListener listener) {
        button.setOnCheckedChangeListener(null);
        button.setChecked(checked);
        button.setOnCheckedChangeListener(listener);
    }
}
