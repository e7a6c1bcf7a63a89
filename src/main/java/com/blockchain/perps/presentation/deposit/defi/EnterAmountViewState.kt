/*
 * Holds the immutable state of the enter-amount deposit screen: the typed input, the balance, the
 * DEX operation in progress and the submit and button state. Errors stay private and are exposed
 * only through typed getters, each returning the first matching entry or null.
 */
package com.blockchain.perps.presentation.deposit.defi

import com.blockchain.commonarch.presentation.mvi_v2.ViewState
import com.blockchain.data.DataResource
import com.blockchain.domaincomponents.dex.AlertError
import com.blockchain.domaincomponents.dex.DexUiError
import com.raltarex.domain.DexOperation
import info.blockchain.balance.Money

data class EnterAmountViewState(
    val inputState: CurrencyInputState,
    val depositAmountAfterFees: Money?,
    val availableBalance: DataResource<Money>,
    val operationInProgress: DexOperation,
    val isLoading: Boolean,
    val canSubmit: Boolean,
    val exchangeCurrencies: ExchangeCurrencies?,
    val depositActionButtonState: ActionButtonState,
    private val errors: List<DexUiError>
) : ViewState {
    /**
     * PollingAllowance is matched with `is`, so any of its instances counts, while the other two
     * states are compared by equality.
     */
    val allowanceTransactionInProgress: Boolean
        get() = operationInProgress == DexOperation.BuildingAllowance ||
            operationInProgress == DexOperation.PushingAllowance ||
            operationInProgress is DexOperation.PollingAllowance

    val noTokenAllowanceError: DexUiError.TokenNotAllowed?
        get() = errors.filterIsInstance<DexUiError.TokenNotAllowed>().firstOrNull()

    val alertError: AlertError?
        get() = errors.filterIsInstance<AlertError>().firstOrNull()
}
