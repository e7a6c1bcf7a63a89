package com.blockchain.perps.domain.positions;

import java.util.List;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

public abstract class PositionTransactionProcessorKt
{
    /**
     * Shared placeholder transaction: every nullable field is null and both lists are empty.
     */
    @NotNull
    public static final PositionTransaction EmptyTransaction;

    static
    {
        List list = CollectionsKt.emptyList();
        List list1 = CollectionsKt.emptyList();
        EmptyTransaction = new PositionTransaction( null, null, null,
                null, null, list, null, list1, null );
    }
}
