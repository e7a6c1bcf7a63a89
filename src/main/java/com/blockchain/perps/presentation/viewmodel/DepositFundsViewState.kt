/*
 * Carries the filtered and sorted deposit method list that the deposit screen renders, built by
 * reduce.
 */
package com.blockchain.perps.presentation.viewmodel

import com.blockchain.commonarch.presentation.mvi_v2.ViewState
import com.blockchain.data.DataResource
import com.blockchain.perps.domain.transaction.DepositMethodAvailability

data class DepositFundsViewState(
    val depositMethods: DataResource<List<DepositMethodAvailability>>,
) : ViewState
