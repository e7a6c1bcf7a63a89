package com.blockchain.settings.navigation

import com.blockchain.navigation.ComposeNavigationDestination
import com.blockchain.navigation.wrappedArg

/**
 * The destinations of [settingsGraph]. A destination that takes values names them in its route
 * under the keys the graph reads back.
 */
sealed class SettingsDestination(override val route: String) : ComposeNavigationDestination {
    data object Dashboard : SettingsDestination("SETTINGS_DASHBOARD")
    data object Profile : SettingsDestination("SETTINGS_PROFILE")
    data object ChangeEmail : SettingsDestination("SETTINGS_CHANGE_EMAIL")
    data object EmailConfirmationSent : SettingsDestination("SETTINGS_EMAIL_CONFIRMATION_SENT")
    data object ChangePhoneNumber : SettingsDestination("SETTINGS_CHANGE_PHONE_NUMBER")
    data object SelectDialCode : SettingsDestination("SETTINGS_SELECT_DIAL_CODE")
    data object PhoneNumberVerification : SettingsDestination(
        "SETTINGS_PHONE_NUMBER_VERIFICATION/${wrappedArg("PHONE_NUMBER")}/${wrappedArg("PHONE_NUMBER_SEND_CODE")}"
    )
    data object DisplayCurrency : SettingsDestination("SETTINGS_DISPLAY_CURRENCY")
    data object TradingCurrency : SettingsDestination("SETTINGS_TRADING_CURRENCY")
    data object NotificationsOverview : SettingsDestination("SETTINGS_NOTIFICATIONS_OVERVIEW")
    data object NotificationControls : SettingsDestination(
        "SETTINGS_NOTIFICATION_CONTROLS/${wrappedArg("NOTIFICATION_CHANNEL")}"
    )
    data object AppTheme : SettingsDestination("SETTINGS_APP_THEME")
    data object Language : SettingsDestination("SETTINGS_LANGUAGE")
    data object PaymentMethods : SettingsDestination("SETTINGS_PAYMENT_METHODS")
    data object PaymentMethodCardDetail : SettingsDestination(
        "SETTINGS_PAYMENT_METHOD_CARD/${wrappedArg("PAYMENT_METHOD_ID")}"
    )
    data object PaymentMethodBankDetail : SettingsDestination(
        "SETTINGS_PAYMENT_METHOD_BANK/${wrappedArg("PAYMENT_METHOD_ID")}"
    )
    data object KycLimit : SettingsDestination("SETTINGS_KYC_LIMITS")
    data object EnrollBiometrics : SettingsDestination("SETTINGS_ENROLL_BIOMETRICS")
    data object BiometricsLocked : SettingsDestination(
        "SETTINGS_BIOMETRICS_LOCKED/${wrappedArg("IS_BIOMETRICS_PERMANENT_LOCKED")}"
    )
    data object DisableBiometrics : SettingsDestination("SETTINGS_DISABLE_BIOMETRICS")
    data object ChangePasswordBackupPhraseWarning : SettingsDestination("SETTINGS_CHANGE_PASSWORD_BACKUP_WARNING")
    data object TwoFAMissingPhoneNumber : SettingsDestination("SETTINGS_TWO_FA_MISSING_PHONE")
    data object TwoFAVerifyPhoneNumber : SettingsDestination(
        "SETTINGS_TWO_FA_VERIFY_PHONE/${wrappedArg("PHONE_NUMBER")}"
    )
    data object EnableTwoFA : SettingsDestination("SETTINGS_ENABLE_TWO_FA")
    data object DisableTwoFAFromWeb : SettingsDestination("SETTINGS_DISABLE_TWO_FA_WEB")
    data object DisableTwoFA : SettingsDestination("SETTINGS_DISABLE_TWO_FA")
    data object LogoutConfirmation : SettingsDestination("SETTINGS_LOGOUT_CONFIRMATION")
    data object ChangePassword : SettingsDestination("SETTINGS_CHANGE_PASSWORD")
    data object Referral : SettingsDestination("SETTINGS_REFERRAL")
    data object TaxCenter : SettingsDestination("SETTINGS_TAX_CENTER")
}
