package com.blockchain.settings.dashboard.composable

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.blockchain.chrome.localChromePillProvider
import com.blockchain.chrome.localNavControllerProvider
import com.blockchain.commonarch.presentation.mvi_v2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mviv2.compose.bindViewModel
import com.blockchain.componentlib.button.ButtonState
import com.blockchain.componentlib.button.SecondaryButton
import com.blockchain.componentlib.navigation.NavigationBar
import com.blockchain.componentlib.tablerow.DefaultTableRow
import com.blockchain.componentlib.tablerow.TableRowHeader
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.utils.TextValue
import com.blockchain.componentlib.utils.collectAsStateLifecycleAware
import com.blockchain.data.DataResource
import com.blockchain.koin.payloadScope
import com.blockchain.locale.AppLanguage
import com.blockchain.settings.dashboard.SettingsAccountEntry
import com.blockchain.settings.dashboard.SettingsDangerZoneEntry
import com.blockchain.settings.dashboard.SettingsEntry
import com.blockchain.settings.dashboard.SettingsEntryAction
import com.blockchain.settings.dashboard.SettingsGeneralEntry
import com.blockchain.settings.dashboard.SettingsHelpEntry
import com.blockchain.settings.dashboard.SettingsIntent
import com.blockchain.settings.dashboard.SettingsNavigation
import com.blockchain.airdrops.presentation.graph.AirdropDestinations
import com.blockchain.commonarch.presentation.mvi_v2.compose.navigateTo
import com.blockchain.settings.dashboard.SettingsSecurityEntry
import com.blockchain.settings.dashboard.SettingsViewModel
import com.blockchain.settings.dashboard.SettingsViewState
import com.blockchain.settings.language.composable.nativeDisplayName
import com.blockchain.settings.navigation.toAppTheme
import com.blockchain.settings.navigation.toBiometricsLocked
import com.blockchain.settings.navigation.toChangePassword
import com.blockchain.settings.navigation.toDisableBiometrics
import com.blockchain.settings.navigation.toDisableTwoFA
import com.blockchain.settings.navigation.toDisplayCurrency
import com.blockchain.settings.navigation.toEnableTwoFA
import com.blockchain.settings.navigation.toEnrollBiometrics
import com.blockchain.settings.navigation.toKycLimits
import com.blockchain.settings.navigation.toLanguage
import com.blockchain.settings.navigation.toLogoutConfirmation
import com.blockchain.settings.navigation.toNotificationsOverview
import com.blockchain.settings.navigation.toPaymentMethods
import com.blockchain.settings.navigation.toProfile
import com.blockchain.settings.navigation.toReferral
import com.blockchain.settings.navigation.toTaxCenter
import com.blockchain.settings.navigation.toTradingCurrency
import com.blockchain.stringResources.R
import com.blockchain.theme.Theme
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.launch
import piuk.blockchain.android.ui.deleteaccount.ui.DeleteAccountActivity
import org.koin.androidx.compose.koinViewModel

/** Key a sheet of this graph sets on the dashboard's entry when the second factor changed. */
const val TWO_FA_UPDATED = "TWO_FA_UPDATED"

/** Key the logout confirmation sets on the dashboard's entry once the user confirmed. */
const val LOGOUT_CONFIRMED = "LOGOUT_CONFIRMED"

/**
 * The settings dashboard: the user's email, then the general, account, security and help rows,
 * and logout. Each row opens its screen of the settings graph.
 */
@Composable
fun Settings(backNavigation: () -> Unit) {
    val viewModel: SettingsViewModel = koinViewModel(scope = payloadScope)
    val navController = localNavControllerProvider.current
    val chromePill = localChromePillProvider.current
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val successColor = AppTheme.colors.success

    bindViewModel(viewModel, ModelConfigArgs.NoArgs) { event ->
        when (event) {
            SettingsNavigation.Profile -> navController.toProfile()
            SettingsNavigation.DisplayCurrency -> navController.toDisplayCurrency()
            SettingsNavigation.TradingCurrency -> navController.toTradingCurrency()
            SettingsNavigation.Notifications -> navController.toNotificationsOverview()
            SettingsNavigation.AppTheme -> navController.toAppTheme()
            SettingsNavigation.Language -> navController.toLanguage()
            SettingsNavigation.TaxCenter -> navController.toTaxCenter()
            SettingsNavigation.PaymentMethods -> navController.toPaymentMethods()
            SettingsNavigation.Referral -> navController.toReferral()
            SettingsNavigation.KycLimits -> navController.toKycLimits()
            SettingsNavigation.Airdrop -> navController.navigateTo(AirdropDestinations.Welcome)
            SettingsNavigation.EnableTwoFA -> navController.toEnableTwoFA()
            SettingsNavigation.DisableTwoFA -> navController.toDisableTwoFA()
            SettingsNavigation.EnrollBiometrics -> navController.toEnrollBiometrics()
            SettingsNavigation.DisableBiometrics -> navController.toDisableBiometrics()
            is SettingsNavigation.BiometricsLocked -> navController.toBiometricsLocked(event.isPermanent)
            SettingsNavigation.ChangePassword -> navController.toChangePassword()
            SettingsNavigation.LogoutConfirmation -> navController.toLogoutConfirmation()
            SettingsNavigation.DeleteAccount -> context.startActivity(DeleteAccountActivity.newIntent(context))
            is SettingsNavigation.CopyWalletId -> {
                copyToClipboard(context, event.guid)
                scope.launch { chromePill.showCopiedPill(successColor) }
            }
            is SettingsNavigation.OpenUrl -> runCatching {
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(event.url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }
            is SettingsNavigation.TwoFAUpdated -> scope.launch { chromePill.showTwoFaPill(event, successColor) }
            SettingsNavigation.LoggedOut -> restartApp(context)
            is SettingsNavigation.Error -> scope.launch {
                chromePill.showInfoPill(TextValue.IntResValue(R.string.settings_error_generic))
            }
        }
    }

    // Back on top after a screen or sheet of the graph closed: read everything again, so changes
    // made there (currency, theme, email, payment methods) show.
    val ownEntry = remember { navController.currentBackStackEntry }
    LaunchedEffect(navController) {
        navController.currentBackStackEntryFlow.drop(1).collect { entry ->
            if (entry.id == ownEntry?.id) viewModel.onIntent(SettingsIntent.LoadData)
        }
    }

    // The sheets of this graph report back through the dashboard's saved state.
    val savedState = navController.currentBackStackEntry?.savedStateHandle
    LaunchedEffect(savedState) {
        savedState?.getStateFlow(TWO_FA_UPDATED, false)?.collect { updated ->
            if (updated) {
                savedState[TWO_FA_UPDATED] = false
                viewModel.onIntent(SettingsIntent.TwoFAChanged)
            }
        }
    }
    LaunchedEffect(savedState) {
        savedState?.getStateFlow(LOGOUT_CONFIRMED, false)?.collect { confirmed ->
            if (confirmed) {
                savedState[LOGOUT_CONFIRMED] = false
                viewModel.onIntent(SettingsIntent.Logout)
            }
        }
    }
    LaunchedEffect(savedState) {
        savedState?.getStateFlow("LANGUAGE_UPDATED", false)?.collect { updated ->
            if (updated) {
                savedState["LANGUAGE_UPDATED"] = false
                viewModel.onIntent(SettingsIntent.LoadData)
            }
        }
    }

    val state by viewModel.viewState.collectAsStateLifecycleAware()
    SettingsScreen(
        state = state,
        onBack = backNavigation,
        onProfileClicked = { navController.toProfile() },
        onEntryClicked = { viewModel.onIntent(SettingsIntent.EntryClicked(it)) },
        onLogoutClicked = { navController.toLogoutConfirmation() }
    )
}

@Composable
private fun SettingsScreen(
    state: SettingsViewState,
    onBack: () -> Unit,
    onProfileClicked: () -> Unit,
    onEntryClicked: (SettingsEntry) -> Unit,
    onLogoutClicked: () -> Unit,
) {
    val context = LocalContext.current
    Column(modifier = Modifier.fillMaxSize().background(AppTheme.colors.background)) {
        NavigationBar(title = stringResource(R.string.settings_title), onBackButtonClick = onBack)
        // A plain scrolling column: the whole list is laid out, logout included.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = AppTheme.dimensions.smallSpacing),
            verticalArrangement = Arrangement.spacedBy(AppTheme.dimensions.tinySpacing)
        ) {
            val profile = state.userProfile
            DefaultTableRow(
                primaryText = stringResource(R.string.settings_profile_title),
                secondaryText = (profile as? DataResource.Data)?.data?.email,
                onClick = onProfileClicked
            )
            Section(R.string.settings_section_general, state.generalSections, context, onEntryClicked)
            Section(R.string.settings_section_account, state.accountSections, context, onEntryClicked)
            Section(R.string.settings_section_security, state.securitySections, context, onEntryClicked)
            Section(R.string.settings_section_help, state.helpSections, context, onEntryClicked)
            Section(R.string.settings_section_danger_zone, state.dangerZoneSections, context, onEntryClicked)
            SecondaryButton(
                modifier = Modifier.fillMaxWidth().padding(vertical = AppTheme.dimensions.smallSpacing),
                text = stringResource(R.string.settings_logout),
                state = state.logoutButtonState,
                onClick = { if (state.logoutButtonState == ButtonState.Enabled) onLogoutClicked() }
            )
            state.versionInfo?.let { info ->
                Text(
                    text = stringResource(R.string.settings_app_version, info.versionName, info.versionCode),
                    style = AppTheme.typography.caption1,
                    color = AppTheme.colors.body
                )
            }
        }
    }
}

@Composable
private fun Section(
    title: Int,
    entries: List<SettingsEntry>,
    context: Context,
    onEntryClicked: (SettingsEntry) -> Unit
) {
    if (entries.isEmpty()) return
    TableRowHeader(title = stringResource(title))
    Column(modifier = Modifier.fillMaxWidth().background(AppTheme.colors.backgroundSecondary, AppTheme.shapes.large)) {
        entries.forEach { entry -> EntryRow(entry, context, onEntryClicked) }
    }
}

@Composable
private fun EntryRow(entry: SettingsEntry, context: Context, onEntryClicked: (SettingsEntry) -> Unit) {
    val (title, subtitle) = when (entry) {
        is SettingsGeneralEntry.DisplayCurrency ->
            stringResource(R.string.settings_display_currency) to entry.currency.networkTicker
        is SettingsGeneralEntry.TradingCurrency ->
            stringResource(R.string.settings_trading_currency) to entry.currency.networkTicker
        SettingsGeneralEntry.Notifications -> stringResource(R.string.settings_notifications) to null
        is SettingsGeneralEntry.AppTheme -> stringResource(R.string.settings_theme) to stringResource(entry.theme.label())
        is SettingsGeneralEntry.Language ->
            stringResource(R.string.settings_language_screen_title) to nativeDisplayName(entry.language, context)
        SettingsGeneralEntry.TaxCenter -> stringResource(R.string.settings_tax_center) to null
        is SettingsAccountEntry.PaymentMethods -> stringResource(R.string.settings_payment_methods) to
            entry.linkedCount?.let { stringResource(R.string.settings_payment_methods_linked, it) }
        is SettingsAccountEntry.Referral -> stringResource(R.string.settings_referral) to null
        is SettingsAccountEntry.Kyc -> stringResource(R.string.settings_kyc_limits) to null
        SettingsAccountEntry.Airdrop -> stringResource(R.string.settings_airdrop) to null
        is SettingsSecurityEntry.TwoFA -> stringResource(R.string.security_two_fa_title) to
            stringResource(if (entry.isEnabled) R.string.settings_on else R.string.settings_off)
        is SettingsSecurityEntry.ChangePassword -> stringResource(R.string.settings_change_password) to null
        is SettingsSecurityEntry.WalletId -> stringResource(R.string.settings_wallet_id) to entry.guid
        is SettingsHelpEntry.ContactSupport -> stringResource(R.string.settings_contact_support) to null
        is SettingsHelpEntry.TermsOfService -> stringResource(R.string.settings_terms) to null
        is SettingsHelpEntry.PrivacyPolicy -> stringResource(R.string.settings_privacy) to null
        SettingsDangerZoneEntry.DeleteAccount -> stringResource(R.string.settings_delete_account) to null
        else -> return
    }
    DefaultTableRow(
        primaryText = title,
        secondaryText = subtitle,
        onClick = if (entry.action == SettingsEntryAction.None || !entry.enabled) null else ({ onEntryClicked(entry) })
    )
}

/** The string naming [this] theme. */
fun Theme.label(): Int = when (this) {
    Theme.LightMode -> R.string.settings_theme_light
    Theme.DarkMode -> R.string.settings_theme_dark
    Theme.System -> R.string.settings_theme_system
}

private fun copyToClipboard(context: Context, text: String) {
    val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    clipboard.setPrimaryClip(ClipData.newPlainText(text, text))
}

/** Starts the app over at its launcher, which sends a signed-out user to login. */
private fun restartApp(context: Context) {
    context.packageManager.getLaunchIntentForPackage(context.packageName)?.let { intent ->
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
    }
}
