/*
 * Pairs an address string with the asset it is meant for.
 */
package com.blockchain.bcpay.domain.transaction

import info.blockchain.balance.AssetInfo

data class BcPayDestinationAddress(
    val asset: AssetInfo,
    val address: String
)
