/*
 * Wraps the generated predictions WalletApi as a WalletTxClient for a two-step transaction flow.
 * buildTx asks the server to build a transaction and returns its payloadToSign and payload as a
 * BuiltTx. pushTx sends that BuiltTx back with a signature, and each request passes the wallet id
 * as provider.
 */
package com.blockchain.predictions.data.user

import com.blockchain.api.predictions.generated.api.WalletApi
import com.blockchain.api.predictions.generated.model.BuildTxRequest
import com.blockchain.api.predictions.generated.model.PushTxRequest
import com.blockchain.api.predictions.generated.model.PushTxRequestPushTx
import com.blockchain.markets.domain.wallet.BuiltTx
import com.blockchain.markets.domain.wallet.WalletTxClient
import com.blockchain.outcome.Outcome
import com.blockchain.outcome.flatMap
import com.blockchain.outcome.map
import kotlinx.serialization.json.JsonElement

class PredictionsWalletTxClient(
    private val walletApi: WalletApi
) : WalletTxClient {

    /**
     * The payloadToSign check runs first. If the value is not a JsonElement, the method returns a
     * Failure naming the intent and does not throw. A failed API call passes through flatMap
     * unchanged.
     */
    override suspend fun buildTx(
        walletId: String,
        address: String,
        intent: String
    ): Outcome<Throwable, BuiltTx> =
        walletApi.buildTx(
            BuildTxRequest(
                provider = walletId,
                intent = intent,
                userAddress = address
            )
        ).flatMap { response ->
            val payloadToSign = response.payloadToSign as? JsonElement
                ?: return@flatMap Outcome.Failure(
                    IllegalStateException("buildTx returned non-JsonElement payloadToSign for intent=$intent")
                )
            // Same check for payload, so a BuiltTx always holds two JsonElement values.
            val payload = response.payload as? JsonElement
                ?: return@flatMap Outcome.Failure(
                    IllegalStateException("buildTx returned non-JsonElement payload for intent=$intent")
                )
            Outcome.Success(BuiltTx(payloadToSign = payloadToSign, payload = payload))
        }

    /**
     * A successful response body is discarded and becomes Unit. API failures pass through as they
     * are.
     */
    override suspend fun pushTx(
        walletId: String,
        address: String,
        intent: String,
        tx: BuiltTx,
        signature: String
    ): Outcome<Throwable, Unit> =
        walletApi.pushTx(
            PushTxRequest(
                provider = walletId,
                intent = intent,
                userAddress = address,
                pushTx = PushTxRequestPushTx(
                    payloadToSign = tx.payloadToSign,
                    payload = tx.payload,
                    signature = signature
                )
            )
        ).map { }
}
