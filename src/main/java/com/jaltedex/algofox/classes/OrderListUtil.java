package com.jaltedex.algofox.classes;

import androidx.recyclerview.widget.DiffUtil;

import com.jaltedex.algofox.retrofit.ServiceResponse.Orders.OrderData;

import java.util.List;
import java.util.Objects;

/**
 * Diff of the order and trade book cards (Orders, Trades). Rows are the same order when the
 * order id matches; the contents compare every field the card and its sheet show.
 */
public class OrderListUtil extends DiffUtil.Callback {

    private final List<OrderData.OrderRawData> newList;
    private final List<OrderData.OrderRawData> oldList;

    public OrderListUtil(List<OrderData.OrderRawData> newList, List<OrderData.OrderRawData> oldList) {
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
        return Objects.equals(oldList.get(oldItemPosition).getOrderID(), newList.get(newItemPosition).getOrderID());
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        OrderData.OrderRawData o = oldList.get(oldItemPosition);
        OrderData.OrderRawData n = newList.get(newItemPosition);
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
