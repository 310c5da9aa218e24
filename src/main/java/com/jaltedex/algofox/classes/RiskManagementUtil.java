/*
 * Drives DiffUtil for lists of risk management rows. The ListDiffCallback base looks up each old
 * and new row. sameItem pairs rows by id, and sameContents compares the owner ids, the strategy
 * name and every limit, so a matched card is rebound only when one of these has changed.
 */
package com.jaltedex.algofox.classes;

import com.jaltedex.algofox.retrofit.ServiceResponse.RiskManagement.RiskDataMain;

import java.util.List;
import java.util.Objects;

/**
 * Diff of the risk management cards. Rows are the same when the id matches; the contents compare
 * the strategy name and every limit, so a saved change rebinds its card.
 */
public class RiskManagementUtil extends ListDiffCallback<RiskDataMain.RiskData> {

    /**
     * Callers pass the new list first, the reverse of the base constructor's order; a call site
     * that passes the old list first makes DiffUtil animate the lists backwards.
     */
    public RiskManagementUtil(List<RiskDataMain.RiskData> newList, List<RiskDataMain.RiskData> oldList) {
        super(oldList, newList);
    }

    @Override
    protected boolean sameItem(RiskDataMain.RiskData o, RiskDataMain.RiskData n) {
        return Objects.equals(o.getId(), n.getId());
    }

    @Override
    protected boolean sameContents(RiskDataMain.RiskData o, RiskDataMain.RiskData n) {
        // Objects.equals treats two nulls as equal and a null against a value as different, so a
        // limit that goes from a value to null also counts as a change.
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
