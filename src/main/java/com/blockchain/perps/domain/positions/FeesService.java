package com.blockchain.perps.domain.positions;

import com.blockchain.perps.domain.markets.Market;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface FeesService
{
    /**
     * Suspends while looking up the fees for a single market.
     */
    @Nullable
    Object fees( @NotNull Market market, @NotNull Continuation $completion );
}
