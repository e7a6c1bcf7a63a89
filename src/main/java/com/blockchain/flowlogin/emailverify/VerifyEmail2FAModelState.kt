package com.blockchain.flowlogin.emailverify

import com.blockchain.commonarch.presentation.mviv2.ModelState

/**
 * [email] is the address the link was last sent to; null until one is sent.
 */
data class VerifyEmail2FAModelState(
    val email: String? = null,
    val canResend: Boolean = false,
    val hasError: Boolean = false,
    val isPollingStopped: Boolean = false,
) : ModelState
