package com.jaltedex.algofox.activity;

import static com.jaltedex.algofox.Screens.text;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;

import com.jaltedex.algofox.R;
import com.jaltedex.algofox.StandInServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Test helpers for DashboardActivity's screens: the frame's fragment, table cells and popups. */
final class TableScreens {
    private TableScreens() { }

    /** The fragment in the activity's frame, once the pending transactions (and their 100 ms delays) ran. */
    static Fragment shown(DashboardActivity activity) {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame);
    }

    /** The texts of an AdaptiveTableLayout's lines (the first is the header line), without the row-header cell. */
    static List<List<String>> table(View tableLayout) {
        ViewGroup content = (ViewGroup) ((ViewGroup) ((ViewGroup) ((ViewGroup) tableLayout).getChildAt(0)).getChildAt(0)).getChildAt(0);
        List<List<String>> lines = new ArrayList<>();
        for (int i = 0; i < content.getChildCount(); i++) {
            ViewGroup line = (ViewGroup) content.getChildAt(i);
            List<String> cells = new ArrayList<>();
            for (int c = 1; c < line.getChildCount(); c++) {
                cells.add(text(line.getChildAt(c), R.id.tableText).trim());
            }
            lines.add(cells);
        }
        return lines;
    }

    /** The cell view (row -1 = the header line) of the table. */
    static View cell(View tableLayout, int row, int column) {
        ViewGroup content = (ViewGroup) ((ViewGroup) ((ViewGroup) ((ViewGroup) tableLayout).getChildAt(0)).getChildAt(0)).getChildAt(0);
        return ((ViewGroup) content.getChildAt(row + 1)).getChildAt(column + 1);
    }

    /** Column `column` of every data line. */
    static List<String> column(View tableLayout, int column) {
        List<String> out = new ArrayList<>();
        List<List<String>> lines = table(tableLayout);
        for (int i = 1; i < lines.size(); i++) {
            out.add(lines.get(i).get(column));
        }
        return out;
    }

    /** Taps the item titled `title` of the popup menu shown last. */
    static void popupPick(String title) {
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("no popup shown", window);
        ListView list = listIn(window.getContentView());
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (title.equals(String.valueOf(adapter.getItem(i)))) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError(title + " is not in the popup");
    }

    private static ListView listIn(View v) {
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView found = listIn(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    static void waitForText(View root, int id, String expected) {
        StandInServer.waitFor(() -> expected.equals(text(root, id)));
    }
}
