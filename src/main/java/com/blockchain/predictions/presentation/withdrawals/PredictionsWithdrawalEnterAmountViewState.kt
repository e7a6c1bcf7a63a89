/*
 * Holds the unchanging screen state for entering a predictions withdrawal amount. It brings
 * together the typed input, the source currency and balance, the receive amount after fees, the
 * preset percentages, the button state, validation errors and the chosen destination. Equality,
 * hashing and text output are written by hand over all ten constructor properties. A derived flag
 * decides whether the amount can be submitted.
 */
package com.blockchain.predictions.presentation.withdrawals

import com.blockchain.commonarch.presentation.mviv2.ViewState
import com.blockchain.componentlib.button.ButtonState
import com.blockchain.componentlib.control.CurrencyValue
import com.blockchain.perps.presentation.viewmodel.PrefilledPercentage
import com.blockchain.predictions.domain.withdrawals.PredictionsWithdrawalTxError
import info.blockchain.balance.Currency
import info.blockchain.balance.Money

/**
 * receiveAmountAfterFees and uiDestination may be null, and null is compared and hashed as a value
 * of its own rather than being skipped.
 */
class PredictionsWithdrawalEnterAmountViewState(
    val inputAmount: CurrencyValue.Input,
    val sourceCurrency: Currency,
    val receiveAmountAfterFees: Money?,
    val prefilledAmounts: Set<PrefilledPercentage>,
    val balance: Money,
    val canChangeDestination: Boolean,
    val submitButtonState: ButtonState,
    val amount: Money,
    val txErrors: List<PredictionsWithdrawalTxError>,
    val uiDestination: UiDestination?
) : ViewState {

    /**
     * Worked out on each read and never stored, so it is left out of equals, hashCode and
     * toString. For example, a positive amount with no errors gives true, while a zero amount or
     * even one error gives false.
     */
    val transactionCanBeSubmitted: Boolean
        get() = txErrors.isEmpty() && amount.isPositive
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PredictionsWithdrawalEnterAmountViewState) return false

        if (inputAmount != other.inputAmount) return false
        if (sourceCurrency != other.sourceCurrency) return false
        if (receiveAmountAfterFees != other.receiveAmountAfterFees) return false
        if (prefilledAmounts != other.prefilledAmounts) return false
        if (balance != other.balance) return false
        if (canChangeDestination != other.canChangeDestination) return false
        if (submitButtonState != other.submitButtonState) return false
        if (amount != other.amount) return false
        if (txErrors != other.txErrors) return false
        if (uiDestination != other.uiDestination) return false

        return true
    }

    /**
     * Folds in each property in constructor order with the multiplier 31, and a null property adds
     * 0, so states that equals treats as the same also hash the same.
     */
    override fun hashCode(): Int {
        var result = inputAmount.hashCode()
        result = 31 * result + sourceCurrency.hashCode()
        result = 31 * result + (receiveAmountAfterFees?.hashCode() ?: 0)
        result = 31 * result + prefilledAmounts.hashCode()
        result = 31 * result + balance.hashCode()
        result = 31 * result + canChangeDestination.hashCode()
        result = 31 * result + submitButtonState.hashCode()
        result = 31 * result + amount.hashCode()
        result = 31 * result + txErrors.hashCode()
        result = 31 * result + (uiDestination?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "PredictionsWithdrawalEnterAmountViewState(inputAmount=$inputAmount, " +
            "sourceCurrency=$sourceCurrency, receiveAmountAfterFees=$receiveAmountAfterFees, " +
            "prefilledAmounts=$prefilledAmounts, balance=$balance, " +
            "canChangeDestination=$canChangeDestination, submitButtonState=$submitButtonState, " +
            "amount=$amount, txErrors=$txErrors, uiDestination=$uiDestination)"
    }
}
