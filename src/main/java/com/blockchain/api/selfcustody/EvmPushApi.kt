package com.blockchain.api.selfcustody

import com.blockchain.outcome.Outcome
import kotlinx.serialization.Serializable
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The self-custody service's EVM node: takes a signed raw transaction of a DeFi account and broadcasts it;
 * the answer is the service's push result ([PushTxBatchResult]: its status and the transaction's id). No
 * first-commit file names the path: the service's batch push there carries transactions it built itself,
 * signed by pre-image, where this one is built and signed whole on the device.
 */
interface EvmPushApi {
    @POST("evm/pushtx")
    suspend fun pushTx(@Body request: EvmPushRequest): Outcome<Exception, PushTxBatchResult>
}

/** [rawTx]: the signed transaction, RLP in hex, sent from the DeFi account [account] of [currency]. */
@Serializable
data class EvmPushRequest(
    val auth: AuthInfo,
    val currency: String,
    val account: Int,
    val rawTx: String
)
