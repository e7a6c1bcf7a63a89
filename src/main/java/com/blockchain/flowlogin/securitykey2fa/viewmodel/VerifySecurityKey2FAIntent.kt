package com.blockchain.flowlogin.securitykey2fa.viewmodel

import com.blockchain.commonarch.presentation.mviv2.Intent

sealed interface VerifySecurityKey2FAIntent : Intent<VerifySecurityKey2FAModelState> {
    data class LoadData(val guid: String, val payloadJson: String) : VerifySecurityKey2FAIntent
    data class SubmitSecurityKeyCode(val code: String) : VerifySecurityKey2FAIntent
}
