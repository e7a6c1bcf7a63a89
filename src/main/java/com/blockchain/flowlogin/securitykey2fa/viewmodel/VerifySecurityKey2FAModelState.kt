package com.blockchain.flowlogin.securitykey2fa.viewmodel

import com.blockchain.commonarch.presentation.mviv2.ModelState

data class VerifySecurityKey2FAModelState(
    val error: VerifySecurityKey2FAError? = null,
    val guid: String = "",
    val payloadJson: String = "",
) : ModelState
