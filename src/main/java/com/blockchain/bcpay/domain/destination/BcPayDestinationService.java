package com.blockchain.bcpay.domain.destination;

import info.blockchain.balance.Currency;

import kotlin.coroutines.Continuation;

public interface BcPayDestinationService {
    /**
     * This is a suspend function, so the result arrives through the continuation.
     */
    Object destination(Currency currency, Continuation continuation);
}
