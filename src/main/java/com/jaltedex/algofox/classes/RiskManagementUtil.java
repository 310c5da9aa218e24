package com.jaltedex.algofox.classes;

import androidx.recyclerview.widget.DiffUtil;

import com.jaltedex.algofox.retrofit.ServiceResponse.RiskManagement.RiskDataMain;

import java.util.List;
import java.util.Objects;

/**
 * Diff of the risk management cards. Rows are the same when the id matches; the contents compare
 * the strategy name and every limit, so a saved change rebinds its card.
 */
public class RiskManagementUtil extends DiffUtil.Callback {

    private final List<RiskDataMain.RiskData> newList;
    private final List<RiskDataMain.RiskData> oldList;

    public RiskManagementUtil(List<RiskDataMain.RiskData> newList, List<RiskDataMain.RiskData> oldList) {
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
        RiskDataMain.RiskData o = oldList.get(oldItemPosition);
        RiskDataMain.RiskData n = newList.get(newItemPosition);
        return Objects.equals(o.getSubsUserID(), n.getSubsUserID())
                && Objects.equals(o.getSubsUserStrategyID(), n.getSubsUserStrategyID())
                && Objects.equals(o.getMaxTradePerMinute(), n.getMaxTradePerMinute())
                && Objects.equals(o.getMaxTradePerDay(), n.getMaxTradePerDay())
                && Objects.equals(o.getMaxTradePerScrip(), n.getMaxTradePerScrip())
                && Objects.equals(o.getMaxPositionLong(), n.getMaxPositionLong())
                && Objects.equals(o.getMaxPositionShort(), n.getMaxPositionShort())
                && Objects.equals(o.getMaxPositionOpen(), n.getMaxPositionOpen())
                && Objects.equals(o.getMaxOrderPerDay(), n.getMaxOrderPerDay())
                && Objects.equals(o.getMaxProfitPortfolio(), n.getMaxProfitPortfolio())
                && Objects.equals(o.getMaxLossPortfolio(), n.getMaxLossPortfolio())
                && Objects.equals(o.getTradeLTPRange(), n.getTradeLTPRange())
                && Objects.equals(o.getStrategyName(), n.getStrategyName());
    }
}
