/*
 * Builds and submits perps wallet transactions in two calls. buildTx asks the backend for a
 * BuiltTx holding a payload and a payload to sign. The caller signs it, then passes that BuiltTx
 * and the signature to pushTx, which wraps them into a push request with the wallet, currency and
 * address. No state is kept between the calls, so the caller must carry the BuiltTx from one to
 * the other.
 */
package com.blockchain.perps.data.user

import com.blockchain.api.perps.PerpsApi
import com.blockchain.api.perps.data.BuildTxRequestBody
import com.blockchain.api.perps.data.PushTx
import com.blockchain.api.perps.data.PushTxRequestBody
import com.blockchain.markets.domain.wallet.BuiltTx
import com.blockchain.markets.domain.wallet.WalletTxClient
import com.blockchain.outcome.Outcome
import com.blockchain.outcome.map

internal class PerpsWalletTxClient(
    private val perpsApi: PerpsApi,
) : WalletTxClient {
    override suspend fun buildTx(
        walletId: String,
        currency: String,
        address: String,
    ): Outcome<Throwable, BuiltTx> {
        // tx is left null, so the build request carries only the wallet, address and currency.
        val request = BuildTxRequestBody(
            walletId = walletId,
            address = address,
            currency = currency,
            tx = null,
        )

        return perpsApi.buildTx(request).map { builtTxDto ->
            BuiltTx(
                payloadToSign = builtTxDto.payloadToSign,
                payload = builtTxDto.payload,
            )
        }
    }

    override suspend fun pushTx(
        walletId: String,
        currency: String,
        address: String,
        tx: BuiltTx,
        signature: String,
    ): Outcome<Throwable, Unit> {
        // Both payload fields are copied unchanged from the BuiltTx, so the signature travels with
        // the same payloads that buildTx returned.
        val pushTxBody = PushTx(
            payloadToSign = tx.payloadToSign,
            payload = tx.payload,
            signature = signature,
        )

        val request = PushTxRequestBody(
            walletId = walletId,
            address = address,
            currency = currency,
            transaction = pushTxBody,
        )

        // The API outcome is returned as is, with no mapping, since it already has the
        // Outcome<Throwable, Unit> shape.
        return perpsApi.pushTx(request)
    }
}
