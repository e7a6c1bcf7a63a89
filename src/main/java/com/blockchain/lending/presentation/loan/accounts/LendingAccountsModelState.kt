/*
 * Raw state for the lending accounts screens. It keeps accounts grouped by LendingAccountState,
 * starts as Loading, and holds supported tickers, which are empty until set.
 */
package com.blockchain.lending.presentation.loan.accounts

import com.blockchain.coincore.balance.CryptoAccountWithBalance
import com.blockchain.commonarch.presentation.mvi_v2.ModelState
import com.blockchain.data.DataResource
import com.blockchain.lending.LendingAccountState

data class LendingAccountsModelState(
    val accounts: DataResource<Map<LendingAccountState, List<CryptoAccountWithBalance>>> = DataResource.Loading,
    val supportedTickers: List<String> = emptyList()
) : ModelState
