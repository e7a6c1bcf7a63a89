package com.blockchain.perps.domain.candles;

import com.blockchain.perps.domain.markets.CandlesInterval;
import com.blockchain.perps.domain.markets.Market;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface CandlesHistoryService
{
    /**
     * Suspends; from and to bound the requested range of candles for this market and interval.
     */
    @Nullable
    Object candles( @NotNull Market market, @NotNull CandlesInterval interval, long from, long to,
            @NotNull Continuation $completion );
}
