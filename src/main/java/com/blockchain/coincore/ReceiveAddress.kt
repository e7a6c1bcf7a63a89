package com.blockchain.coincore

import info.blockchain.balance.AssetInfo
import io.reactivex.rxjava3.core.Completable

interface ReceiveAddress {
    val address: String
    val label: String
}

/**
 * An on-chain address of [asset]. [onTxCompleted] runs once a transaction to it has been sent.
 */
interface CryptoAddress : ReceiveAddress {
    val asset: AssetInfo
    val isDomain: Boolean
        get() = false
    val onTxCompleted: (TxResult) -> Completable
        get() = { Completable.complete() }
}

/** The address of an account that cannot receive. */
object NullAddress : ReceiveAddress {
    override val address: String = ""
    override val label: String = ""
}
