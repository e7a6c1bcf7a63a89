/*
 * Holds the redeem checkout's model state: the loaded redeem data, plus an optional destination
 * wallet and network, and a flag for a redeem in progress.
 */
package com.blockchain.airdrops.presentation.flow

import com.blockchain.airdrops.domain.RedeemState
import com.blockchain.commonarch.presentation.mvi_v2.ModelState
import com.blockchain.data.DataResource
import info.blockchain.balance.CoinNetwork

data class RedeemCheckoutModelState(
    val state: DataResource<RedeemState>,
    val destinationWallet: DestinationWallet? = null,
    val isRedeeming: Boolean = false,
    val network: CoinNetwork? = null
) : ModelState
