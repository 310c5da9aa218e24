// Stand-in for library it.sephiroth.android.library.numberpicker (NumberPicker), written from the
// app's calls: setNumberPickerChangeListener, getProgress, setProgress, setMinValue, setMaxValue,
// setEnabled.
package it.sephiroth.android.library.numberpicker;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * "-" value "+" in a row, of equal widths. A tap on a button moves the value by one within [min, max] and calls
 * onStartTrackingTouch, onProgressChanged(.., fromUser = true) and onStopTrackingTouch.
 * setProgress clamps and calls onProgressChanged(.., fromUser = false) only when the value changes.
 * setMinValue/setMaxValue clamp the value silently.
 */
public class NumberPicker extends LinearLayout {

    public interface OnNumberPickerChangeListener {
        void onProgressChanged(NumberPicker numberPicker, int progress, boolean fromUser);

        void onStartTrackingTouch(NumberPicker numberPicker);

        void onStopTrackingTouch(NumberPicker numberPicker);
    }

    private int minValue = 0;
    private int maxValue = 100;
    private int progress = 0;
    private OnNumberPickerChangeListener listener;
    private final Button minus;
    private final Button plus;
    private final TextView value;

    public NumberPicker(Context context) {
        this(context, null);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        minus = new Button(context);
        minus.setText("-");
        plus = new Button(context);
        plus.setText("+");
        value = new TextView(context);
        value.setGravity(Gravity.CENTER);
        value.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // the three share the width the layout gives the picker
        for (TextView part : new TextView[]{minus, value, plus}) {
            part.setPadding(0, 0, 0, 0);
            part.setMinWidth(0);
            part.setMinimumWidth(0);
            addView(part, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        minus.setOnClickListener(v -> step(-1));
        plus.setOnClickListener(v -> step(1));
        show();
    }

    public void setNumberPickerChangeListener(OnNumberPickerChangeListener listener) {
        this.listener = listener;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int newProgress) {
        change(newProgress, false);
    }

    public void setMinValue(int min) {
        minValue = min;
        if (maxValue < minValue) maxValue = minValue;
        progress = clamp(progress);
        show();
    }

    public void setMaxValue(int max) {
        maxValue = max;
        if (minValue > maxValue) minValue = maxValue;
        progress = clamp(progress);
        show();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        minus.setEnabled(enabled);
        plus.setEnabled(enabled);
        value.setEnabled(enabled);
    }

    private void step(int delta) {
        if (!isEnabled()) return;
        if (listener != null) listener.onStartTrackingTouch(this);
        change(progress + delta, true);
        if (listener != null) listener.onStopTrackingTouch(this);
    }

    private void change(int newProgress, boolean fromUser) {
        int clamped = clamp(newProgress);
        if (clamped == progress) return;
        progress = clamped;
        show();
        if (listener != null) listener.onProgressChanged(this, progress, fromUser);
    }

    private int clamp(int v) {
        return Math.max(minValue, Math.min(maxValue, v));
    }

    private void show() {
        value.setText(String.valueOf(progress));
    }
}
