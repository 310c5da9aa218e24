package com.jaltedex.algofox.activity;

import static com.jaltedex.algofox.Screens.tapDialogButton;
import static com.jaltedex.algofox.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.jaltedex.algofox.R;
import com.jaltedex.algofox.StandInServer;
import com.jaltedex.algofox.classes.singleton.Ids;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import belka.us.androidtoggleswitch.widgets.ToggleSwitch;

/** Helpers of the settings screens' tests: waits, snackbars, dialogs, and the header shared by these screens. */
final class SettingsUi {
    private SettingsUi() { }

    /** Text of the snackbar showing on the screen, waiting for it. */
    static String snackbar(Activity activity) {
        StandInServer.waitFor(() -> activity.findViewById(com.google.android.material.R.id.snackbar_text) != null);
        return text(activity, com.google.android.material.R.id.snackbar_text);
    }

    /**
     * The header of a drawer screen against the stand-in's account (seeded: trading on, mode Paper): it shows the
     * server's state, the switch turns trading off, Auto confirmed with Yes is saved, Paper answered NO goes back.
     */
    static void headerWorks(Activity activity, JsonObject account) {
        SwitchMaterial tradeSwitch = activity.findViewById(R.id.tradingIsStarted);
        ToggleSwitch mode = activity.findViewById(R.id.tradingType);
        StandInServer.waitFor(() -> tradeSwitch.isChecked() && mode.getCheckedTogglePosition() == 1);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        StandInServer.waitFor(() -> true); // the switch's echo of the server's own state (cached state was off) goes first

        tradeSwitch.performClick();
        StandInServer.waitFor(() -> !account.get("tradeStarted").getAsBoolean());

        mode.getChildAt(0).performClick();
        assertEquals("Change Application Mode to: Auto", dialogMessage());
        tapDialogButton(ShadowDialog.getLatestDialog(), "Yes");
        StandInServer.waitFor(() -> "Auto".equals(account.get("appMode").getAsString()) && Ids.tradeType == 0);

        mode.getChildAt(1).performClick();
        assertEquals("Change Application Mode to: Paper", dialogMessage());
        tapDialogButton(ShadowDialog.getLatestDialog(), "NO");
        assertEquals(0, mode.getCheckedTogglePosition());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Auto", account.get("appMode").getAsString());
    }

    private static String dialogMessage() {
        ViewGroup root = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        return text(root.getChildAt(1));
    }
}
