/*
 * Tells RecyclerView's DiffUtil how two lists of order rows differ, through the ListDiffCallback
 * base, which looks up the rows at each position and passes them here. sameItem decides whether
 * two rows are the same order, so DiffUtil can match moves, inserts and removals. sameContents
 * then decides whether a matched row needs rebinding.
 */
package com.jaltedex.algofox.classes;

import com.jaltedex.algofox.retrofit.ServiceResponse.Orders.OrderData;

import java.util.List;
import java.util.Objects;

/**
 * Diff of the order and trade book cards (Orders, Trades). Rows are the same order when the
 * order id matches; the contents compare every field the card and its sheet show.
 */
public class OrderListUtil extends ListDiffCallback<OrderData.OrderRawData> {

    /**
     * Callers pass the new list first, and the call to super hands the lists to the base
     * old-first; swapping them at a call site would invert every insert and remove.
     */
    public OrderListUtil(List<OrderData.OrderRawData> newList, List<OrderData.OrderRawData> oldList) {
        super(oldList, newList);
    }

    @Override
    protected boolean sameItem(OrderData.OrderRawData o, OrderData.OrderRawData n) {
        return Objects.equals(o.getOrderID(), n.getOrderID());
    }

    @Override
    protected boolean sameContents(OrderData.OrderRawData o, OrderData.OrderRawData n) {
        // A row that differs only in a field not listed here, such as exchange or triggerPrice,
        // counts as unchanged and keeps its bound view.
        return Objects.equals(o.getStatus(), n.getStatus())
                && Objects.equals(o.getTradedQty(), n.getTradedQty())
                && Objects.equals(o.getOrderQty(), n.getOrderQty())
                && Objects.equals(o.getPrice(), n.getPrice())
                && Objects.equals(o.getSignalType(), n.getSignalType())
                && Objects.equals(o.getSymbol(), n.getSymbol())
                && Objects.equals(o.getInstrument(), n.getInstrument())
                && Objects.equals(o.getStrategy(), n.getStrategy())
                && Objects.equals(o.getProductType(), n.getProductType())
                && Objects.equals(o.getOrderType(), n.getOrderType())
                && Objects.equals(o.getDateCreated(), n.getDateCreated())
                && Objects.equals(o.getDateUpdated(), n.getDateUpdated())
                && Objects.equals(o.getMessage(), n.getMessage());
    }
}
