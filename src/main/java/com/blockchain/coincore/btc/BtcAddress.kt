package com.blockchain.coincore.btc

import com.blockchain.coincore.CryptoAddress
import info.blockchain.balance.AssetInfo

/** A bitcoin address. */
data class BtcAddress(
    override val address: String,
    override val asset: AssetInfo,
    override val label: String = address
) : CryptoAddress
