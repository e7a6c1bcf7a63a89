/*
 * Redeems a user's position with a provider in three chained steps: build a REDEEM transaction,
 * sign its EIP-712 payload, then push the built transaction with that signature. Each step runs
 * only when the previous one succeeded, so the first failure is returned and later steps are
 * skipped.
 */
package com.blockchain.predictions.data.redeem

import com.blockchain.markets.domain.wallet.WalletTxClient
import com.blockchain.outcome.flatMap
import com.blockchain.predictions.data.wallet.Eip712MessageSigner
import com.blockchain.predictions.domain.redeem.PredictionsRedeemService

class PredictionsRedeemRepository(
    private val walletTxClient: WalletTxClient,
    private val eip712MessageSigner: Eip712MessageSigner
) : PredictionsRedeemService {
    // Builds the redeem transaction, signs its EIP-712 payload and pushes it together with the signature
    override suspend fun redeem(provider: String, userAddress: String) =
        walletTxClient.buildTx(provider, userAddress, "REDEEM").flatMap { built ->
            eip712MessageSigner.sign(built.payloadToSign).flatMap { signature ->
                walletTxClient.pushTx(provider, userAddress, "REDEEM", built, signature)
            }
        }

    companion object
}
