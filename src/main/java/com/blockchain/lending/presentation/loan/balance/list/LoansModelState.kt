/*
 * Holds the loans list and lending capacity for the loans screen. Each starts as Loading until its
 * own fetch completes.
 */
package com.blockchain.lending.presentation.loan.balance.list

import com.blockchain.lending.LendingCapacity
import com.blockchain.lending.Loan

import com.blockchain.commonarch.presentation.mviv2.ModelState
import com.blockchain.data.DataResource

data class LoansModelState(
    val loans: DataResource<List<Loan>> = DataResource.Loading,
    val capacity: DataResource<LendingCapacity> = DataResource.Loading
) : ModelState
