package com.blockchain.markets.domain.user;

import kotlin.coroutines.Continuation;

/**
 * Both methods follow the Kotlin suspend convention, so the result arrives through the trailing
 * continuation.
 */
public interface AccountSummaryClient {

    Object accountSummary(String userId, String fiatCurrency, Continuation continuation);

}
