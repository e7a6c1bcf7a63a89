/*
 * Pairs an asset with a crypto amount, as listed in Success.
 */
package com.blockchain.sofimigration.model

import info.blockchain.balance.AssetInfo
import info.blockchain.balance.CryptoValue

data class SofiBalance(
    val asset: AssetInfo,
    val amount: CryptoValue
)
