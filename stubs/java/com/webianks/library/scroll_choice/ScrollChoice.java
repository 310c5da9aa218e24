// Stand-in for library com.webianks.library.scroll_choice (ScrollChoice), written from the app's
// calls: addItems(List<String>, int defaultIndex), getCurrentSelection(),
// setOnItemSelectedListener(OnItemSelectedListener), setEnabled(boolean).
package com.webianks.library.scroll_choice;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical scrolling list of strings with one selected item (bold, dark, highlighted).
 * A tap on another item selects it and calls the listener with (this, position, item).
 * addItems selects the default index without calling the listener. Taps are ignored while disabled.
 */
public class ScrollChoice extends ScrollView {

    public interface OnItemSelectedListener {
        void onItemSelected(ScrollChoice scrollChoice, int position, String name);
    }

    private final LinearLayout list;
    private final List<String> items = new ArrayList<>();
    private int selected = -1;
    private OnItemSelectedListener listener;

    public ScrollChoice(Context context) {
        this(context, null);
    }

    public ScrollChoice(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void addItems(List<String> newItems, int defaultIndex) {
        items.clear();
        items.addAll(newItems);
        list.removeAllViews();
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        for (int i = 0; i < items.size(); i++) {
            final int position = i;
            TextView row = new TextView(getContext());
            row.setText(items.get(i));
            row.setGravity(Gravity.CENTER);
            row.setPadding(pad, pad, pad, pad);
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            row.setOnClickListener(v -> {
                if (isEnabled() && position != selected) {
                    select(position);
                    if (listener != null) listener.onItemSelected(this, position, items.get(position));
                }
            });
            list.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        select(items.isEmpty() ? -1 : Math.max(0, Math.min(defaultIndex, items.size() - 1)));
    }

    public String getCurrentSelection() {
        return selected >= 0 ? items.get(selected) : null;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        setAlpha(enabled ? 1f : 0.5f);
    }

    private void select(int position) {
        selected = position;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView row = (TextView) list.getChildAt(i);
            boolean on = i == position;
            row.setTypeface(on ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            row.setTextColor(on ? Color.BLACK : Color.GRAY);
            row.setBackgroundColor(on ? 0x221E88E5 : Color.TRANSPARENT);
        }
        if (position >= 0) {
            final TextView row = (TextView) list.getChildAt(position);
            post(() -> smoothScrollTo(0, Math.max(0, row.getTop() - (getHeight() - row.getHeight()) / 2)));
        }
    }
}
