package com.blockchain.predictions.domain.transaction;

import kotlin.coroutines.Continuation;

public interface DepositMethodsService {
    /**
     * Takes no arguments. The result arrives through $completion.
     */
    Object availableDepositMethods(
            Continuation $completion
    );
}
