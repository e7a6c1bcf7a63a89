package com.blockchain.bcpay.domain.quote;

import com.blockchain.domain.paymentmethods.model.PaymentMethodType;

import info.blockchain.balance.Currency;
import info.blockchain.balance.Money;

import kotlin.coroutines.Continuation;

public interface BcPayQuoteService {

    Object quote(
        Money fiatAmount,
        Currency crypto,
        PaymentMethodType paymentMethodType,
        Continuation $completion
    );

    /**
     * Same inputs as quote plus a quoteId.
     */
    Object price(
        Money fiatAmount,
        Currency crypto,
        PaymentMethodType paymentMethodType,
        String quoteId,
        Continuation $completion
    );
}
