/*
 * Carries the activity resource from the model state to the view unchanged, as built by reduce.
 */
package com.blockchain.lending.presentation.activity.detail

import com.blockchain.commonarch.presentation.mviv2.ViewState
import com.blockchain.data.DataResource
import com.blockchain.lending.LoanActivity

data class LendingActivityDetailViewState(
    val activity: DataResource<LoanActivity.Transaction>,
) : ViewState
