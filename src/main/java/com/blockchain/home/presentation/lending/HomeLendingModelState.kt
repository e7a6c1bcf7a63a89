package com.blockchain.home.presentation.lending

import com.blockchain.commonarch.presentation.mviv2.ModelState
import com.blockchain.commonarch.presentation.mviv2.ViewState
import com.blockchain.domaincomponents.lending.HomeLendingState

/** The home lending card: the user's active loans, the promote card, or nothing (null). */
data class HomeLendingModelState(
    val state: HomeLendingState? = null
) : ModelState, ViewState
