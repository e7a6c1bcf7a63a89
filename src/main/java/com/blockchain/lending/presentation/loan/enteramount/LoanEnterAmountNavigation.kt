/*
 * Defines the navigation events the loan enter-amount screen can emit. Checkout carries the
 * tranche id, both account ids and the amount as a string. The two account pickers carry the
 * selected term and the other side's network ticker for preselection. TokenAllowance carries the
 * asset and spender address for approving or revoking.
 */
package com.blockchain.lending.presentation.loan.enteramount

import com.blockchain.coincore.SingleAccount
import com.blockchain.commonarch.presentation.mvi_v2.NavigationEvent
import com.blockchain.lending.LendingType
import info.blockchain.balance.AssetInfo

internal sealed interface LoanEnterAmountNavigation : NavigationEvent {
    data class Checkout(
        val trancheId: String,
        val collateralAccountId: String,
        val borrowAccountId: String,
        val amount: String,
        val lendingTypeOfAmount: LendingType
    ) : LoanEnterAmountNavigation

    data class Deposit(
        val account: SingleAccount
    ) : LoanEnterAmountNavigation

    data class CollateralAccounts(
        val preselectedTerm: Long?,
        val preselectedBorrowNetworkTicker: String?
    ) : LoanEnterAmountNavigation

    data class BorrowAccounts(
        val preselectedTerm: Long?,
        val preselectedCollateralNetworkTicker: String?
    ) : LoanEnterAmountNavigation

    data class TokenAllowance(
        val currency: AssetInfo,
        val spenderAddress: String,
        val revoke: Boolean
    ) : LoanEnterAmountNavigation
}
