package com.blockchain.flowlogin.securitykey2fa.viewmodel

import com.blockchain.commonarch.presentation.mviv2.ViewState

data class VerifySecurityKey2FAViewState(
    val error: VerifySecurityKey2FAError?,
) : ViewState
