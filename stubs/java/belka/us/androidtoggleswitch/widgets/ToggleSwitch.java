// Stand-in for library belka.us.androidtoggleswitch (ToggleSwitch), written from the app's calls
// and layouts. Labels come from the XML attributes app:textToggleLeft, app:textToggleCenter
// (optional) and app:textToggleRight (declared in stubs/res/values/stubs_attrs.xml), or from setLabels.
package belka.us.androidtoggleswitch.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import java.util.ArrayList;

import belka.us.androidtoggleswitch.R;

public class ToggleSwitch extends BaseToggleSwitch {

    public ToggleSwitch(Context context) {
        this(context, null);
    }

    public ToggleSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        ArrayList<String> labels = new ArrayList<>();
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ToggleSwitch);
            String left = a.getString(R.styleable.ToggleSwitch_textToggleLeft);
            String center = a.getString(R.styleable.ToggleSwitch_textToggleCenter);
            String right = a.getString(R.styleable.ToggleSwitch_textToggleRight);
            a.recycle();
            if (left != null) labels.add(left);
            if (center != null) labels.add(center);
            if (right != null) labels.add(right);
        }
        if (!labels.isEmpty()) {
            setLabels(labels);
        }
    }
}
