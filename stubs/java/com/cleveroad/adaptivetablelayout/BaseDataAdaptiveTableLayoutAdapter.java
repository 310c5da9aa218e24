// Stand-in for library com.cleveroad.adaptivetablelayout (BaseDataAdaptiveTableLayoutAdapter),
// written from the app's adapters (fragment/Orders, fragment/WatchList) and their calls.
package com.cleveroad.adaptivetablelayout;

import android.os.Bundle;
import android.view.ViewGroup;

/**
 * Supplies an AdaptiveTableLayout. getRowCount()/getColumnCount() include the header row and the
 * header column, so the table shows getRowCount()-1 data rows and getColumnCount()-1 data columns,
 * numbered from 0 in every bind, size and listener call. Sizes are in pixels.
 */
public abstract class BaseDataAdaptiveTableLayoutAdapter<VH extends ViewHolderImpl> {

    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;

    /** Array data sources; the table itself binds through the onBind* methods. */
    protected abstract Object[][] getItems();

    protected abstract Object[] getRowHeaders();

    protected abstract Object[] getColumnHeaders();

    public abstract int getRowCount();

    public abstract int getColumnCount();

    public abstract VH onCreateItemViewHolder(ViewGroup parent);

    public abstract VH onCreateColumnHeaderViewHolder(ViewGroup parent);

    public abstract VH onCreateRowHeaderViewHolder(ViewGroup parent);

    public abstract VH onCreateLeftTopHeaderViewHolder(ViewGroup parent);

    public abstract void onBindViewHolder(VH viewHolder, int row, int column);

    public abstract void onBindHeaderColumnViewHolder(VH viewHolder, int column);

    public abstract void onBindHeaderRowViewHolder(VH viewHolder, int row);

    public abstract void onBindLeftTopHeaderViewHolder(VH viewHolder);

    /** Width of data column {@code column}. */
    public abstract int getColumnWidth(int column);

    /** Height of the column-header row. */
    public abstract int getHeaderColumnHeight();

    /** Height of data row {@code row}. */
    public abstract int getRowHeight(int row);

    /** Width of the row-header column (0 hides it). */
    public abstract int getHeaderRowWidth();

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        onItemLongClickListener = listener;
    }

    public OnItemLongClickListener getOnItemLongClickListener() {
        return onItemLongClickListener;
    }
}
