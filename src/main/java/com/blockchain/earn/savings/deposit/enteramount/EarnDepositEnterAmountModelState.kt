/*
 * Holds the deposit enter-amount screen's whole state in one immutable data class, so any change
 * produces a new copy. The defaults describe the screen before data arrives: the balance is
 * Loading, the term and funding-source lists are empty, both sheets are hidden and the preview and
 * max buttons are disabled.
 */
package com.blockchain.earn.savings.deposit.enteramount

import com.blockchain.commonarch.presentation.mviv2.ModelState
import com.blockchain.componentlib.button.ButtonState
import com.blockchain.componentlib.control.InputCurrency
import com.blockchain.data.DataResource
import com.blockchain.earn.savings.common.EarnFundingSourceUi
import com.blockchain.earn.savings.common.EarnTermOption

/**
 * selectedTerm defaults to null, so readers must handle the case with no term. availableBalance is
 * wrapped in DataResource, so its loading and failure states live inside the model.
 */
data class EarnDepositEnterAmountModelState(
    val userAmountInput: String = "",
    val amountMajor: String = "0",
    val selectedInputCurrency: InputCurrency = InputCurrency.Currency2,
    val availableBalance: DataResource<String> = DataResource.Loading,
    val selectedTerm: EarnTermOption? = null,
    val availableTerms: List<EarnTermOption> = emptyList(),
    val showTermSheet: Boolean = false,
    val showFundingSourceSheet: Boolean = false,
    val fundingSourceOptions: List<EarnFundingSourceUi> = emptyList(),
    val canChangeFundingSource: Boolean = false,
    val canChangeTerm: Boolean = false,
    val fromFlexible: Boolean = false,
    val previewButtonState: ButtonState = ButtonState.Disabled,
    val maxButtonState: ButtonState = ButtonState.Disabled,
    val isNavigating: Boolean = false
) : ModelState
