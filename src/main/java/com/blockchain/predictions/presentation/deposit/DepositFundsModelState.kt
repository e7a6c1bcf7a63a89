/*
 * Holds the deposit method list for the deposit funds screen, which starts as Loading until data
 * arrives.
 */
package com.blockchain.predictions.presentation.deposit

import com.blockchain.commonarch.presentation.mviv2.ModelState
import com.blockchain.data.DataResource
import com.blockchain.predictions.domain.transaction.DepositMethodAvailability

data class DepositFundsModelState(
    val depositMethods: DataResource<List<DepositMethodAvailability>> = DataResource.Loading,
) : ModelState
