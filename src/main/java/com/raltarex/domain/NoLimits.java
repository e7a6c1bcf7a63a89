package com.raltarex.domain;

import info.blockchain.balance.Money;

import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;

public final class NoLimits implements DexLimitsValidator {
    public static final NoLimits INSTANCE = new NoLimits();

    /**
     * Accepts any amount and returns an empty list without suspending or reading the money.
     */
    @Override
    public Object validate(Money money, Continuation continuation) {
        return CollectionsKt.emptyList();
    }
}
