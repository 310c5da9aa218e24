package com.jaltedex.algofox.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.ColorStateList;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jaltedex.algofox.R;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.Store;

/** What the tests of the positions, risk, time and money screens share: waiting, finding views, store rows. */
final class PositionsTestKit {
    private PositionsTestKit() {
    }

    /** Runs the main looper, letting its clock move on (drawing, animations, delays), until the condition holds. */
    static void waitUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("condition not met within 10 s");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The first shown TextView (button, field, ...) under root with exactly this text, or null. */
    static TextView withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the button with this text in the latest dialog (CFAlertDialog, risk edit dialog). */
    static void clickInDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        withText(dialog.getWindow().getDecorView(), text).performClick();
    }

    /** Waits for a snackbar with this text and checks its colour (R.color.green_600 or red_600). */
    static void expectSnackbar(Activity activity, String text, int colorRes) {
        View root = activity.getWindow().getDecorView();
        waitUntil(() -> withText(root, text) != null);
        View bar = (View) withText(root, text).getParent().getParent();
        ColorStateList tint = ReflectionHelpers.getField(bar, "backgroundTint");
        assertEquals(text, ContextCompat.getColor(activity, colorRes), tint.getDefaultColor());
    }

    static JsonObject row(Store store, String list, String key, String value) {
        for (JsonElement e : store.list(list)) {
            if (value.equals(e.getAsJsonObject().get(key).getAsString())) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no " + key + "=" + value + " in " + list);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static final int GREEN = R.color.green_600;
    static final int RED = R.color.red_600;
}
