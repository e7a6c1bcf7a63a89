package com.blockchain.bcpay.domain.googlepay;

import info.blockchain.balance.FiatCurrency;

import kotlin.coroutines.Continuation;

public interface BcPayGooglePayService {
    /**
     * This is a suspend function keyed by fiat currency only, and its result arrives through the
     * continuation.
     */
    Object googlePayInfo(FiatCurrency fiatCurrency, Continuation continuation);
}
