package com.jaltedex.algofox.classes;

import androidx.recyclerview.widget.DiffUtil;

import com.jaltedex.algofox.retrofit.ServiceResponse.DashBoard.RecentOrderCardData;

import java.util.List;
import java.util.Objects;

/**
 * Diff of the recent-order cards of DashBoard. The cards carry no id, so a card is the same when
 * its symbol, signal type and creation date match.
 */
public class DashBoardUtil extends DiffUtil.Callback {

    private final List<RecentOrderCardData.RecentOrderCard> newList;
    private final List<RecentOrderCardData.RecentOrderCard> oldList;

    public DashBoardUtil(List<RecentOrderCardData.RecentOrderCard> newList, List<RecentOrderCardData.RecentOrderCard> oldList) {
        this.newList = newList;
        this.oldList = oldList;
    }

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
        RecentOrderCardData.RecentOrderCard o = oldList.get(oldItemPosition);
        RecentOrderCardData.RecentOrderCard n = newList.get(newItemPosition);
        return Objects.equals(o.getSymbol(), n.getSymbol())
                && Objects.equals(o.getSignalType(), n.getSignalType())
                && Objects.equals(o.getDateCreated(), n.getDateCreated());
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        RecentOrderCardData.RecentOrderCard o = oldList.get(oldItemPosition);
        RecentOrderCardData.RecentOrderCard n = newList.get(newItemPosition);
        return areItemsTheSame(oldItemPosition, newItemPosition)
                && Objects.equals(o.getMessage(), n.getMessage());
    }
}
