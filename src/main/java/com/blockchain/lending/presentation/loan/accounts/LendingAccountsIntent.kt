/*
 * Holds the only intent the lending accounts screens declare, a request to load their data.
 */
package com.blockchain.lending.presentation.loan.accounts

import com.blockchain.commonarch.presentation.mvi_v2.Intent

sealed interface LendingAccountsIntent : Intent<LendingAccountsModelState> {
    data object LoadData : LendingAccountsIntent
}
