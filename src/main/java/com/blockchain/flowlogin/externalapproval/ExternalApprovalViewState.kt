package com.blockchain.flowlogin.externalapproval

import com.blockchain.commonarch.presentation.mviv2.ViewState

/**
 * View state for the external approval screen. isLoading and canSubmit are independent flags, and
 * both take part in equality and hashing.
 */
data class ExternalApprovalViewState(
    val isLoading: Boolean,
    val canSubmit: Boolean
) : ViewState
