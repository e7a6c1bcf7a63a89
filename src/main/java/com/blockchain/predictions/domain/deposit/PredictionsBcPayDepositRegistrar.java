/*
 * Contract for registering a predictions BC Pay deposit with its backing payment method.
 */
package com.blockchain.predictions.domain.deposit;

import com.blockchain.domain.paymentmethods.model.PaymentMethodType;

import info.blockchain.balance.Currency;
import info.blockchain.balance.Money;

import kotlin.coroutines.Continuation;

public interface PredictionsBcPayDepositRegistrar {

    /**
     * The Continuation parameter makes this a Kotlin suspend function; the Object return is its
     * result or the suspension marker.
     */
    Object register(
            String depositId,
            Currency currency,
            Money amount,
            String backingPaymentMethodId,
            PaymentMethodType paymentMethodType,
            Continuation $completion
    );
}
