package com.blockchain.home.presentation.wealth.terms

import com.blockchain.commonarch.presentation.mviv2.Intent
import com.blockchain.commonarch.presentation.mviv2.ModelState
import com.blockchain.commonarch.presentation.mviv2.ViewState

sealed interface WealthTermsIntent : Intent<WealthTermsModelState> {
    /** Accepts (or withdraws from) the experience's terms. */
    data class SetOptInStatus(val hasOptedIn: Boolean) : WealthTermsIntent
}

data class WealthTermsModelState(val hasOptedIn: Boolean) : ModelState

data class WealthTermsViewState(val hasOptedIn: Boolean) : ViewState
