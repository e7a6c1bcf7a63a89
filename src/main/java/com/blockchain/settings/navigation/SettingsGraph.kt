/*
 * Registers the settings screens and sheets in a navigation graph and provides NavHostController
 * helpers that open them. settingsGraph maps each SettingsDestination either to a full screen
 * inside ChromeSingleScreen or to a bottom sheet inside ChromeBottomSheet. Every exit callback a
 * screen or sheet exposes calls BackNavigation.navigateBack with that destination's own back stack
 * entry. The to* helpers send typed NavArgument values under string keys, and the graph reads them
 * back with getComposeArgument, so the key on each side must match exactly. The destinations must
 * be added to the host's graph through settingsGraph before the helpers can reach them.
 */
package com.blockchain.settings.navigation

import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import com.blockchain.chrome.composable.ChromeBottomSheet
import com.blockchain.chrome.composable.ChromeSingleScreen
import com.blockchain.chrome.navigation.BackNavigation
import com.blockchain.commonarch.presentation.mvi_v2.compose.bottomSheet
import com.blockchain.commonarch.presentation.mvi_v2.compose.composable
import com.blockchain.commonarch.presentation.mvi_v2.compose.getComposeArgument
import com.blockchain.commonarch.presentation.mvi_v2.compose.navigateTo
import com.blockchain.navigation.NavArgument
import com.blockchain.settings.biometrics.composable.BiometricsLocked
import com.blockchain.settings.biometrics.composable.DisableBiometrics
import com.blockchain.settings.biometrics.composable.EnrollBiometrics
import com.blockchain.settings.currencies.displaycurrency.composable.DisplayCurrency
import com.blockchain.settings.currencies.tradingcurrency.composable.TradingCurrency
import com.blockchain.settings.dashboard.composable.Settings
import com.blockchain.settings.email.composable.ChangeEmail
import com.blockchain.settings.email.composable.EmailConfirmationSent
import com.blockchain.settings.language.composable.Language
import com.blockchain.settings.taxcenter.composable.TaxCenter
import com.blockchain.settings.kyc.composable.KycLimits
import com.blockchain.settings.logout.composable.LogoutConfirmation
import com.blockchain.settings.notifications.controls.composable.NotificationControls
import com.blockchain.settings.notifications.overview.composable.NotificationsOverview
import com.blockchain.settings.password.composable.ChangePasswordBackupPhraseWarning
import com.blockchain.settings.paymentmethods.composable.PaymentMethods
import com.blockchain.settings.paymentmethods.detail.PaymentMethodBankDetail
import com.blockchain.settings.paymentmethods.detail.PaymentMethodCardDetail
import com.blockchain.settings.phonenumber.composable.ChangePhoneNumber
import com.blockchain.settings.phonenumber.composable.SelectCountryDialCode
import com.blockchain.settings.phonenumberverification.composable.PhoneNumberVerification
import com.blockchain.settings.profile.composable.Profile
import com.blockchain.settings.referral.composable.Referral
import com.blockchain.settings.security.ChangePasswordScreen
import com.blockchain.settings.theme.composable.Theme
import com.blockchain.settings.twofa.composable.DisableTwoFA
import com.blockchain.settings.twofa.composable.DisableTwoFAFromWeb
import com.blockchain.settings.twofa.composable.EnableTwoFA
import com.blockchain.settings.twofa.composable.TwoFAMissingPhoneNumber
import com.blockchain.settings.twofa.composable.TwoFAVerifyPhoneNumber

/**
 * Each handler's backStackEntry is captured in its callbacks, so navigateBack always receives the
 * entry of the destination being left, not whichever entry is current when the callback runs.
 */
fun NavGraphBuilder.settingsGraph(
    backNavigation: BackNavigation
) {
    // Dashboard is a full-screen route, and its only exit is back navigation.
    composable(SettingsDestination.Dashboard) { backStackEntry ->
        ChromeSingleScreen {
            Settings(
                backNavigation = { backNavigation.navigateBack(backStackEntry) }
            )
        }
    }
    composable(SettingsDestination.Profile) { backStackEntry ->
        ChromeSingleScreen {
            // launchVerifyIdentity does the same as back here: it only calls navigateBack, so
            // nothing in this graph opens an identity flow.
            Profile(
                backNavigation = { backNavigation.navigateBack(backStackEntry) },
                launchVerifyIdentity = { backNavigation.navigateBack(backStackEntry) }
            )
        }
    }
    composable(SettingsDestination.ChangeEmail) { backStackEntry ->
        ChromeSingleScreen {
            ChangeEmail(
                onBackClicked = {
                    backNavigation.navigateBack(backStackEntry)
                }
            )
        }
    }
    // For every sheet, the outer onDismiss (swipe or outside tap) and the content's own callback
    // both go to navigateBack. Dismissing the sheet and finishing inside it leave the back stack
    // in the same state.
    bottomSheet(SettingsDestination.EmailConfirmationSent) { backStackEntry ->
        ChromeBottomSheet(
            onDismiss = { backNavigation.navigateBack(backStackEntry) }
        ) {
            EmailConfirmationSent { backNavigation.navigateBack(backStackEntry) }
        }
    }
    composable(SettingsDestination.ChangePhoneNumber) { backStackEntry ->
        ChromeSingleScreen {
            ChangePhoneNumber(
                onBackClicked = { backNavigation.navigateBack(backStackEntry) }
            )
        }
    }
    bottomSheet(SettingsDestination.SelectDialCode) { backStackEntry ->
        ChromeBottomSheet(
            onDismiss = { backNavigation.navigateBack(backStackEntry) }
        ) {
            // Picking a dial code only closes the sheet. The chosen code is not passed back
            // through a navigation argument.
            SelectCountryDialCode(onDialCodeSelected = { backNavigation.navigateBack(backStackEntry) })
        }
    }
    composable(SettingsDestination.PhoneNumberVerification) { backStackEntry ->
        val phoneNumber = backStackEntry.arguments?.getComposeArgument("PHONE_NUMBER") ?: ""
        // The flag comes back as text and is parsed with toBoolean, which is true only for "true"
        // in any letter case. For example, "TRUE" gives true, while "1", "yes" or a missing key
        // all give false.
        val sendVerificationCodeImmediately = backStackEntry.arguments?.getComposeArgument("PHONE_NUMBER_SEND_CODE")
            ?.toBoolean() ?: false
        ChromeSingleScreen {
            // This screen needs both arguments, so reach it through toPhoneNumberVerification
            // rather than a bare route.
            PhoneNumberVerification(
                phoneNumber = phoneNumber,
                sendVerificationCodeImmediately = sendVerificationCodeImmediately,
                onBackClicked = { backNavigation.navigateBack(backStackEntry) }
            )
        }
    }
    bottomSheet(SettingsDestination.DisplayCurrency) { backStackEntry ->
        ChromeBottomSheet(
            onDismiss = { backNavigation.navigateBack(backStackEntry) }
        ) {
            // Selecting a display currency dismisses the sheet. No result is returned through
            // navigation.
            DisplayCurrency(onCurrencySelected = { backNavigation.navigateBack(backStackEntry) })
        }
    }
    bottomSheet(SettingsDestination.TradingCurrency) { backStackEntry ->
        ChromeBottomSheet(
            onDismiss = { backNavigation.navigateBack(backStackEntry) }
        ) {
            // The trading currency sheet behaves the same way: selection and dismissal both end in
            // navigateBack.
            TradingCurrency(onCurrencySelected = { backNavigation.navigateBack(backStackEntry) })
        }
    }
    composable(SettingsDestination.NotificationsOverview) { backStackEntry ->
        ChromeSingleScreen {
            NotificationsOverview(
                backNavigation = { backNavigation.navigateBack(backStackEntry) }
            )
        }
    }
    composable(SettingsDestination.NotificationControls) { backStackEntry ->
        val channel = backStackEntry.arguments?.getComposeArgument("NOTIFICATION_CHANNEL") ?: ""
        ChromeSingleScreen {
            NotificationControls(
                channel = channel,
                onBackClicked = { backNavigation.navigateBack(backStackEntry) }
            )
        }
    }
    bottomSheet(SettingsDestination.AppTheme) { backStackEntry ->
        ChromeBottomSheet(
            onDismiss = { backNavigation.navigateBack(backStackEntry) }
        ) {
            // Theme runs inside a sheet, so its backNavigation callback and the sheet's onDismiss
            // both pop this entry.
            Theme(
                backNavigation = { backNavigation.navigateBack(backStackEntry) }
            )
        }
    }
    composable(SettingsDestination.PaymentMethods) { backStackEntry ->
        ChromeSingleScreen {
            PaymentMethods(
                backNavigation = { backNavigation.navigateBack(backStackEntry) }
            )
        }
    }

    bottomSheet(SettingsDestination.PaymentMethodCardDetail) { backStackEntry ->
        val cardId = backStackEntry.arguments?.getComposeArgument("PAYMENT_METHOD_ID") ?: ""
        ChromeBottomSheet(
            onDismiss = { backNavigation.navigateBack(backStackEntry) }
        ) {
            PaymentMethodCardDetail(
                cardId = cardId,
                closeOnClick = { backNavigation.navigateBack(backStackEntry) }
            )
        }
    }
    bottomSheet(SettingsDestination.PaymentMethodBankDetail) { backStackEntry ->
        val bankId = backStackEntry.arguments?.getComposeArgument("PAYMENT_METHOD_ID") ?: ""
        ChromeBottomSheet(
            onDismiss = { backNavigation.navigateBack(backStackEntry) }
        ) {
            PaymentMethodBankDetail(
                bankId = bankId,
                closeOnClick = { backNavigation.navigateBack(backStackEntry) }
            )
        }
    }

    // KycLimits is a full-screen route with no arguments.
    composable(SettingsDestination.KycLimit) { backStackEntry ->
        ChromeSingleScreen {
            KycLimits(
                onBackClicked = { backNavigation.navigateBack(backStackEntry) }
            )
        }
    }

    bottomSheet(SettingsDestination.EnrollBiometrics) { backStackEntry ->
        ChromeBottomSheet(
            onDismiss = { backNavigation.navigateBack(backStackEntry) }
        ) {
            // EnrollBiometrics takes its exit callback as a trailing lambda, which also only
            // navigates back.
            EnrollBiometrics { backNavigation.navigateBack(backStackEntry) }
        }
    }
    bottomSheet(SettingsDestination.BiometricsLocked) { backStackEntry ->
        val isPermanentLocked = backStackEntry.arguments?.getComposeArgument("IS_BIOMETRICS_PERMANENT_LOCKED")
            ?.toBoolean() ?: false
        ChromeBottomSheet(
            onDismiss = { backNavigation.navigateBack(backStackEntry) }
        ) {
            // Both the sheet's onDismiss and BiometricsLocked's own onDismiss go to the same
            // navigateBack.
            BiometricsLocked(
                isPermanentLocked = isPermanentLocked,
                onDismiss = { backNavigation.navigateBack(backStackEntry) }
            )
        }
    }
    bottomSheet(SettingsDestination.DisableBiometrics) { backStackEntry ->
        ChromeBottomSheet(
            onDismiss = { backNavigation.navigateBack(backStackEntry) }
        ) {
            DisableBiometrics { backNavigation.navigateBack(backStackEntry) }
        }
    }
    bottomSheet(SettingsDestination.ChangePasswordBackupPhraseWarning) { backStackEntry ->
        ChromeBottomSheet(
            onDismiss = { backNavigation.navigateBack(backStackEntry) }
        ) {
            // onMaybeLater is the only callback passed to this warning, and it just closes the
            // sheet.
            ChangePasswordBackupPhraseWarning(
                onMaybeLater = { backNavigation.navigateBack(backStackEntry) }
            )
        }
    }
    bottomSheet(SettingsDestination.TwoFAMissingPhoneNumber) { backStackEntry ->
        ChromeBottomSheet(
            onDismiss = { backNavigation.navigateBack(backStackEntry) }
        ) {
            // TwoFAMissingPhoneNumber receives only a dismiss callback and no arguments.
            TwoFAMissingPhoneNumber(onDismiss = { backNavigation.navigateBack(backStackEntry) })
        }
    }
    bottomSheet(SettingsDestination.TwoFAVerifyPhoneNumber) { backStackEntry ->
        ChromeBottomSheet(
            onDismiss = { backNavigation.navigateBack(backStackEntry) }
        ) {
            // Here the phone number is read inside the sheet content lambda instead of before
            // ChromeBottomSheet. It still comes from this destination's own entry, and a missing
            // value becomes an empty string.
            val phoneNumber = backStackEntry.arguments?.getComposeArgument("PHONE_NUMBER") ?: ""
            TwoFAVerifyPhoneNumber(
                phoneNumber = phoneNumber,
                onDismiss = { backNavigation.navigateBack(backStackEntry) }
            )
        }
    }
    bottomSheet(SettingsDestination.EnableTwoFA) { backStackEntry ->
        ChromeBottomSheet(
            onDismiss = { backNavigation.navigateBack(backStackEntry) }
        ) {
            // EnableTwoFA, DisableTwoFAFromWeb and DisableTwoFA are argument-free sheets whose
            // single callback pops the entry.
            EnableTwoFA(onDismiss = { backNavigation.navigateBack(backStackEntry) })
        }
    }
    bottomSheet(SettingsDestination.DisableTwoFAFromWeb) { backStackEntry ->
        ChromeBottomSheet(
            onDismiss = { backNavigation.navigateBack(backStackEntry) }
        ) {
            DisableTwoFAFromWeb { backNavigation.navigateBack(backStackEntry) }
        }
    }
    bottomSheet(SettingsDestination.DisableTwoFA) { backStackEntry ->
        ChromeBottomSheet(
            onDismiss = { backNavigation.navigateBack(backStackEntry) }
        ) {
            DisableTwoFA { backNavigation.navigateBack(backStackEntry) }
        }
    }

    bottomSheet(SettingsDestination.LogoutConfirmation) { backStackEntry ->
        ChromeBottomSheet(
            onDismiss = { backNavigation.navigateBack(backStackEntry) }
        ) {
            // At this level, confirming logout only calls navigateBack on the sheet's entry.
            LogoutConfirmation(
                onConfirm = { backNavigation.navigateBack(backStackEntry) }
            )
        }
    }

    composable(SettingsDestination.ChangePassword) { backStackEntry ->
        ChromeSingleScreen {
            // Any destination change reported by the password screen is treated as leaving it, so
            // the screen pops its entry.
            ChangePasswordScreen(onDestinationChanged = { backNavigation.navigateBack(backStackEntry) })
        }
    }

    composable(destination = SettingsDestination.Referral) { backStackEntry ->
        ChromeSingleScreen {
            // Referral is a full-screen route without arguments.
            Referral(
                onBackClicked = { backNavigation.navigateBack(backStackEntry) }
            )
        }
    }

    composable(SettingsDestination.Language) { backStackEntry ->
        ChromeSingleScreen {
            // onBackClick and closeOnClick both pop the Language entry, so choosing a language and
            // going back end the same way.
            Language(
                onBackClick = { backNavigation.navigateBack(backStackEntry) },
                closeOnClick = { backNavigation.navigateBack(backStackEntry) }
            )
        }
    }

    composable(SettingsDestination.TaxCenter) { backStackEntry ->
        ChromeSingleScreen {
            // TaxCenter is the last destination registered, a full screen with only a back
            // callback.
            TaxCenter(
                onBackClicked = { backNavigation.navigateBack(backStackEntry) }
            )
        }
    }
}

/**
 * Helpers without parameters pass no NavArgument list and navigate straight to the destination's
 * route through navigateTo.
 */
fun NavHostController.toProfile() = navigateTo(SettingsDestination.Profile)
fun NavHostController.toChangeEmail() = navigateTo(SettingsDestination.ChangeEmail)
fun NavHostController.toEmailConfirmationSent() =
    navigateTo(SettingsDestination.EmailConfirmationSent)

fun NavHostController.toChangePhoneNumber() = navigateTo(SettingsDestination.ChangePhoneNumber)
fun NavHostController.toSelectDialCode() = navigateTo(SettingsDestination.SelectDialCode)
/**
 * sendCode defaults to false and is sent as a Boolean. The graph reads it back as text and parses
 * it with toBoolean. For example, calling toPhoneNumberVerification(number, true) makes the screen
 * receive sendVerificationCodeImmediately = true.
 */
fun NavHostController.toPhoneNumberVerification(
    phoneNumber: String,
    sendCode: Boolean = false
) = navigateTo(
    SettingsDestination.PhoneNumberVerification,
    listOf(
        NavArgument("PHONE_NUMBER", phoneNumber),
        NavArgument("PHONE_NUMBER_SEND_CODE", sendCode)
    )
)

/**
 * toSettingsDashboard opens the root settings screen registered first in settingsGraph.
 */
fun NavHostController.toSettingsDashboard() = navigateTo(SettingsDestination.Dashboard)
fun NavHostController.toDisplayCurrency() = navigateTo(SettingsDestination.DisplayCurrency)
fun NavHostController.toTradingCurrency() = navigateTo(SettingsDestination.TradingCurrency)
fun NavHostController.toNotificationsOverview() =
    navigateTo(SettingsDestination.NotificationsOverview)

/**
 * The channel string is passed through unchanged under NOTIFICATION_CHANNEL, which is the key the
 * NotificationControls handler reads.
 */
fun NavHostController.toNotificationControls(channel: String) =
    navigateTo(
        SettingsDestination.NotificationControls,
        listOf(NavArgument("NOTIFICATION_CHANNEL", channel))
    )

fun NavHostController.toAppTheme() = navigateTo(SettingsDestination.AppTheme)
fun NavHostController.toPaymentMethods() = navigateTo(SettingsDestination.PaymentMethods)
/**
 * The card id is sent under PAYMENT_METHOD_ID to the card detail destination only.
 */
fun NavHostController.toCardDetail(cardId: String) =
    navigateTo(
        SettingsDestination.PaymentMethodCardDetail,
        listOf(
            NavArgument("PAYMENT_METHOD_ID", cardId)
        )
    )

/**
 * This uses the same key as toCardDetail but targets the bank detail destination, so the id lands
 * in the bank sheet's entry.
 */
fun NavHostController.toBankDetail(bankId: String) =
    navigateTo(
        SettingsDestination.PaymentMethodBankDetail,
        listOf(
            NavArgument("PAYMENT_METHOD_ID", bankId)
        )
    )

fun NavHostController.toKycLimits() = navigateTo(SettingsDestination.KycLimit)
fun NavHostController.toReferral() = navigateTo(SettingsDestination.Referral)

fun NavHostController.toEnrollBiometrics() =
    navigateTo(SettingsDestination.EnrollBiometrics)

/**
 * isPermanent travels as a Boolean under IS_BIOMETRICS_PERMANENT_LOCKED and is recovered in the
 * graph through toBoolean on its text form.
 */
fun NavHostController.toBiometricsLocked(isPermanent: Boolean) =
    navigateTo(
        SettingsDestination.BiometricsLocked,
        listOf(
            NavArgument(
                "IS_BIOMETRICS_PERMANENT_LOCKED",
                isPermanent
            )
        )
    )

fun NavHostController.toDisableBiometrics() =
    navigateTo(SettingsDestination.DisableBiometrics)

fun NavHostController.toChangePasswordBackupPhraseWarning() =
    navigateTo(SettingsDestination.ChangePasswordBackupPhraseWarning)

fun NavHostController.toTwoFAMissingPhoneNumber() =
    navigateTo(SettingsDestination.TwoFAMissingPhoneNumber)

/**
 * The TwoFAVerifyPhoneNumber handler reads this value under PHONE_NUMBER, the same key
 * toPhoneNumberVerification uses. An empty number reaches the sheet as an empty string.
 */
fun NavHostController.toTwoFAVerifyPhoneNumber(phoneNumber: String) =
    navigateTo(
        SettingsDestination.TwoFAVerifyPhoneNumber,
        listOf(
            NavArgument("PHONE_NUMBER", phoneNumber)
        )
    )

fun NavHostController.toEnableTwoFA() =
    navigateTo(SettingsDestination.EnableTwoFA)

fun NavHostController.toDisableTwoFAFromWeb() =
    navigateTo(SettingsDestination.DisableTwoFAFromWeb)

fun NavHostController.toDisableTwoFA() =
    navigateTo(SettingsDestination.DisableTwoFA)

fun NavHostController.toLogoutConfirmation() =
    navigateTo(SettingsDestination.LogoutConfirmation)

/**
 * ChangePassword is a full-screen route, unlike the backup-phrase warning, which opens as a sheet
 * through toChangePasswordBackupPhraseWarning.
 */
fun NavHostController.toChangePassword() =
    navigateTo(SettingsDestination.ChangePassword)

fun NavHostController.toLanguage() = navigateTo(SettingsDestination.Language)

/**
 * Like the other argument-free helpers, toTaxCenter only resolves if settingsGraph has registered
 * TaxCenter in the same host.
 */
fun NavHostController.toTaxCenter() = navigateTo(SettingsDestination.TaxCenter)
