/*
 * Adapts the markets deposit-tracking contract to perps analytics by forwarding each track call
 * unchanged to the injected PerpsAttributionTracker's trackDepositInstructed. It holds no state
 * beyond that tracker.
 */
package com.blockchain.perps.presentation.deposit.defi;

import com.blockchain.markets.presentation.deposit.DefiDepositInstructedTracker;
import com.blockchain.perps.presentation.analytics.PerpsAttributionTracker;

import java.math.BigDecimal;

import kotlin.coroutines.Continuation;

public final class PerpsDefiDepositInstructedTracker implements DefiDepositInstructedTracker {
    public static final int $stable = PerpsAttributionTracker.$stable;

    public final PerpsAttributionTracker attributionTracker;

    public PerpsDefiDepositInstructedTracker(PerpsAttributionTracker attributionTracker) {
        // getClass() throws NullPointerException on null, so a missing tracker is rejected at
        // construction.
        attributionTracker.getClass();
        this.attributionTracker = attributionTracker;
    }

    @Override
    public Object track(String str, BigDecimal bigDecimal, Continuation continuation) {
        return this.attributionTracker.trackDepositInstructed(str, bigDecimal, continuation);
    }
}
