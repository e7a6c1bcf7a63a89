package com.blockchain.markets.domain.providers;

import kotlin.coroutines.Continuation;

/**
 * providers takes a Continuation, so the result may be delivered through it rather than returned.
 */
public interface ProvidersClient {
    Object providers(Continuation continuation);
}
