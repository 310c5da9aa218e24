// Stand-in for library me.fahmisdk6.avatarview (AvatarView), written from the app's calls:
// bind(String name, String pictureUrl).
package me.fahmisdk6.avatarview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.Locale;

/**
 * A round avatar: the initials of the bound name (first letter of up to two words) on a coloured
 * circle, covered by the picture when a non-empty URL is bound (loaded with Glide, circle-cropped).
 */
public class AvatarView extends FrameLayout {

    private final TextView initials;
    private final ImageView picture;

    public AvatarView(Context context) {
        this(context, null);
    }

    public AvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initials = new TextView(context);
        initials.setGravity(Gravity.CENTER);
        initials.setTextColor(Color.WHITE);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(0xFF3F51B5);
        initials.setBackground(circle);
        picture = new ImageView(context);
        picture.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(initials, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(picture, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void bind(String name, String pictureUrl) {
        StringBuilder sb = new StringBuilder();
        if (name != null) {
            for (String word : name.trim().split("\\s+")) {
                if (!word.isEmpty() && sb.length() < 2) sb.append(word.charAt(0));
            }
        }
        initials.setText(sb.toString().toUpperCase(Locale.getDefault()));
        if (pictureUrl != null && !pictureUrl.trim().isEmpty()) {
            picture.setVisibility(VISIBLE);
            Glide.with(getContext()).load(pictureUrl).circleCrop().into(picture);
        } else {
            picture.setImageDrawable(null);
            picture.setVisibility(GONE);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        initials.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, Math.min(w, h) * 0.4f);
    }
}
