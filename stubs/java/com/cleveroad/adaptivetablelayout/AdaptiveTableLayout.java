// Stand-in for library com.cleveroad.adaptivetablelayout (AdaptiveTableLayout), written from the
// app's calls: setSolidRowHeader(boolean), setAdapter(adapter), notifyDataSetChanged(),
// setOnTouchListener(listener).
package com.cleveroad.adaptivetablelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * A scrollable table: the first line is the left-top corner followed by the column headers,
 * then one line per data row (row header, then its cells). Views come from the adapter's
 * onCreate and onBind methods and are rebuilt on setAdapter and notifyDataSetChanged.
 * A touch listener set on the table sees every touch first (returning false lets the table scroll).
 */
public class AdaptiveTableLayout extends FrameLayout {

    private final LinearLayout content;
    private BaseDataAdaptiveTableLayoutAdapter<?> adapter;
    private OnTouchListener touchListener;

    public AdaptiveTableLayout(Context context) {
        this(context, null);
    }

    public AdaptiveTableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        ScrollView vertical = new ScrollView(context);
        HorizontalScrollView horizontal = new HorizontalScrollView(context);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        horizontal.addView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        vertical.addView(horizontal, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(vertical, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Kept for the callers; this stand-in always scrolls the header row with the table. */
    public void setSolidRowHeader(boolean solidRowHeader) {
    }

    public void setAdapter(BaseDataAdaptiveTableLayoutAdapter<?> adapter) {
        this.adapter = adapter;
        rebuild();
    }

    public void notifyDataSetChanged() {
        rebuild();
    }

    @Override
    public void setOnTouchListener(OnTouchListener listener) {
        touchListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (touchListener != null && isEnabled() && touchListener.onTouch(this, ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void rebuild() {
        content.removeAllViews();
        if (adapter != null) {
            build(adapter);
        }
    }

    private LinearLayout newLine() {
        LinearLayout line = new LinearLayout(getContext());
        line.setOrientation(LinearLayout.HORIZONTAL);
        content.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return line;
    }

    private static void place(LinearLayout line, View view, int width, int height) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        line.addView(view, new LinearLayout.LayoutParams(Math.max(0, width), Math.max(0, height)));
    }

    /**
     * Rows and columns cannot be dragged to new places here. The library lets a user drag rows and
     * columns by their headers, but this stub only builds fixed lines of cells and wires click and
     * long-click listeners on them.
     */
    private <VH extends ViewHolderImpl> void build(final BaseDataAdaptiveTableLayoutAdapter<VH> a) {
        int rows = Math.max(0, a.getRowCount() - 1);
        int columns = Math.max(0, a.getColumnCount() - 1);

        LinearLayout header = newLine();
        VH corner = a.onCreateLeftTopHeaderViewHolder(header);
        a.onBindLeftTopHeaderViewHolder(corner);
        place(header, corner.getItemView(), a.getHeaderRowWidth(), a.getHeaderColumnHeight());
        corner.getItemView().setOnClickListener(v -> {
            if (a.getOnItemClickListener() != null) a.getOnItemClickListener().onLeftTopHeaderClick();
        });
        corner.getItemView().setOnLongClickListener(v -> {
            if (a.getOnItemLongClickListener() == null) return false;
            a.getOnItemLongClickListener().onLeftTopHeaderLongClick();
            return true;
        });
        for (int c = 0; c < columns; c++) {
            final int column = c;
            VH holder = a.onCreateColumnHeaderViewHolder(header);
            a.onBindHeaderColumnViewHolder(holder, column);
            place(header, holder.getItemView(), a.getColumnWidth(column), a.getHeaderColumnHeight());
            holder.getItemView().setOnClickListener(v -> {
                if (a.getOnItemClickListener() != null) a.getOnItemClickListener().onColumnHeaderClick(column);
            });
        }

        for (int r = 0; r < rows; r++) {
            final int row = r;
            int height = a.getRowHeight(row);
            LinearLayout line = newLine();
            VH rowHeader = a.onCreateRowHeaderViewHolder(line);
            a.onBindHeaderRowViewHolder(rowHeader, row);
            place(line, rowHeader.getItemView(), a.getHeaderRowWidth(), height);
            rowHeader.getItemView().setOnClickListener(v -> {
                if (a.getOnItemClickListener() != null) a.getOnItemClickListener().onRowHeaderClick(row);
            });
            for (int c = 0; c < columns; c++) {
                final int column = c;
                VH holder = a.onCreateItemViewHolder(line);
                a.onBindViewHolder(holder, row, column);
                place(line, holder.getItemView(), a.getColumnWidth(column), height);
                holder.getItemView().setOnClickListener(v -> {
                    if (a.getOnItemClickListener() != null) a.getOnItemClickListener().onItemClick(row, column);
                });
                holder.getItemView().setOnLongClickListener(v -> {
                    if (a.getOnItemLongClickListener() == null) return false;
                    a.getOnItemLongClickListener().onItemLongClick(row, column);
                    return true;
                });
            }
        }
    }
}
