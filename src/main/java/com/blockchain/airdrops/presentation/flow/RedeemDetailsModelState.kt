package com.blockchain.airdrops.presentation.flow

import com.blockchain.airdrops.domain.RedeemState
import com.blockchain.commonarch.presentation.mvi_v2.ModelState
import com.blockchain.data.DataResource

/**
 * The redemption state of the airdrop as the service last gave it.
 */
data class RedeemDetailsModelState(
    val result: DataResource<RedeemState>
) : ModelState
