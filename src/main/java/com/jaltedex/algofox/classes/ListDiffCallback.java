package com.jaltedex.algofox.classes;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

/**
 * The part the list diffs share: the old and new lists and their sizes. Each diff says which rows
 * are the same item and when their contents are unchanged.
 */
public abstract class ListDiffCallback<T> extends DiffUtil.Callback {

    private final List<T> oldList;
    private final List<T> newList;

    protected ListDiffCallback(List<T> oldList, List<T> newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    protected abstract boolean sameItem(T o, T n);

    protected abstract boolean sameContents(T o, T n);

    @Override
    public int getOldListSize() {
        return oldList.size();
    }

    @Override
    public int getNewListSize() {
        return newList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        return sameItem(oldList.get(oldItemPosition), newList.get(newItemPosition));
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        return sameContents(oldList.get(oldItemPosition), newList.get(newItemPosition));
    }
}
