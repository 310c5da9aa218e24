package com.jaltedex.algofox.classes;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows one toast at a time. A toast still on screen is cancelled before the next one is shown,
 * so quick repeated messages do not queue up.
 */
public class SingleToast {

    private static Toast toast;

    public static void show(Context context, String text) {
        // A fragment's getContext() is null once it is detached; the message is then dropped.
        if (context == null) {
            return;
        }
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
        toast.show();
    }
}
