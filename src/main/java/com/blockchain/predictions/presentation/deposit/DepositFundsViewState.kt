/*
 * Carries the filtered, sorted deposit method list that the view model's reduce step hands to the
 * screen.
 */
package com.blockchain.predictions.presentation.deposit

import com.blockchain.commonarch.presentation.mviv2.ViewState
import com.blockchain.data.DataResource
import com.blockchain.predictions.domain.transaction.DepositMethodAvailability

data class DepositFundsViewState(
    val depositMethods: DataResource<List<DepositMethodAvailability>>,
) : ViewState
