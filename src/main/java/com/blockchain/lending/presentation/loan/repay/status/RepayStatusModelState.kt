/*
 * Model state for repay status, holding the repayment outcome, Loading until it arrives.
 */
package com.blockchain.lending.presentation.loan.repay.status

import com.blockchain.commonarch.presentation.mviv2.ModelState
import com.blockchain.data.DataResource

data class RepayStatusModelState(
    val status: DataResource<Unit> = DataResource.Loading,
) : ModelState
