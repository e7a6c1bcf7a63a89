/*
 * Adapts an in-memory cache provider to the Wiper contract: each wipe is forwarded to the
 * provider's wipeAll, with the coroutine continuation passed straight through.
 */
package com.blockchain.cachesinmemory;

import com.blockchain.store.Wiper;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class InMemoryCacheWiper implements Wiper {
    public final InMemoryCacheProvider provider;

    public InMemoryCacheWiper(InMemoryCacheProvider provider) {
        this.provider = provider;
    }

    public Object wipe(Continuation<? super Unit> continuation) {
        return this.provider.wipeAll(continuation);
    }
}
