package com.blockchain.perps.presentation.viewmodel

import com.blockchain.commonarch.presentation.mvi_v2.ModelState
import com.blockchain.data.DataResource
import com.blockchain.perps.domain.markets.Market
import com.blockchain.perps.domain.user.UserSummary

/**
 * Markets and summary start Loading; query has no default and must be passed.
 */
data class PerpsDashboardModelState(
    val markets: DataResource<List<Market>> = DataResource.Loading,
    val query: String,
    val userSummary: DataResource<UserSummary> = DataResource.Loading,
) : ModelState
