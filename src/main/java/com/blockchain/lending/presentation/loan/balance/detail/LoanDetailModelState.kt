/*
 * Holds the loan detail screen's model state: the loan, its interest history and its activity,
 * each a DataResource that starts as Loading until replaced.
 */
package com.blockchain.lending.presentation.loan.balance.detail

import com.blockchain.lending.Loan
import com.blockchain.lending.LoanActivity
import com.blockchain.lending.LoanInterest

import com.blockchain.commonarch.presentation.mviv2.ModelState
import com.blockchain.data.DataResource

data class LoanDetailModelState(
    val loan: DataResource<Loan> = DataResource.Loading,
    val interestHistory: DataResource<List<LoanInterest>> = DataResource.Loading,
    val activity: DataResource<List<LoanActivity>> = DataResource.Loading
) : ModelState
