/*
 * Declares a Wiper subtype that adds no members, usable as its own distinct type.
 */
package com.blockchain.cachespersistedsqldelight;

import com.blockchain.store.Wiper;

public interface PersistedJsonSqlDelightCacheWiper extends Wiper {
}
