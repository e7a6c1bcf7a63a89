/*
 * Declares a suspending contract for registering a deposit from a merchant payment reference, a
 * currency, an amount, a transaction string and an optional payment method type.
 */
package com.blockchain.perps.domain.deposit;

import com.blockchain.domain.paymentmethods.model.PaymentMethodType;

import info.blockchain.balance.Currency;
import info.blockchain.balance.Money;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface BcPayDepositRegistrar
{
    /**
     * The result is typed as Object by the coroutine signature; only paymentMethodType may be
     * null.
     */
    @Nullable
    Object register( @NotNull String merchantPaymentRef, @NotNull Currency currency, @NotNull Money amount,
            @NotNull String tx, @Nullable PaymentMethodType paymentMethodType,
            @NotNull Continuation $completion );
}
