package com.blockchain.perps.domain.deposit;

import com.raltarex.domain.DepositInfo;

import info.blockchain.balance.Currency;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Suspending deposit operations: one fetches an address per currency, the other registers a
 * deposit.
 */
public interface DepositService
{
    @Nullable
    Object depositAddress( @NotNull Currency currency, @NotNull Continuation $completion );

    @Nullable
    Object registerDeposit( @NotNull DepositInfo deposit, @NotNull Continuation $completion );
}
