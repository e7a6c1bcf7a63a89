/*
 * Holds the enter-amount inputs: the typed text, the loan, loadable balance and fee values, the
 * exchange rate and the selected input currency. maxLimit is built from maxAvailableBalance, which
 * is built from the trading balance, so a Loading or Error balance passes through both unchanged.
 */
package com.blockchain.lending.presentation.loan.repay.enteramount

import com.blockchain.commonarch.presentation.mviv2.ModelState
import com.blockchain.componentlib.control.InputCurrency
import com.blockchain.data.DataResource
import com.blockchain.lending.Loan
import info.blockchain.balance.ExchangeRate
import info.blockchain.balance.Money

data class RepayEnterAmountModelState(
    val userAmountInput: String = "",
    val loan: Loan,
    val tradingAccountBalance: DataResource<Money> = DataResource.Loading,
    val earlyRepaymentFee: DataResource<Money> = DataResource.Data(Money.zero(loan.outstandingPrincipal.currency)),
    val amountToResolveMarginCall: DataResource<Money> = DataResource.Loading,
    val earlyRepaymentFeeThresholdDays: DataResource<Int> = DataResource.Loading,
    val exchangeRate: ExchangeRate? = null,
    val selectedInputCurrency: InputCurrency = InputCurrency.Currency2
) : ModelState {

    /**
     * A balance of 100 and a maximum fee of 5 give 95. A balance of 3 gives 0, because the result
     * is floored at zero.
     */
    val maxAvailableBalance: DataResource<Money>
        get() = when (val tBalance = tradingAccountBalance) {
            is DataResource.Loading -> DataResource.Loading
            is DataResource.Error -> DataResource.Error(tBalance.error)
            is DataResource.Data -> DataResource.Data(
                Money.max(tBalance.data - loan.maxEarlyRepaymentFee, Money.zero(tBalance.data.currency))
            )
        }

    /**
     * Caps the amount at the loan's outstanding balance: owing 50 with 95 available gives 50.
     */
    val maxLimit: DataResource<Money>
        get() = when (val maxAvailableBalance = maxAvailableBalance) {
            is DataResource.Loading -> DataResource.Loading
            is DataResource.Error -> DataResource.Error(maxAvailableBalance.error)
            is DataResource.Data -> DataResource.Data(
                Money.min(loan.totalOutstandingBalance, maxAvailableBalance.data)
            )
        }
}
