/*
 * Supplies DiffUtil with the rules for order-log lists. The ListDiffCallback base fetches the old
 * and new rows by position, sameItem matches them by their int id, and sameContents says whether a
 * matched row can keep its bound view.
 */
package com.jaltedex.algofox.classes;

import com.jaltedex.algofox.retrofit.ServiceResponse.OrderLogs.OrderLogsData;

import java.util.List;
import java.util.Objects;

/**
 * Diff of the order log cards. Rows are the same log entry when the id matches; the contents
 * compare every field the card and its sheet show.
 */
public class OrderLogsUtil extends ListDiffCallback<OrderLogsData.OrderLogRaw> {

    /**
     * Callers pass the new list first, then the old; super receives them in the base's
     * old-then-new order.
     */
    public OrderLogsUtil(List<OrderLogsData.OrderLogRaw> newList, List<OrderLogsData.OrderLogRaw> oldList) {
        super(oldList, newList);
    }

    @Override
    protected boolean sameItem(OrderLogsData.OrderLogRaw o, OrderLogsData.OrderLogRaw n) {
        return Objects.equals(o.getId(), n.getId());
    }

    @Override
    protected boolean sameContents(OrderLogsData.OrderLogRaw o, OrderLogsData.OrderLogRaw n) {
        // id is not checked again here, because DiffUtil only asks about contents for rows that
        // sameItem has already matched.
        return Objects.equals(o.getType(), n.getType())
                && Objects.equals(o.getSymbol(), n.getSymbol())
                && Objects.equals(o.getOrderType(), n.getOrderType())
                && Objects.equals(o.getTrigPrice(), n.getTrigPrice())
                && Objects.equals(o.getPrice(), n.getPrice())
                && Objects.equals(o.getQty(), n.getQty())
                && Objects.equals(o.getInstrumentName(), n.getInstrumentName())
                && Objects.equals(o.getStrategy(), n.getStrategy())
                && Objects.equals(o.getSource(), n.getSource())
                && Objects.equals(o.getAppMode(), n.getAppMode())
                && Objects.equals(o.getMessage(), n.getMessage())
                && Objects.equals(o.getDateCreated(), n.getDateCreated());
    }
}
