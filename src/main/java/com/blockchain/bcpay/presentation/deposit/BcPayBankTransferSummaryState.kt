package com.blockchain.bcpay.presentation.deposit

import com.blockchain.bcpay.domain.banktransfer.Order
import com.blockchain.commonarch.presentation.mviv2.Intent
import com.blockchain.commonarch.presentation.mviv2.ModelState
import com.blockchain.commonarch.presentation.mviv2.NavigationEvent
import com.blockchain.commonarch.presentation.mviv2.ViewState

/** The bank-transfer deposit summary's intents, states and navigation (BcPayBankTransferSummaryViewModel). */
sealed interface SummaryIntent : Intent<SummaryState>

object CloseIntent : SummaryIntent

data class SummaryState(
    val order: Order?,
    val isLoading: Boolean,
    val error: String?,
) : ModelState

data class SummaryViewState(
    val order: Order?,
    val error: String?,
    val isLoading: Boolean,
) : ViewState

object SummaryNavigation : NavigationEvent
