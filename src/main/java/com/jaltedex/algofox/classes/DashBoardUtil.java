package com.jaltedex.algofox.classes;

import com.jaltedex.algofox.retrofit.ServiceResponse.DashBoard.RecentOrderCardData;

import java.util.List;
import java.util.Objects;

/**
 * Diff of the recent-order cards of DashBoard. The cards carry no id, so a card is the same when
 * its symbol, signal type and creation date match.
 */
public class DashBoardUtil extends ListDiffCallback<RecentOrderCardData.RecentOrderCard> {

    public DashBoardUtil(List<RecentOrderCardData.RecentOrderCard> newList, List<RecentOrderCardData.RecentOrderCard> oldList) {
        super(oldList, newList);
    }

    @Override
    protected boolean sameItem(RecentOrderCardData.RecentOrderCard o, RecentOrderCardData.RecentOrderCard n) {
        return Objects.equals(o.getSymbol(), n.getSymbol())
                && Objects.equals(o.getSignalType(), n.getSignalType())
                && Objects.equals(o.getDateCreated(), n.getDateCreated());
    }

    @Override
    protected boolean sameContents(RecentOrderCardData.RecentOrderCard o, RecentOrderCardData.RecentOrderCard n) {
        return sameItem(o, n)
                && Objects.equals(o.getMessage(), n.getMessage());
    }
}
