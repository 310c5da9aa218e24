package com.jaltedex.algofox.activity;

import static com.jaltedex.algofox.Screens.withText;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jaltedex.algofox.R;
import com.jaltedex.algofox.StandInServer;

import org.robolectric.util.ReflectionHelpers;

import stubserver.Store;

/** What the tests of the positions, risk, time and money screens share: snackbars, store rows. */
final class PositionsTestKit {
    private PositionsTestKit() {
    }

    /**
     * Waits for a snackbar with this text, checks its colour (R.color.green_600 or red_600) and waits for it to go, so
     * that the next one shows at once.
     */
    static void expectSnackbar(Activity activity, String text, int colorRes) {
        View root = activity.getWindow().getDecorView();
        StandInServer.waitFor(() -> withText(root, text) != null);
        View bar = (View) withText(root, text).getParent().getParent();
        ColorStateList tint = ReflectionHelpers.getField(bar, "backgroundTint");
        assertEquals(text, ContextCompat.getColor(activity, colorRes), tint.getDefaultColor());
        StandInServer.waitFor(() -> withText(root, text) == null);
    }

    static JsonObject row(Store store, String list, String key, String value) {
        for (JsonElement e : store.list(list)) {
            if (value.equals(e.getAsJsonObject().get(key).getAsString())) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no " + key + "=" + value + " in " + list);
    }

    static final int GREEN = R.color.green_600;
    static final int RED = R.color.red_600;
}
