/*
 * Submits a signed withdrawal transaction. Each call builds a PushTxRequest from the provider id,
 * the constant "WITHDRAWAL", the user address, and both payloads from an earlier BuildTxResponse
 * together with the signature. It then sends the request through the repository's wallet API.
 */
package com.blockchain.predictions.data.withdrawals

import com.blockchain.api.predictions.generated.model.BuildTxResponse
import com.blockchain.api.predictions.generated.model.PushTxRequest
import com.blockchain.api.predictions.generated.model.PushTxRequestPushTx
import com.blockchain.outcome.Outcome
import com.blockchain.outcome.map
import com.blockchain.markets.domain.providers.Provider

internal class WithdrawalTxPusher(
    private val repository: PredictionsWithdrawalsRepository,
    private val provider: Provider,
    private val build: BuildTxResponse,
    private val userAddress: String
) {
    /**
     * map discards any success value, so callers only see Unit or the failure.
     */
    suspend operator fun invoke(signature: String): Outcome<Throwable, Unit> =
        repository.walletApi.pushTx(
            PushTxRequest(
                provider.id,
                "WITHDRAWAL",
                userAddress,
                PushTxRequestPushTx(
                    build.payloadToSign,
                    build.payload,
                    signature
                )
            )
        ).map { }
}
