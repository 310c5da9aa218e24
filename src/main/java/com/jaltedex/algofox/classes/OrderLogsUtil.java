package com.jaltedex.algofox.classes;

import androidx.recyclerview.widget.DiffUtil;

import com.jaltedex.algofox.retrofit.ServiceResponse.OrderLogs.OrderLogsData;

import java.util.List;
import java.util.Objects;

/**
 * Diff of the order log cards. Rows are the same log entry when the id matches; the contents
 * compare every field the card and its sheet show.
 */
public class OrderLogsUtil extends DiffUtil.Callback {

    private final List<OrderLogsData.OrderLogRaw> newList;
    private final List<OrderLogsData.OrderLogRaw> oldList;

    public OrderLogsUtil(List<OrderLogsData.OrderLogRaw> newList, List<OrderLogsData.OrderLogRaw> oldList) {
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
        return Objects.equals(oldList.get(oldItemPosition).getId(), newList.get(newItemPosition).getId());
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        OrderLogsData.OrderLogRaw o = oldList.get(oldItemPosition);
        OrderLogsData.OrderLogRaw n = newList.get(newItemPosition);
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
