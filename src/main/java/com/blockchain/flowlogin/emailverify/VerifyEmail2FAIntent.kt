package com.blockchain.flowlogin.emailverify

import android.net.Uri
import com.blockchain.commonarch.presentation.mviv2.Intent

sealed interface VerifyEmail2FAIntent : Intent<VerifyEmail2FAModelState> {
    data class SendEmailAndStartPolling(val email: String) : VerifyEmail2FAIntent
    data object ResendEmail : VerifyEmail2FAIntent
    data object StopPolling : VerifyEmail2FAIntent
    data object StartPolling : VerifyEmail2FAIntent
    data class DeeplinkReceived(val uri: Uri) : VerifyEmail2FAIntent
}
