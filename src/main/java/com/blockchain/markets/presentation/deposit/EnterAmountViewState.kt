/*
 * Immutable state for the deposit amount screen, holding user input, fees, balances, the running
 * operation and errors. The getters derive allowance progress and the first error of each kind
 * from those fields, so nothing extra is stored.
 */
package com.blockchain.markets.presentation.deposit

import com.blockchain.commonarch.presentation.mviv2.ViewState
import com.blockchain.data.DataResource
import com.blockchain.domaincomponents.dex.AlertError
import com.blockchain.domaincomponents.dex.DexUiError
import com.raltarex.domain.DexOperation
import info.blockchain.balance.Money

data class EnterAmountViewState(
    val inputState: CurrencyInputState,
    val depositAmountAfterFees: Money?,
    val bcdcFeePercentage: String,
    val availableBalance: DataResource,
    val operationInProgress: DexOperation,
    val isLoading: Boolean,
    val exchangeCurrencies: ExchangeCurrencies?,
    val depositActionButtonState: ActionButtonState,
    val errors: List<DexUiError>,
) : ViewState {
    /**
     * True during any of the three allowance stages; PollingAllowance is matched with is because
     * it is a type rather than a single value.
     */
    val allowanceTransactionInProgress: Boolean
        get() = operationInProgress == DexOperation.BuildingAllowance ||
                operationInProgress == DexOperation.PushingAllowance ||
                operationInProgress is DexOperation.PollingAllowance

    /**
     * The first TokenNotAllowed in list order, or null if there is none.
     */
    val noTokenAllowanceError: DexUiError.TokenNotAllowed?
        get() = errors.filterIsInstance<DexUiError.TokenNotAllowed>().firstOrNull()

    /**
     * The first entry that is an AlertError, or null; the order of errors decides which one is
     * shown.
     */
    val alertError: AlertError?
        get() = errors.filterIsInstance<AlertError>().firstOrNull()
}
