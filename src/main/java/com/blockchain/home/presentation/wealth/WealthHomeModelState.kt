/*
 * Holds the immutable state of the wealth home screen, with every field defaulted so a no-argument
 * instance is a valid starting state, nullable fields empty and flags false.
 */
package com.blockchain.home.presentation.wealth

import com.blockchain.commonarch.presentation.mviv2.ModelState
import com.blockchain.home.wealth.WealthConfig
import com.blockchain.nabu.models.responses.nabu.NabuUser
import info.blockchain.balance.Money

data class WealthHomeModelState(
    val totalCustodialBalance: Money? = null,
    val totalRemainingBeforeWealth: Money? = null,
    val reducedRemainingBeforeWealth: String? = null,
    val hasWealthTag: Boolean = false,
    val hasOptedIn: Boolean = false,
    val showOndoPreIpo: Boolean = false,
    private val user: NabuUser? = null,
    val shouldShowWealthBanner: Boolean = false,
    val wealthConfig: WealthConfig? = null,
    val isZendeskLoading: Boolean = false
) : ModelState
