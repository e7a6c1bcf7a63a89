package com.blockchain.settings.dashboard

import androidx.compose.ui.graphics.Color
import com.blockchain.airdrops.domain.Airdrop
import com.blockchain.airdrops.domain.AirdropState
import com.blockchain.airdrops.domain.AirdropStateService
import com.blockchain.chrome.ChromeBackgroundColors
import com.blockchain.commonarch.presentation.mvi_v2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mvi_v2.MviViewModel
import com.blockchain.componentlib.button.ButtonState
import com.blockchain.data.DataResource
import com.blockchain.data.dataOrNull
import com.blockchain.data.map
import com.blockchain.locale.LocaleService
import com.blockchain.nabu.BasicProfileInfo
import com.blockchain.outcome.Outcome
import com.blockchain.outcome.toDataResource
import com.blockchain.preferences.AuthPrefs
import com.blockchain.preferences.AuthSnapshot
import com.blockchain.preferences.forgetWallet
import com.blockchain.preferences.CurrencyPrefs
import com.blockchain.settings.SettingsService
import com.blockchain.settings.paymentmethods.LinkedPaymentMethodsService
import com.blockchain.theme.ThemeService
import info.blockchain.balance.FiatCurrency
import kotlinx.coroutines.flow.first

/**
 * The settings dashboard: loads the wallet's settings, the user's currencies, look and payment
 * methods, turns them into the rows of each section, and handles the taps on them and logout.
 */
class SettingsViewModel(
    private val settingsService: SettingsService,
    private val currencyPrefs: CurrencyPrefs,
    private val themeService: ThemeService,
    private val localeService: LocaleService,
    private val authPrefs: AuthPrefs,
    private val authSnapshot: AuthSnapshot,
    private val linkedPaymentMethodsService: LinkedPaymentMethodsService,
    private val versionInfo: SettingsAppVersionInfo?,
    private val airdropStateService: AirdropStateService? = null,
) : MviViewModel<SettingsIntent, SettingsViewState, SettingsModelState, SettingsNavigation, ModelConfigArgs.NoArgs>(
    SettingsModelState(versionInfo = versionInfo)
) {

    override fun viewCreated(args: ModelConfigArgs.NoArgs) {
        onIntent(SettingsIntent.LoadData)
    }

    override fun SettingsModelState.reduce(): SettingsViewState {
        val settings = userSettings.dataOrNull()
        val displayCurrency = currencyPrefs.selectedFiatCurrency
        return SettingsViewState(
            userInitialsBackgroundColors = ChromeBackgroundColors(Color(0xFF0C6CF2), Color(0xFF65A5FF)),
            userProfile = userProfile,
            generalSections = listOfNotNull(
                SettingsGeneralEntry.DisplayCurrency(displayCurrency),
                SettingsGeneralEntry.TradingCurrency(tradingCurrency.dataOrNull() ?: displayCurrency),
                SettingsGeneralEntry.Notifications,
                appTheme.dataOrNull()?.let { SettingsGeneralEntry.AppTheme(it) },
                SettingsGeneralEntry.Language(localeService.currentLanguage()),
                SettingsGeneralEntry.TaxCenter,
            ),
            accountSections = listOfNotNull(
                // The airdrop's row shows where the wallet has a claim to redeem.
                SettingsAccountEntry.Airdrop.takeIf { airdropState != null && airdropState !in noClaim },
                SettingsAccountEntry.PaymentMethods(
                    linkedCount = paymentMethods.dataOrNull()?.size,
                    canAddBanks = null,
                    canAddCards = null
                ),
                SettingsAccountEntry.Referral(isInvited = isReferralCodeApplied),
                SettingsAccountEntry.Kyc(verified = isKycVerified),
            ),
            defiSections = emptyList(),
            securitySections = listOfNotNull(
                settings?.let { SettingsSecurityEntry.TwoFA(it.isTwoFaEnabled) },
                SettingsSecurityEntry.ChangePassword,
                settings?.let { SettingsSecurityEntry.WalletId(it.guid) },
            ),
            helpSections = listOf(
                SettingsHelpEntry.ContactSupport,
                SettingsHelpEntry.TermsOfService,
                SettingsHelpEntry.PrivacyPolicy,
            ),
            aiSections = emptyList(),
            dangerZoneSections = listOf(SettingsDangerZoneEntry.DeleteAccount),
            logoutButtonState = if (logoutInProgress) ButtonState.Loading else ButtonState.Enabled,
            versionInfo = this.versionInfo,
            showDebugMenu = showDebugMenu
        )
    }

    override suspend fun handleIntent(modelState: SettingsModelState, intent: SettingsIntent) {
        when (intent) {
            SettingsIntent.LoadData -> loadData()
            SettingsIntent.TwoFAChanged -> loadSettings()?.let {
                navigate(SettingsNavigation.TwoFAUpdated(it.isTwoFaEnabled))
            }
            is SettingsIntent.EntryClicked -> onEntryClicked(intent.entry)
            SettingsIntent.BiometricsEnrollUpdated -> updateState { it.copy(isBiometricsEnabled = DataResource.Data(true)) }
            is SettingsIntent.BiometricsError -> navigate(
                SettingsNavigation.BiometricsLocked(
                    isPermanent = intent.error is com.blockchain.biometrics.BiometricAuthError.PermanentlyLockedOut
                )
            )
            SettingsIntent.Logout -> logout()
        }
    }

    private suspend fun loadData() {
        val theme = themeService.theme.first()
        updateState { it.copy(appTheme = DataResource.Data(theme)) }
        loadSettings()
        val methods = linkedPaymentMethodsService.linkedCardsAndBanks()
        updateState { it.copy(paymentMethods = methods.toDataResource()) }
        airdropStateService?.state(Airdrop.MIDNIGHT)?.let { state -> updateState { it.copy(airdropState = state) } }
    }

    private suspend fun loadSettings(): com.blockchain.settings.Settings? {
        val settings = settingsService.getSettings().toDataResource()
        updateState {
            it.copy(
                lastFreshDataTime = System.currentTimeMillis(),
                userSettings = settings,
                userProfile = settings.map { s -> BasicProfileInfo(firstName = "", lastName = "", email = s.email) },
                tradingCurrency = settings.map { s ->
                    s.currency.takeIf { c -> c.isNotEmpty() }?.let(FiatCurrency::fromCurrencyCode)
                        ?: currencyPrefs.selectedFiatCurrency
                },
                isKycVerified = DataResource.Data(false),
            )
        }
        return settings.dataOrNull()
    }

    private fun onEntryClicked(entry: SettingsEntry) {
        val navigation = when (entry) {
            is SettingsGeneralEntry.DisplayCurrency -> SettingsNavigation.DisplayCurrency
            is SettingsGeneralEntry.TradingCurrency -> SettingsNavigation.TradingCurrency
            SettingsGeneralEntry.Notifications -> SettingsNavigation.Notifications
            is SettingsGeneralEntry.AppTheme -> SettingsNavigation.AppTheme
            is SettingsGeneralEntry.Language -> SettingsNavigation.Language
            SettingsGeneralEntry.TaxCenter -> SettingsNavigation.TaxCenter
            is SettingsAccountEntry.PaymentMethods -> SettingsNavigation.PaymentMethods
            is SettingsAccountEntry.Referral -> SettingsNavigation.Referral
            is SettingsAccountEntry.Kyc -> SettingsNavigation.KycLimits
            SettingsAccountEntry.Airdrop -> SettingsNavigation.Airdrop
            is SettingsSecurityEntry.TwoFA ->
                if (entry.isEnabled) SettingsNavigation.DisableTwoFA else SettingsNavigation.EnableTwoFA
            is SettingsSecurityEntry.Biometrics ->
                if (entry.isEnabled) SettingsNavigation.DisableBiometrics else SettingsNavigation.EnrollBiometrics
            SettingsSecurityEntry.ChangePassword -> SettingsNavigation.ChangePassword
            is SettingsSecurityEntry.WalletId -> SettingsNavigation.CopyWalletId(entry.guid)
            is SettingsHelpEntry -> SettingsNavigation.OpenUrl(entry.url)
            SettingsDangerZoneEntry.DeleteAccount -> SettingsNavigation.DeleteAccount
            else -> null
        }
        navigation?.let { navigate(it) }
    }

    /**
     * Forgets the wallet's credentials and PIN on this device, so the next start goes to login.
     */
    private fun logout() {
        updateState { it.copy(logoutInProgress = true) }
        try {
            authPrefs.forgetWallet(authSnapshot)
            navigate(SettingsNavigation.LoggedOut)
        } catch (e: Exception) {
            updateState { it.copy(logoutInProgress = false) }
            navigate(SettingsNavigation.Error(SettingErrorReason.Logout))
        }
    }
}

/** The airdrop states of a wallet with nothing to redeem. */
private val noClaim = setOf(AirdropState.Unavailable, AirdropState.NoClaimFund, AirdropState.NotEligible, AirdropState.Unknown)
