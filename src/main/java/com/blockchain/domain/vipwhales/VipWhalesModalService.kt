package com.blockchain.domain.vipwhales

/**
 * All four calls suspend, and each returns that call's result.
 */
interface VipWhalesModalService {
    suspend fun accept()

    suspend fun promptCompleted()

    suspend fun reject()

    suspend fun shouldPrompt(): Boolean
}
