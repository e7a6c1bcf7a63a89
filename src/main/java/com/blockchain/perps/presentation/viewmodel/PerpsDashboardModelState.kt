/*
 * Model state that PerpsDashboardViewModel updates and reduces into the dashboard view state;
 * markets and user summary start as Loading, and the search query has no default, so every
 * construction must supply one.
 */
package com.blockchain.perps.presentation.viewmodel

import com.blockchain.commonarch.presentation.mvi_v2.ModelState
import com.blockchain.data.DataResource
import com.blockchain.flowlogin.domain.models.DefiWalletLoginState
import com.blockchain.perps.domain.markets.Market
import com.blockchain.perps.domain.user.UserSummary

data class PerpsDashboardModelState(
    val markets: DataResource<List<Market>> = DataResource.Loading,
    val query: String,
    val userSummary: DataResource<UserSummary> = DataResource.Loading,
    // Read by the intents' validity checks (PerpsDashboardIntent).
    val selectedCategoryId: String? = null,
    val handledDeeplink: String? = null,
    val isDataLoaded: Boolean = false,
    val defiWalletLoginState: DefiWalletLoginState? = null,
) : ModelState
