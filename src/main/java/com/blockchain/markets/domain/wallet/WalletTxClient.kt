package com.blockchain.markets.domain.wallet

import com.blockchain.outcome.Outcome

interface WalletTxClient {

    suspend fun buildTx(walletId: String, networkId: String, address: String): Outcome<Throwable, BuiltTx>

    /**
     * Pushes the [buildTxResponse] that buildTx yielded, signed.
     */
    suspend fun pushTx(
        walletId: String,
        networkId: String,
        address: String,
        buildTxResponse: BuiltTx,
        signedTx: String
    ): Outcome<Throwable, Unit>
}
