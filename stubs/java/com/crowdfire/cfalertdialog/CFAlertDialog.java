// Stand-in for library com.crowdfire.cfalertdialog (CFAlertDialog), written from the app's calls:
// new CFAlertDialog.Builder(context).setDialogStyle(..).setTitle(..).setCancelable(..).setMessage(..)
// .addButton(text, textColor, backgroundColor, actionStyle, alignment, listener)...show().
package com.crowdfire.cfalertdialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A plain dialog, nine tenths of the screen wide: title, message and one full-width (JUSTIFIED) or
 * centred (CENTER) button per addButton call, in call order. A button's listener gets (this dialog, the button's index).
 * A background colour of -1 means the action style's default (POSITIVE green, NEGATIVE red,
 * DEFAULT grey); the text colour is used as given.
 */
public class CFAlertDialog extends Dialog {

    public enum CFAlertStyle { ALERT }

    public enum CFAlertActionStyle { DEFAULT, NEGATIVE, POSITIVE }

    /**
     * The library also offers START and END button alignments; this stub has only CENTER and
     * JUSTIFIED, and build centres every button that is not JUSTIFIED.
     */
    public enum CFAlertActionAlignment { CENTER, JUSTIFIED }

    private CFAlertDialog(Context context) {
        super(context);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getContext().getResources().getDisplayMetrics());
    }

    private static int defaultBackground(CFAlertActionStyle style) {
        if (style == CFAlertActionStyle.POSITIVE) return 0xFF43A047;
        if (style == CFAlertActionStyle.NEGATIVE) return 0xFFE53935;
        return 0xFF757575;
    }

    private void build(Builder b) {
        setCancelable(b.cancelable);
        setCanceledOnTouchOutside(b.cancelable);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(dp(20), dp(20), dp(20), dp(12));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(8));
        root.setBackground(bg);
        if (b.title != null) {
            TextView title = new TextView(getContext());
            title.setText(b.title);
            title.setTextColor(Color.BLACK);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            title.setGravity(Gravity.CENTER_HORIZONTAL);
            root.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (b.message != null) {
            TextView message = new TextView(getContext());
            message.setText(b.message);
            message.setTextColor(Color.DKGRAY);
            message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            message.setGravity(Gravity.CENTER_HORIZONTAL);
            message.setPadding(0, dp(8), 0, dp(8));
            root.addView(message, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        for (int i = 0; i < b.buttons.size(); i++) {
            final ButtonSpec spec = b.buttons.get(i);
            final int which = i;
            Button button = new Button(getContext());
            button.setText(spec.text);
            button.setAllCaps(false);
            button.setTextColor(spec.textColor);
            GradientDrawable shape = new GradientDrawable();
            shape.setColor(spec.backgroundColor != -1 ? spec.backgroundColor : defaultBackground(spec.style));
            shape.setCornerRadius(dp(24));
            button.setBackground(shape);
            button.setOnClickListener(v -> {
                if (spec.listener != null) {
                    spec.listener.onClick(CFAlertDialog.this, which);
                }
            });
            LinearLayout.LayoutParams lp;
            if (spec.alignment == CFAlertActionAlignment.JUSTIFIED) {
                lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                button.setPadding(dp(24), 0, dp(24), 0);
                lp.gravity = Gravity.CENTER_HORIZONTAL;
            }
            lp.topMargin = dp(8);
            root.addView(button, lp);
        }
        setContentView(root);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(Color.TRANSPARENT));
            getWindow().setLayout(getContext().getResources().getDisplayMetrics().widthPixels * 9 / 10,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private static class ButtonSpec {
        String text;
        int textColor;
        int backgroundColor;
        CFAlertActionStyle style;
        CFAlertActionAlignment alignment;
        DialogInterface.OnClickListener listener;
    }

    public static class Builder {
        private final Context context;
        private CharSequence title;
        private CharSequence message;
        private boolean cancelable = true;
        private final List<ButtonSpec> buttons = new ArrayList<>();

        public Builder(Context context) {
            this.context = context;
        }

        /** ALERT, the one style there is. */
        public Builder setDialogStyle(CFAlertStyle style) {
            // The style argument is ignored. The library uses it to pick between its alert,
            // bottom-sheet and notification layouts, while this stub always shows the centred
            // alert that build lays out.
            return this;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder addButton(String text, int textColor, int backgroundColor, CFAlertActionStyle style,
                                 CFAlertActionAlignment alignment, DialogInterface.OnClickListener listener) {
            ButtonSpec spec = new ButtonSpec();
            spec.text = text;
            spec.textColor = textColor;
            spec.backgroundColor = backgroundColor;
            spec.style = style;
            spec.alignment = alignment;
            spec.listener = listener;
            buttons.add(spec);
            return this;
        }

        public CFAlertDialog show() {
            CFAlertDialog dialog = new CFAlertDialog(context);
            dialog.build(this);
            dialog.show();
            return dialog;
        }
    }
}
