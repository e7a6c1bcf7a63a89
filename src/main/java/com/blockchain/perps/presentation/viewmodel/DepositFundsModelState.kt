/*
 * Holds the deposit method list for the deposit screen; it reads as loading until the view model
 * stores a result.
 */
package com.blockchain.perps.presentation.viewmodel

import com.blockchain.commonarch.presentation.mvi_v2.ModelState
import com.blockchain.data.DataResource
import com.blockchain.perps.domain.transaction.DepositMethodAvailability

data class DepositFundsModelState(
    val depositMethods: DataResource<List<DepositMethodAvailability>> = DataResource.Loading,
) : ModelState
