/*
 * Internal state of the perps activity list. Loaded activities and the next paging cursor are each
 * kept per filter, alongside the filter list and a loading flag.
 */
package com.blockchain.perps.presentation.viewmodel

import com.blockchain.commonarch.presentation.mviv2.ModelState
import com.blockchain.data.DataResource
import com.blockchain.perps.domain.activity.PerpsActivityList

data class PerpsActivityModelState(
    val activities: Map<PerpsActivityFilter, DataResource<PerpsActivityList>> = emptyMap(),
    val filters: List<PerpsActivityFilter>,
    val isLoading: Boolean,
    val nextCursor: Map<PerpsActivityFilter, Long?>
) : ModelState
