/*
 * Declares a Persister subtype that adds no members, usable as its own distinct type.
 */
package com.blockchain.cachespersistedsqldelight;

import com.blockchain.store.Persister;

public interface SqlDelightStoreIdScopedPersister extends Persister {
}
