/*
 * Rendered state of the perps activity list. For each filter, it holds a data resource of activity
 * components grouped by transaction group, together with the filter list and a loading flag.
 */
package com.blockchain.perps.presentation.viewmodel

import com.blockchain.commonarch.presentation.mviv2.ViewState
import com.blockchain.data.DataResource
import com.blockchain.home.presentation.activity.common.ActivityComponent
import com.blockchain.home.presentation.activity.list.TransactionGroup

data class PerpsActivityViewState(
    val activities: Map<PerpsActivityFilter, DataResource<Map<TransactionGroup, List<ActivityComponent>>>>,
    val isLoading: Boolean,
    val filters: List<PerpsActivityFilter>
) : ViewState
