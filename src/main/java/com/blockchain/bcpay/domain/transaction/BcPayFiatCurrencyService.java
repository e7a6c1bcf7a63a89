package com.blockchain.bcpay.domain.transaction;

import com.blockchain.bcpay.domain.BcPayProduct;

import kotlin.coroutines.Continuation;

public interface BcPayFiatCurrencyService {

    /**
     * Suspending lookup of the fiat currency for the given product; the result arrives through
     * $completion.
     */
    Object fiatCurrency(
        BcPayProduct bcPayProduct,
        Continuation $completion
    );
}
