/*
 * Holds the immutable state of the loan amount entry screen; updates are made by copying it.
 */
package com.blockchain.lending.presentation.loan.enteramount

import com.blockchain.commonarch.presentation.mvi_v2.ViewState
import com.blockchain.data.DataResource
import com.blockchain.lending.LendingType

/**
 * selectedInput is nullable, so a state may have no lending input chosen.
 */
data class LoanEnterAmountViewState(
    val fiatCurrencySymbol: String,
    val configuration: DataResource<LoanEnterAmountConfigurationViewState>,
    val selectedInput: LendingType?,
    val buttonState: LoanEnterAmountButtonState,
    val canRevokeAllowance: Boolean,
) : ViewState
