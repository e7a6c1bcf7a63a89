/*
 * Screen-ready values that the login view model's reduce computes from its model state.
 */
package com.blockchain.flowlogin.auth

import com.blockchain.commonarch.presentation.mviv2.ViewState

internal data class AuthViewState(
    val showApiOutageMessage: Boolean,
    val showManualPairing: Boolean,
    val email: String,
    val guid: String,
    val isDemoAccount: Boolean
) : ViewState
