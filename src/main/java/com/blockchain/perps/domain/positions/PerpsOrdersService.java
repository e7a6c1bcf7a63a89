package com.blockchain.perps.domain.positions;

import com.blockchain.perps.domain.markets.Market;
import com.blockchain.perps.domain.user.PerpsPosition;

import info.blockchain.balance.Money;

import java.math.BigDecimal;
import java.util.List;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Every operation suspends and takes a Continuation, so callers must run inside a coroutine.
 */
public interface PerpsOrdersService
{
    @Nullable
    Object openOrders( @NotNull Market market, @NotNull Continuation $completion );

    @Nullable
    Object placeOrder( @NotNull ExecutableTransaction executableTransaction, @NotNull Continuation $completion );

    @Nullable
    Object modifyPositionOrders( @NotNull Market market, @NotNull List orders, @NotNull Continuation $completion );

    /**
     * closePosition and flipPosition act on one position with a given quantity, while
     * closePositions takes a whole list.
     */
    @Nullable
    Object closePosition( @NotNull PerpsPosition position, @NotNull Money quantity,
            @NotNull Continuation $completion );

    @Nullable
    Object closePositions( @NotNull List positions, @NotNull Continuation $completion );

    @Nullable
    Object flipPosition( @NotNull PerpsPosition position, @NotNull Money quantity,
            @NotNull Continuation $completion );

    @Nullable
    Object updateOrders( @NotNull ExecutableTransaction updateRequest,
            @NotNull Continuation $completion );

    @Nullable
    Object updateMargin( @NotNull Market market, @NotNull BigDecimal amount,
            @NotNull Continuation $completion );
}
