/*
 * Holds the order list as a data resource, starting as Loading until the view model stores fetched
 * orders.
 */
package com.blockchain.domaincomponents.advtrading.activity

import com.blockchain.advancedtrading.AdvTradingOrder
import com.blockchain.commonarch.presentation.mvi_v2.ModelState
import com.blockchain.data.DataResource

internal data class AdvTradingActivityModelState(
    val orders: DataResource<List<AdvTradingOrder>> = DataResource.Loading,
) : ModelState
