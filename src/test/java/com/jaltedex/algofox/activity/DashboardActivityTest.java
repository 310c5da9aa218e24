package com.jaltedex.algofox.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;

import com.google.gson.JsonObject;
import com.jaltedex.algofox.R;
import com.jaltedex.algofox.StandInServer;
import com.jaltedex.algofox.classes.singleton.OrderFragmentHolder;
import com.jaltedex.algofox.classes.singleton.OrderListFilter;
import com.jaltedex.algofox.classes.singleton.WatchListFilterButton;

import belka.us.androidtoggleswitch.widgets.ToggleSwitch;

import com.google.android.material.switchmaterial.SwitchMaterial;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** DashboardActivity and the fragments it swaps into its frame, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DashboardActivityTest {
    @Rule
    public StandInServer stand = new StandInServer();

    private JsonObject account;

    @Before
    public void setUp() {
        account = stand.logIn();
        DashboardActivity.flag = true;
        DashboardActivity.firstModePosition = 0;
        OrderFragmentHolder.order = null;
        OrderListFilter.filter = null;
        WatchListFilterButton.filter = null;
    }

    private DashboardActivity start() {
        DashboardActivity activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        ToggleSwitch mode = activity.findViewById(R.id.tradingType);
        StandInServer.waitFor(() -> mode.getCheckedTogglePosition() == 1); // the account's "Auto"
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the toggle settles (600 ms)
        return activity;
    }

    private static Fragment shown(DashboardActivity activity) {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame);
    }

    private static TextView text(View root, int id) {
        return root.findViewById(id);
    }

    /** The texts of the table's lines (the first is the header line), each without the row-header cell. */
    static List<List<String>> table(View tableLayout) {
        ViewGroup content = (ViewGroup) ((ViewGroup) ((ViewGroup) ((ViewGroup) tableLayout).getChildAt(0)).getChildAt(0)).getChildAt(0);
        List<List<String>> lines = new ArrayList<>();
        for (int i = 0; i < content.getChildCount(); i++) {
            ViewGroup line = (ViewGroup) content.getChildAt(i);
            List<String> cells = new ArrayList<>();
            for (int c = 1; c < line.getChildCount(); c++) {
                cells.add(((TextView) line.getChildAt(c).findViewById(R.id.tableText)).getText().toString().trim());
            }
            lines.add(cells);
        }
        return lines;
    }

    private static void clickButton(Dialog dialog, String label) {
        View button = find(dialog.getWindow().getDecorView(), label);
        assertNotNull("button " + label, button);
        button.performClick();
    }

    private static View find(View v, String label) {
        if (v instanceof TextView && label.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), label);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void startShowsNameSwitchAndModeAndConfirmedModeIsSaved() {
        DashboardActivity activity = start();
        assertEquals("Asha Verma", ((TextView) activity.findViewById(R.id.nameOfUser)).getText().toString());
        assertFalse(((SwitchMaterial) activity.findViewById(R.id.tradingIsStarted)).isChecked());
        ToggleSwitch mode = activity.findViewById(R.id.tradingType);
        assertEquals(1, mode.getCheckedTogglePosition());

        ((ViewGroup) mode).getChildAt(2).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotNull(find(confirm.getWindow().getDecorView(), "Change Application Mode to: Paper"));
        clickButton(confirm, "Yes");
        StandInServer.waitFor(() -> "Paper".equals(account.get("appMode").getAsString()));
        assertEquals(2, DashboardActivity.firstModePosition);
    }
}
