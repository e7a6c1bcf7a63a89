package com.blockchain.settings.dashboard

import com.blockchain.commonarch.presentation.mvi_v2.NavigationEvent

sealed interface SettingsNavigation : NavigationEvent {
    data object Profile : SettingsNavigation
    data object DisplayCurrency : SettingsNavigation
    data object TradingCurrency : SettingsNavigation
    data object Notifications : SettingsNavigation
    data object AppTheme : SettingsNavigation
    data object Language : SettingsNavigation
    data object TaxCenter : SettingsNavigation
    data object PaymentMethods : SettingsNavigation
    data object Referral : SettingsNavigation
    data object KycLimits : SettingsNavigation
    data object Airdrop : SettingsNavigation
    data object EnableTwoFA : SettingsNavigation
    data object DisableTwoFA : SettingsNavigation
    data object EnrollBiometrics : SettingsNavigation
    data object DisableBiometrics : SettingsNavigation
    data class BiometricsLocked(val isPermanent: Boolean) : SettingsNavigation
    data object ChangePassword : SettingsNavigation
    data class CopyWalletId(val guid: String) : SettingsNavigation
    data class OpenUrl(val url: String) : SettingsNavigation
    data object LogoutConfirmation : SettingsNavigation
    data object DeleteAccount : SettingsNavigation
    data class TwoFAUpdated(val isEnabled: Boolean) : SettingsNavigation

    /** The wallet is signed out: the app starts over at login. */
    data object LoggedOut : SettingsNavigation
    data class Error(val reason: SettingErrorReason) : SettingsNavigation
}
