/*
 * Model state for the activity list: a DataResource starting at Loading, a next-page loading flag
 * starting false, and nextAfterId starting null.
 */
package com.blockchain.lending.presentation.activity

import com.blockchain.lending.LoanActivity

import com.blockchain.commonarch.presentation.mviv2.ModelState
import com.blockchain.data.DataResource
import com.blockchain.lending.presentation.common.LendingHistory

data class LendingActivityModelState(
    val activity: DataResource<List<LoanActivity>> = DataResource.Loading,
    val isLoadingNextPage: Boolean = false,
    val nextAfterId: String? = null,
) : ModelState
