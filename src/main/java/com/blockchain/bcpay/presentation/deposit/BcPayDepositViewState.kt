/*
 * Holds the state for the deposit amount-entry screen: the entered amount, limits, quote results,
 * fees, validation error and card loading result. The derived properties add up the fees and pick
 * the preview button state from the card selection, the fetch progress and canPreviewTransaction.
 */
package com.blockchain.bcpay.presentation.deposit

import com.blockchain.bcpay.domain.transaction.BcPayTxError
import com.blockchain.commonarch.presentation.mviv2.ViewState
import com.blockchain.componentlib.button.ButtonState
import com.blockchain.componentlib.control.CurrencyValue
import com.blockchain.data.DataResource
import com.blockchain.domain.paymentmethods.model.PaymentMethod
import com.blockchain.domain.paymentmethods.model.PaymentMethodType
import info.blockchain.balance.Money
import info.blockchain.balance.total

data class BcPayDepositViewState(
    val amount: CurrencyValue.Input,
    val isAmountZero: Boolean,
    val canPreviewTransaction: Boolean,
    val destinationAddress: String?,
    val paymentMethod: PaymentMethod?,
    val paymentMethodType: PaymentMethodType?,
    val minLimit: Money?,
    val maxLimit: Money?,
    val resultAmount: Money?,
    val processingFee: Money?,
    val networkFee: Money?,
    val depositFee: Money?,
    val secondsUntilNextPrice: Int?,
    val isFetchingQuoteOrPrice: Boolean,
    val validationError: BcPayTxError?,
    val cardSelection: DataResource<CardSelectionState>
) : ViewState {

    /**
     * Returns null only when all three fees are null. Otherwise the non-null fees are summed.
     */
    val totalFees: Money?
        get() = listOfNotNull(processingFee, networkFee, depositFee)
            .takeIf { it.isNotEmpty() }
            ?.total()

    /**
     * The checks run in order. A card selection error disables the button even while a quote or
     * price is loading. While loading, the button shows Loading even if canPreviewTransaction is
     * true.
     */
    val previewButtonState: ButtonState
        get() = when {
            cardSelection is DataResource.Error -> ButtonState.Disabled
            isFetchingQuoteOrPrice -> ButtonState.Loading
            canPreviewTransaction -> ButtonState.Enabled
            else -> ButtonState.Disabled
        }

    val buyFees: Money?
        get() = listOfNotNull(processingFee, networkFee)
            .takeIf { it.isNotEmpty() }
            ?.total()
}
