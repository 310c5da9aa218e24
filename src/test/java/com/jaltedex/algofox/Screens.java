package com.jaltedex.algofox;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Test helpers: draw an activity into a PNG, list what a person would read on screen, read, find and tap views. */
public final class Screens {
    private Screens() { }

    public static File screenshot(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File(System.getProperty("screenshot.dir", "target/screenshots"));
        dir.mkdirs();
        File png = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return png;
    }

    /** Visible TextViews (Buttons, EditTexts, Switches are TextViews too), depth-first. */
    public static List<String> visibleTexts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (!v.isShown() || !v.getGlobalVisibleRect(new Rect())) return; // skip off-screen (e.g. other ViewPager pages)
        if (v instanceof TextView) {
            TextView tv = (TextView) v;
            String text = tv.getText().toString();
            if (text.isEmpty() && tv.getHint() != null) text = "(hint) " + tv.getHint();
            if (!text.isEmpty()) out.add(v.getClass().getSimpleName() + ": " + text);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    /** The text of the TextView with this id in an activity, a dialog or under a view. */
    public static String text(Object parent, int id) {
        return text(byId(parent, id));
    }

    /** The text a TextView shows. */
    public static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static <T extends View> T byId(Object parent, int id) {
        if (parent instanceof Activity) return ((Activity) parent).findViewById(id);
        if (parent instanceof Dialog) return ((Dialog) parent).findViewById(id);
        return ((View) parent).findViewById(id);
    }

    /** The first shown TextView (button, field, ...) under root with exactly this text, or null. */
    public static TextView withText(View root, String text) {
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

    /** Taps the button with this text in the dialog, which must be showing. */
    public static void tapDialogButton(Dialog dialog, String text) {
        assertTrue(dialog.isShowing());
        TextView button = withText(dialog.getWindow().getDecorView(), text);
        assertNotNull("button " + text, button);
        button.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Picks the drop-down item shown as text, as a tap in its list would. */
    public static void pick(Object parent, int dropDown, String text) {
        AutoCompleteTextView view = byId(parent, dropDown);
        ListAdapter adapter = view.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i).toString().equals(text)) {
                view.setText(text, false);
                view.getOnItemClickListener().onItemClick(null, view, i, i);
                return;
            }
        }
        throw new AssertionError(text + " is not offered");
    }

    /** A MaterialRippleLayout hands its click listener to its single child. */
    public static void tapRipple(View ripple) {
        ((ViewGroup) ripple).getChildAt(0).performClick();
    }
}
