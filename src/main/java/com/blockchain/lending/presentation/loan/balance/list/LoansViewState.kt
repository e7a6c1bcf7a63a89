/*
 * Exposes only the loans resource to the screen, while lending capacity stays in the model state.
 */
package com.blockchain.lending.presentation.loan.balance.list

import com.blockchain.lending.Loan

import com.blockchain.commonarch.presentation.mviv2.ViewState
import com.blockchain.data.DataResource

data class LoansViewState(
    val loans: DataResource<List<Loan>>
) : ViewState
