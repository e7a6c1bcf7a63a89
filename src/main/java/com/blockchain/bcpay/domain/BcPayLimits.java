package com.blockchain.bcpay.domain;

import com.blockchain.domain.paymentmethods.model.PaymentMethodType;

import info.blockchain.balance.Currency;
import info.blockchain.balance.Money;

import kotlin.coroutines.Continuation;

/**
 * Fetches transaction limits from the partner's backend.
 */
public interface BcPayLimits {
    /**
     * This is a suspend signature, so the result arrives through the continuation rather than the
     * Object return value.
     */
    Object limits(Money amount, Currency inputCurrency, Currency outputCurrency, PaymentMethodType paymentMethod, String address, Continuation continuation);
}
