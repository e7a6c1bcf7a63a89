/*
 * Model state for flipping a position: the market price, position and fees each load as a
 * DataResource, beside a private symbol and a flag for a transaction in progress.
 */
package com.blockchain.perps.presentation.viewmodel

import com.blockchain.commonarch.presentation.mviv2.ModelState
import com.blockchain.data.DataResource
import com.blockchain.perps.domain.positions.Fees
import com.blockchain.perps.domain.user.PerpsPosition
import info.blockchain.balance.Money

data class FlipPositionModelState(
    private val symbol: String,
    val marketPrice: DataResource<Money>,
    val perpsPosition: DataResource<PerpsPosition>,
    val txInProgress: Boolean,
    val fees: DataResource<Fees>
) : ModelState
