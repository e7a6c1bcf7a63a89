package com.blockchain.api.selfcustody

import com.blockchain.outcome.Outcome
import kotlinx.serialization.Serializable
import retrofit2.http.Body
import retrofit2.http.POST

/** The self-custody service's EVM node: takes a signed raw transaction of a DeFi account and broadcasts it. */
interface EvmPushApi {
    @POST("evm/pushtx")
    suspend fun pushTx(@Body request: EvmPushRequest): Outcome<Exception, EvmPushResponse>
}

/** [rawTx]: the signed transaction, RLP in hex, sent from the DeFi account [account] of [currency]. */
@Serializable
data class EvmPushRequest(
    val auth: AuthInfo,
    val currency: String,
    val account: Int,
    val rawTx: String
)

@Serializable
data class EvmPushResponse(
    val txHash: String
)
