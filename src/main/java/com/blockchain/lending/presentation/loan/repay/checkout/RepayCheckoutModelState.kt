/*
 * Holds the checkout's three separately loaded inputs. Each starts as Loading and becomes Data or
 * Error when its own request finishes.
 */
package com.blockchain.lending.presentation.loan.repay.checkout

import com.blockchain.commonarch.presentation.mviv2.ModelState
import com.blockchain.data.DataResource
import com.blockchain.lending.RepayPreview
import info.blockchain.balance.ExchangeRate

data class RepayCheckoutModelState(
    val preview: DataResource<RepayPreview> = DataResource.Loading,
    val exchangeRateFiat: DataResource<ExchangeRate> = DataResource.Loading,
    val earlyRepaymentFeeThresholdDays: DataResource<Int> = DataResource.Loading
) : ModelState
