// Stand-in for library belka.us.androidtoggleswitch (BaseToggleSwitch), written from the app's calls:
// setOnToggleSwitchChangeListener(OnToggleSwitchChangeListener), getCheckedTogglePosition(),
// setCheckedTogglePosition(int) (which notifies the listener).
package belka.us.androidtoggleswitch.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A horizontal row of labelled buttons, each as wide as its label at least, one of them checked (drawn in the active colour; the
 * first one until told otherwise).
 * A tap on an unchecked button checks it and notifies the listener with (position, true);
 * setCheckedTogglePosition always notifies.
 */
public abstract class BaseToggleSwitch extends LinearLayout {

    public interface OnToggleSwitchChangeListener {
        void onToggleSwitchChangeListener(int position, boolean isChecked);
    }

    private static final int ACTIVE_BG = 0xFF1E88E5;
    private static final int INACTIVE_BG = 0xFFE0E0E0;
    private static final int INACTIVE_TEXT = 0xFF424242;

    private final List<TextView> buttons = new ArrayList<>();
    private int checkedPosition = 0;
    private OnToggleSwitchChangeListener listener;

    public BaseToggleSwitch(Context context) {
        this(context, null);
    }

    /**
     * In this stub, attrs reach only LinearLayout, so the colours stay fixed and there are no
     * labels until setLabels is called, whereas the library's switch reads its own colour and
     * label attributes from the layout.
     */
    public BaseToggleSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setLabels(ArrayList<String> labels) {
        removeAllViews();
        buttons.clear();
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        for (int i = 0; i < labels.size(); i++) {
            final int position = i;
            TextView button = new TextView(getContext());
            button.setText(labels.get(i));
            button.setSingleLine(true);
            button.setGravity(Gravity.CENTER);
            button.setPadding(pad, pad / 2, pad, pad / 2);
            button.setClickable(true);
            button.setOnClickListener(v -> {
                if (position != checkedPosition) {
                    check(position);
                }
            });
            buttons.add(button);
            addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1f));
        }
        if (checkedPosition >= buttons.size()) {
            checkedPosition = 0;
        }
        refresh();
    }

    public void setOnToggleSwitchChangeListener(OnToggleSwitchChangeListener listener) {
        this.listener = listener;
    }

    public int getCheckedTogglePosition() {
        return checkedPosition;
    }

    public void setCheckedTogglePosition(int position) {
        check(position);
    }

    private void check(int position) {
        checkedPosition = position;
        refresh();
        if (listener != null) {
            listener.onToggleSwitchChangeListener(position, true);
        }
    }

    private void refresh() {
        for (int i = 0; i < buttons.size(); i++) {
            TextView button = buttons.get(i);
            boolean checked = i == checkedPosition;
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(checked ? ACTIVE_BG : INACTIVE_BG);
            button.setBackground(bg);
            button.setTextColor(checked ? Color.WHITE : INACTIVE_TEXT);
            button.setSelected(checked);
        }
    }
}
