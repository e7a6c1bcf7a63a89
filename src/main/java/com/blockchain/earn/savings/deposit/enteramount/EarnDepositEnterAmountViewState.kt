package com.blockchain.earn.savings.deposit.enteramount

import com.blockchain.commonarch.presentation.mviv2.ViewState
import com.blockchain.componentlib.button.ButtonState
import com.blockchain.componentlib.control.CurrencyValue
import com.blockchain.componentlib.control.InputCurrency
import com.blockchain.earn.savings.common.EarnFundingSourceUi
import com.blockchain.earn.savings.common.EarnTermOption

data class EarnDepositEnterAmountViewState(
    val selectedCryptoTicker: String,
    val assetLogoUrl: String,
    val cryptoAmountValue: CurrencyValue,
    val fiatAmountValue: CurrencyValue?,
    val selectedInputCurrency: InputCurrency,
    val availableBalance: String,
    val fromFlexible: Boolean,
    val canChangeFundingSource: Boolean,
    val canChangeTerm: Boolean,
    val selectedTerm: EarnTermOption?,
    val availableTerms: List<EarnTermOption>,
    val showTermSheet: Boolean,
    val showFundingSourceSheet: Boolean,
    val fundingSourceOptions: List<EarnFundingSourceUi>,
    val previewButtonState: ButtonState,
    val maxButtonState: ButtonState,
) : ViewState
