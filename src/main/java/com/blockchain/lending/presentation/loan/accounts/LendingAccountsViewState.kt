/*
 * Display state for the lending accounts screens. It holds account rows grouped by
 * LendingAccountState inside a DataResource, together with the tickers the screen supports.
 */
package com.blockchain.lending.presentation.loan.accounts

import com.blockchain.commonarch.presentation.mvi_v2.ViewState
import com.blockchain.data.DataResource
import com.blockchain.lending.LendingAccountState

data class LendingAccountsViewState(
    val accounts: DataResource<Map<LendingAccountState, List<LendingAccountViewState>>>,
    val supportedTickers: List<String>
) : ViewState
