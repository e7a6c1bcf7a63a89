package com.blockchain.switchable

import kotlinx.coroutines.flow.Flow

/**
 * A setting that is on or off, stored and observed.
 */
interface Switchable {
    fun enabled(): Flow<Boolean>
    suspend fun update(enabled: Boolean)
}
