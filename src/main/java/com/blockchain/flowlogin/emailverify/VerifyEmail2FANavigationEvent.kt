package com.blockchain.flowlogin.emailverify

import android.net.Uri
import com.blockchain.commonarch.presentation.mviv2.NavigationEvent
import com.blockchain.flowlogin.AuthInfo

sealed interface VerifyEmail2FANavigationEvent : NavigationEvent {
    data object ShowEmailError : VerifyEmail2FANavigationEvent
    data object ShowEmailSent : VerifyEmail2FANavigationEvent
    data object ShowExistingEmailError : VerifyEmail2FANavigationEvent
    data class NavigateToLogin(val info: AuthInfo.LoginAuthInfo) : VerifyEmail2FANavigationEvent
    data class NavigateToSignup(val hasNabuId: Boolean, val isImportWalletFlow: Boolean) : VerifyEmail2FANavigationEvent
    data class NavigateToExternalApproval(val uri: Uri) : VerifyEmail2FANavigationEvent
}
