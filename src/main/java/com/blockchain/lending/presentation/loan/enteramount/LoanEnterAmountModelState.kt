/*
 * Holds the state of the loan enter-amount screen: tranches, accounts and configuration arrive as
 * loading resources, alongside the collateral token allowance and its fetch status. Two derived
 * getters read this state: one finds the tranche that matches the chosen term and assets, and the
 * other decides whether the allowance is too small for the entered collateral amount.
 */
package com.blockchain.lending.presentation.loan.enteramount

import com.blockchain.coincore.balance.CryptoAccountWithBalance
import com.blockchain.commonarch.presentation.mvi_v2.ModelState
import com.blockchain.data.DataResource
import com.blockchain.data.combineDataResources
import com.blockchain.data.dataOrNull
import com.blockchain.lending.LendingTranche
import com.blockchain.lending.LendingType

internal data class LoanEnterAmountModelState(
    val tranches: DataResource<List<LendingTranche>> = DataResource.Loading,
    val allCollateralAccounts: DataResource<List<CryptoAccountWithBalance>> = DataResource.Loading,
    val allBorrowAccounts: DataResource<List<CryptoAccountWithBalance>> = DataResource.Loading,
    val configuration: DataResource<LoanEnterAmountConfiguration> = DataResource.Loading,
    val collateralTokenAllowance: LoanTokenAllowance? = null,
    val fetchCollateralTokenAllowanceStatus: FetchLoanTokenAllowanceStatus = FetchLoanTokenAllowanceStatus.Idle,
    val canRevokeAllowance: Boolean = false,
    val selectedInput: LendingType? = null,
    val inputOfLastAmountChanged: LendingType? = null,
    val pendingEstimatedAmount: Boolean = false, // To assess if we have estimated latest(correct) value or old
) : ModelState {
    /**
     * This is null until both tranches and configuration hold data, and also null when no term is
     * selected. Otherwise it is the first tranche whose duration equals the term and whose
     * collateral and borrow assets match the currencies of the selected accounts.
     */
    val selectedTranche: LendingTranche?
        get() = combineDataResources(tranches, configuration) { tranches, configuration ->
            tranches.firstOrNull {
                configuration.loanSelectedTerm?.let { term ->
                    it.loanDurationSeconds == term &&
                        it.collateralAsset == configuration.collateral.account?.account?.currency &&
                        it.borrowAsset == configuration.borrow.account?.account?.currency
                } ?: false
            }
        }.dataOrNull()

    val needsCollateralTokenApproval: Boolean
        get() {
            val amount = configuration.dataOrNull()?.collateral?.cryptoAmount?.amount
            val hasAllowance = if (amount != null) {
                (collateralTokenAllowance as? LoanTokenAllowance.Allowance)?.allowance?.suffices(amount)
            } else null
            // This is true only when an amount exists, the allowance is an Allowance, and that
            // allowance does not suffice. A missing amount or any other allowance state yields
            // false.
            return hasAllowance?.let { !it } ?: false
        }
}
