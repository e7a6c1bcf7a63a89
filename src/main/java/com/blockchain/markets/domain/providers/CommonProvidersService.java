package com.blockchain.markets.domain.providers;

import kotlin.coroutines.Continuation;

/**
 * provider takes a Continuation, so the result may be delivered through it rather than returned.
 */
public interface CommonProvidersService {
    Object provider(Continuation continuation);
}
