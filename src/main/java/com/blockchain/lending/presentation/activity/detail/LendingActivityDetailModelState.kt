/*
 * Holds the detail activity as a DataResource, which starts as Loading until the view model
 * replaces it.
 */
package com.blockchain.lending.presentation.activity.detail

import com.blockchain.commonarch.presentation.mviv2.ModelState
import com.blockchain.data.DataResource
import com.blockchain.lending.LoanActivity

data class LendingActivityDetailModelState(
    val activity: DataResource<LoanActivity.Transaction> = DataResource.Loading,
) : ModelState
