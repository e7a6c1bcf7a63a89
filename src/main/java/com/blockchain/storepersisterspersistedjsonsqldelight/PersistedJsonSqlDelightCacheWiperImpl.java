/*
 * Clears the persisted JSON cache by deleting every row through
 * StorePersisterDataQueries.deleteAll.
 */
package com.blockchain.storepersisterspersistedjsonsqldelight;

import com.blockchain.cachespersistedsqldelight.PersistedJsonSqlDelightCacheWiper;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import store.StorePersisterDataQueries;

public final class PersistedJsonSqlDelightCacheWiperImpl implements PersistedJsonSqlDelightCacheWiper {
    public final StorePersisterDataQueries storePersisterDataQueries;

    public PersistedJsonSqlDelightCacheWiperImpl(StorePersisterDataQueries storePersisterDataQueries) {
        this.storePersisterDataQueries = storePersisterDataQueries;
    }

    /**
     * Runs deleteAll on the calling thread and returns Unit.INSTANCE directly, so the call
     * finishes without suspending and a failing delete throws straight to the caller.
     */
    @Override
    public Object wipe(Continuation continuation) {
        this.storePersisterDataQueries.deleteAll();
        return Unit.INSTANCE;
    }
}
