package com.raltarex.domain;

import info.blockchain.balance.Money;

import kotlin.coroutines.Continuation;

public interface DexLimitsValidator {
    /**
     * Result comes back through the Continuation. NoLimits answers with an empty list.
     */
    Object validate(Money money, Continuation continuation);
}
