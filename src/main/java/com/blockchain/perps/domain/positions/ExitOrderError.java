package com.blockchain.perps.domain.positions;

import info.blockchain.balance.Money;

import org.jetbrains.annotations.Nullable;

/**
 * Bounds reported by an exit order error; either may be null.
 */
public interface ExitOrderError
{
    @Nullable
    Money getMin();

    @Nullable
    Money getMax();
}
