/*
 * Immutable screen state: activity entries as loading, error or data, plus whether a further page
 * is being fetched.
 */
package com.blockchain.lending.presentation.activity

import com.blockchain.commonarch.presentation.mviv2.ViewState
import com.blockchain.data.DataResource
import com.blockchain.lending.presentation.common.LendingHistory

data class LendingActivityViewState(
    val activity: DataResource<List<LendingHistory>>,
    val isLoadingNextPage: Boolean
) : ViewState
