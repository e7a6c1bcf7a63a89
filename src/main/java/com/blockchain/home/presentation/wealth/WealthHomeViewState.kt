/*
 * Immutable ViewState for the wealth home screen, combining custodial balance figures, wealth
 * eligibility and opt-in flags, banner visibility, the nullable wealth config and a Zendesk
 * loading flag.
 */
package com.blockchain.home.presentation.wealth

import com.blockchain.commonarch.presentation.mviv2.ViewState
import com.blockchain.home.wealth.WealthConfig
import info.blockchain.balance.Money

data class WealthHomeViewState(
    val totalCustodialBalance: Money?,
    val totalRemainingBeforeWealth: Money?,
    val reducedRemainingBeforeWealth: String?,
    val hasWealthTag: Boolean,
    val hasOptedIn: Boolean,
    val showOndoPreIpo: Boolean,
    val shouldShowWealthBanner: Boolean,
    val wealthConfig: WealthConfig?,
    val isZendeskLoading: Boolean
) : ViewState
