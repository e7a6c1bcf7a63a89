package com.blockchain.store

/**
 * Deletes every entry of one kind of store cache.
 */
interface Wiper {
    suspend fun wipe()
}
