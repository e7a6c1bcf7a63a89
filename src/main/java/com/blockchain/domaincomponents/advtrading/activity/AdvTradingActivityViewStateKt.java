/*
 * Derives from an activity view state whether the loaded orders contain no open order.
 */
package com.blockchain.domaincomponents.advtrading.activity;

import com.blockchain.advancedtrading.AdvTradingOrderStatus;
import com.blockchain.data.DataResource;

import java.util.Collection;
import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;

public abstract class AdvTradingActivityViewStateKt {
    public static final boolean getHasNoOpenOrders(AdvTradingActivityViewState advTradingActivityViewState) {
        Intrinsics.checkNotNullParameter(advTradingActivityViewState, "<this>");
        // Any orders state other than loaded data answers false, so a state still loading never
        // counts as having no open orders.
        if (!(advTradingActivityViewState.getOrders() instanceof DataResource.Data)) {
            return false;
        }
        Iterable iterable = (Iterable) ((DataResource.Data) advTradingActivityViewState.getOrders()).getData();
        // An empty collection answers true without iterating.
        if ((iterable instanceof Collection) && ((Collection) iterable).isEmpty()) {
            return true;
        }
        Iterator it = iterable.iterator();
        while (it.hasNext()) {
            // One Open order is enough to answer false, while a list whose orders are all non-Open
            // answers true.
            if (((AdvTradingOrderViewState) it.next()).getStatus() == AdvTradingOrderStatus.Open) {
                return false;
            }
        }
        return true;
    }
}
