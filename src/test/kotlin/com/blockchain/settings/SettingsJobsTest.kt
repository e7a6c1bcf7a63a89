package com.blockchain.settings

import android.app.Application
import androidx.lifecycle.viewModelScope
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.blockchain.commonarch.presentation.mviv2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mviv2.MviViewModel
import com.blockchain.core.payload.PayloadDataManager
import com.blockchain.domain.paymentmethods.model.PaymentMethod
import com.blockchain.domain.referral.ReferralHubService
import com.blockchain.enviroment.EnvironmentConfig
import com.blockchain.locale.AppLanguage
import com.blockchain.locale.LocaleService
import com.blockchain.outcome.Outcome
import com.blockchain.outcome.getOrNull
import com.blockchain.preferences.AuthSnapshot
import com.blockchain.preferences.ColdStartDestination
import com.blockchain.preferences.CurrencyPrefs
import com.blockchain.settings.currencies.CurrenciesIntent
import com.blockchain.settings.currencies.CurrenciesNavigation
import com.blockchain.settings.currencies.CurrenciesViewModel
import com.blockchain.settings.currencies.CurrencyKind
import com.blockchain.settings.dashboard.SettingsAccountEntry
import com.blockchain.settings.dashboard.SettingsIntent
import com.blockchain.settings.dashboard.SettingsNavigation
import com.blockchain.settings.dashboard.SettingsViewModel
import com.blockchain.settings.email.ChangeEmailIntent
import com.blockchain.settings.email.ChangeEmailNavigation
import com.blockchain.settings.email.ChangeEmailViewModel
import com.blockchain.settings.language.LanguageIntent
import com.blockchain.settings.language.LanguageNavigation
import com.blockchain.settings.language.LanguageViewModel
import com.blockchain.settings.paymentmethods.LinkedPaymentMethodsService
import com.blockchain.settings.phonenumber.ChangePhoneNumberIntent
import com.blockchain.settings.phonenumber.ChangePhoneNumberNavigation
import com.blockchain.settings.phonenumber.ChangePhoneNumberViewModel
import com.blockchain.settings.referral.ReferralCodeInputChanged
import com.blockchain.settings.referral.ReferralCodeNavigation
import com.blockchain.settings.referral.ReferralCodeViewModel
import com.blockchain.settings.referral.SubmitReferralCode
import com.blockchain.settings.taxcenter.PeriodType
import com.blockchain.settings.taxcenter.TaxCenterIntent
import com.blockchain.settings.taxcenter.TaxCenterViewModel
import com.blockchain.settings.twofa.methods.ActiveMethod
import com.blockchain.settings.twofa.methods.AuthenticatorCodeViewState
import com.blockchain.settings.twofa.methods.AuthenticatorEnabled
import com.blockchain.settings.twofa.methods.AuthenticatorSetupContinue
import com.blockchain.settings.twofa.methods.AuthenticatorSetupViewState
import com.blockchain.settings.twofa.methods.CodeChanged
import com.blockchain.settings.twofa.methods.MethodSelected
import com.blockchain.settings.twofa.methods.NoActiveMethod
import com.blockchain.settings.twofa.methods.TwoFAMethod
import com.blockchain.settings.twofa.methods.TwoFAMethodsViewModel
import com.blockchain.theme.Theme
import com.blockchain.theme.ThemeService
import info.blockchain.balance.FiatCurrency
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.After
import org.junit.Rule
import org.junit.Test
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import piuk.blockchain.android.ui.multiapp.MultiAppActivity
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.mp.KoinPlatform
import android.os.Looper
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import piuk.blockchain.android.BlockchainApplication
import piuk.blockchain.android.backend.BackendStandIn
import piuk.blockchain.android.backend.SettingsArea
import piuk.blockchain.android.backend.WalletArea
import piuk.blockchain.android.backend.awaitValue

/**
 * The jobs of settings through the Application's Koin graph, the real view models and repositories,
 * and the backend stand-in, with a seeded wallet open. Each test gets a fresh backend.
 */
@RunWith(AndroidJUnit4::class)
class SettingsJobsTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    private lateinit var backend: BackendStandIn
    private val locale = java.util.Locale.getDefault()
    private val koin get() = KoinPlatform.getKoin()
    private val settingsService get() = koin.get<SettingsService>()

    @Before
    fun setUp() {
        backend = BackendStandIn().start()
        System.setProperty(EnvironmentConfig.BASE_URL_PROPERTY, backend.rootUrl)
        stopKoin()
        startKoin {
            androidContext(ApplicationProvider.getApplicationContext<Application>())
            modules(BlockchainApplication.appModules)
        }
        koin.get<PayloadDataManager>().initializeAndDecrypt(ADA_SHARED_KEY, ADA_GUID, ADA_PASSWORD).blockingAwait()
    }

    @After
    fun tearDown() {
        java.util.Locale.setDefault(locale)
        stopKoin()
        System.clearProperty(EnvironmentConfig.BASE_URL_PROPERTY)
        backend.close()
    }

    @Test
    fun `the menu of the memes tab opens settings, and a display currency picked there shows on it`() {
        ActivityScenario.launch(MultiAppActivity::class.java)
        compose.waitForIdle()
        compose.onNodeWithText("Memes").performClick()
        compose.onNode(hasTestTag("MENU_SETTINGS")).performClick()
        compose.waitUntil(20_000) { compose.onAllNodesWithText("ada@example.com").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Display currency").performClick()
        compose.waitUntil(20_000) { compose.onAllNodesWithText("Euro").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Euro").performClick()
        compose.waitUntil(20_000) { compose.onAllNodesWithText("EUR").fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun `the dashboard shows the wallet's email and its rows, and a row opens its screen`() {
        val viewModel = dashboard()
        val events = events(viewModel)
        viewModel.viewCreated(ModelConfigArgs.NoArgs)
        val state = awaitValue {
            viewModel.viewState.value.takeIf {
                it.userProfile is com.blockchain.data.DataResource.Data &&
                    (it.accountSections.first() as SettingsAccountEntry.PaymentMethods).linkedCount != null
            }
        }
        assertEquals("ada@example.com", (state.userProfile as com.blockchain.data.DataResource.Data).data.email)
        // The two seeded cards and the two bank accounts.
        assertEquals(4, (state.accountSections.first() as SettingsAccountEntry.PaymentMethods).linkedCount)
        val currencyRow = state.generalSections.first()
        viewModel.onIntent(SettingsIntent.EntryClicked(currencyRow))
        assertEquals(SettingsNavigation.DisplayCurrency, awaitValue { events.lastOrNull() })
    }

    @Test
    fun `a display currency picked is kept on the device and on the wallet's settings`() {
        val viewModel = CurrenciesViewModel(CurrencyKind.Display, koin.get(), settingsService, koin.get())
        val events = events(viewModel)
        viewModel.viewCreated(ModelConfigArgs.NoArgs)
        awaitValue { viewModel.viewState.value.currencies.takeIf { it is com.blockchain.data.DataResource.Data } }
        viewModel.onIntent(CurrenciesIntent.Select(FiatCurrency.fromCurrencyCode("EUR")))
        assertEquals(CurrenciesNavigation.Selected, awaitValue { events.lastOrNull() })
        assertEquals("EUR", koin.get<CurrencyPrefs>().selectedFiatCurrency.networkTicker)
        assertEquals("EUR", settings().currency)
    }

    @Test
    fun `a language picked is applied and tells the screen below, and the theme picked is kept`() {
        val viewModel = LanguageViewModel(koin.get())
        val events = events(viewModel)
        viewModel.onIntent(LanguageIntent.LoadData)
        viewModel.onIntent(LanguageIntent.LanguageSelected(AppLanguage.French))
        assertEquals(LanguageNavigation.Close(languageUpdated = true), awaitValue { events.lastOrNull() })
        assertEquals(AppLanguage.French, koin.get<LocaleService>().currentLanguage())
        assertEquals("fr", java.util.Locale.getDefault().language)
        // The same language again closes without a change.
        viewModel.onIntent(LanguageIntent.LanguageSelected(AppLanguage.French))
        assertEquals(LanguageNavigation.Close(languageUpdated = false), awaitValue { events.getOrNull(1) })

        koin.get<ThemeService>().setTheme(Theme.DarkMode)
        assertEquals(Theme.DarkMode, runBlocking { koin.get<ThemeService>().theme.first() })
    }

    @Test
    fun `a malformed email is refused before it is sent, a good one is stored unverified`() {
        val viewModel = ChangeEmailViewModel(settingsService)
        val events = events(viewModel)
        viewModel.onIntent(ChangeEmailIntent.EmailChanged("ada@example"))
        viewModel.onIntent(ChangeEmailIntent.Save)
        awaitValue { viewModel.viewState.value.showInvalid.takeIf { it } }
        assertEquals("ada@example.com", settings().email)

        viewModel.onIntent(ChangeEmailIntent.EmailChanged("ada.lovelace@example.org"))
        viewModel.onIntent(ChangeEmailIntent.Save)
        assertEquals(ChangeEmailNavigation.ConfirmationSent, awaitValue { events.lastOrNull() })
        assertEquals("ada.lovelace@example.org", settings().email)
        assertFalse(settings().isEmailVerified)
        // The backend refuses a malformed address too.
        assertTrue(runBlocking { settingsService.updateEmail("no-at-sign") } is Outcome.Failure)
    }

    @Test
    fun `a new phone number gets an SMS code, a wrong code is refused and the right one verifies it`() {
        val viewModel = ChangePhoneNumberViewModel(settingsService)
        val events = events(viewModel)
        viewModel.viewCreated(ModelConfigArgs.NoArgs)
        viewModel.onIntent(ChangePhoneNumberIntent.PhoneNumberDialCodeChanged("+44"))
        viewModel.onIntent(ChangePhoneNumberIntent.PhoneNumberValueChanged("7700 900123"))
        viewModel.onIntent(ChangePhoneNumberIntent.UpdatePhoneNumber)
        assertEquals(ChangePhoneNumberNavigation.SmsVerificationSent("+447700900123"), awaitValue { events.lastOrNull() })
        assertFalse(settings().isSmsVerified)

        val code = backend.area<WalletArea>().outbox.last { it.to == "+447700900123" }.text
        assertTrue(runBlocking { settingsService.verifySms("00000") } is Outcome.Failure)
        assertTrue(runBlocking { settingsService.verifySms(code) } is Outcome.Success)
        assertTrue(settings().isSmsVerified)
    }

    @Test
    fun `SMS codes turn on as the second factor only with a verified number`() {
        assertTrue(runBlocking { settingsService.updateTwoFa(Settings.AUTH_TYPE_SMS) } is Outcome.Failure)
        runBlocking { settingsService.updateSmsNumber("+447700900123") }
        val code = backend.area<WalletArea>().outbox.last().text
        runBlocking { settingsService.verifySms(code) }
        val enabled = runBlocking { settingsService.updateTwoFa(Settings.AUTH_TYPE_SMS) }.getOrNull()!!
        assertTrue(enabled.isTwoFaEnabled)
        assertFalse(runBlocking { settingsService.updateTwoFa(Settings.AUTH_TYPE_OFF) }.getOrNull()!!.isTwoFaEnabled)
    }

    @Test
    fun `an authenticator app is set up from its key and a code from it, and a wrong code is refused`() {
        val viewModel = TwoFAMethodsViewModel(settingsService, koin.get(), koin.get(), koin.get(), koin.get())
        awaitValue { viewModel.viewState.value.layout as? NoActiveMethod }
        viewModel.onIntent(MethodSelected(TwoFAMethod.Authenticator))
        val secret = awaitValue { (viewModel.viewState.value.step as? AuthenticatorSetupViewState)?.secret }
        viewModel.onIntent(AuthenticatorSetupContinue)
        viewModel.onIntent(CodeChanged("000000"))
        awaitValue { (viewModel.viewState.value.step as? AuthenticatorCodeViewState)?.isCodeInvalid?.takeIf { it } }
        assertEquals(Settings.AUTH_TYPE_OFF, settings().authType)

        val code = backend.area<WalletArea>().totpWindow(secret).first { it != "000000" }
        viewModel.onIntent(CodeChanged(code))
        awaitValue { viewModel.viewState.value.takeIf { it.step == null } }
        assertEquals(Settings.AUTH_TYPE_GOOGLE_AUTHENTICATOR, settings().authType)
        // The screen follows the settings: the authenticator shows as the method on.
        awaitValue { (viewModel.viewState.value.layout as? ActiveMethod)?.enabled as? AuthenticatorEnabled }
    }

    @Test
    fun `the linked cards and banks are listed and a removed card is gone`() {
        val service = koin.get<LinkedPaymentMethodsService>()
        val before = runBlocking { service.linkedCardsAndBanks() }.getOrNull()!!
        assertEquals(listOf("4242", "5454"), before.filterIsInstance<PaymentMethod.Card>().map { it.endDigits }.sorted())
        assertEquals(2, before.filterIsInstance<PaymentMethod.Bank>().size)

        assertTrue(runBlocking { service.removeCard("card-visa-4242") } is Outcome.Success)
        val after = runBlocking { service.linkedCardsAndBanks() }.getOrNull()!!
        assertEquals(listOf("5454"), after.filterIsInstance<PaymentMethod.Card>().map { it.endDigits })
        assertTrue(runBlocking { service.removeCard("card-visa-4242") } is Outcome.Failure)
    }

    @Test
    fun `the user's code is shown, a wrong friend's code is refused and a known one is applied`() {
        assertEquals("ADA2024X", runBlocking { koin.get<ReferralHubService>().ownReferralCode() }.getOrNull())
        val viewModel = ReferralCodeViewModel(koin.get())
        val events = events(viewModel)
        viewModel.onIntent(ReferralCodeInputChanged("wrong-12"))
        awaitValue { viewModel.viewState.value.buttonAvailability.takeIf { it.name == "Enabled" } }
        viewModel.onIntent(SubmitReferralCode)
        assertEquals(ReferralCodeNavigation(isValidReferralCode = false), awaitValue { events.lastOrNull() })
        assertNull(backend.area<SettingsArea>().appliedReferralCode)

        viewModel.onIntent(ReferralCodeInputChanged("grace777"))
        awaitValue { viewModel.viewState.value.takeIf { it.code == "GRACE777" && it.buttonAvailability.name == "Enabled" } }
        viewModel.onIntent(SubmitReferralCode)
        assertEquals(ReferralCodeNavigation(isValidReferralCode = true), awaitValue { events.getOrNull(1) })
        assertEquals("GRACE777", backend.area<SettingsArea>().appliedReferralCode)
    }

    @Test
    fun `a tax report is requested for the period picked, and a period without activity is empty`() {
        val viewModel = TaxCenterViewModel(koin.get(), koin.get())
        viewModel.onIntent(TaxCenterIntent.SelectPeriodType(PeriodType.ALL_TIME))
        viewModel.onIntent(TaxCenterIntent.GenerateReport)
        val fileName = awaitValue { viewModel.viewState.value.reportFileName }
        assertTrue(fileName.startsWith("tax-report-2020-01-"))
        assertEquals(5, backend.area<SettingsArea>().taxReports.last()["months"].toString().toInt())

        // The current month has no activity in the seed.
        viewModel.onIntent(TaxCenterIntent.SelectPeriodType(PeriodType.MONTH))
        viewModel.onIntent(TaxCenterIntent.GenerateReport)
        awaitValue { viewModel.viewState.value.isEmpty.takeIf { it } }
        assertEquals(2, backend.area<SettingsArea>().taxReports.size)
    }

    @Test
    fun `logging out forgets the wallet on this device, so the next start goes to login`() {
        val viewModel = dashboard()
        val events = events(viewModel)
        viewModel.onIntent(SettingsIntent.Logout)
        assertEquals(SettingsNavigation.LoggedOut, awaitValue { events.lastOrNull() })
        assertTrue(koin.get<AuthSnapshot>().coldStartDestination() is ColdStartDestination.LoginOrSignUp)
    }

    private fun dashboard() = SettingsViewModel(
        settingsService = settingsService,
        currencyPrefs = koin.get(),
        themeService = koin.get(),
        localeService = koin.get(),
        authPrefs = koin.get(),
        authSnapshot = koin.get(),
        linkedPaymentMethodsService = koin.get(),
        versionInfo = null
    )

    private fun settings(): Settings = runBlocking { settingsService.getSettings() }.getOrNull()!!

    private fun <E> events(viewModel: MviViewModel<*, *, *, E, *>): List<E> {
        val events = java.util.concurrent.CopyOnWriteArrayList<E>()
        viewModel.viewModelScope.launch { viewModel.navigationEventFlow.collect { events += it } }
        return events
    }

    companion object {
        private const val ADA_GUID = "6e648ce3-57b7-4a69-a452-5cd2c2083219"
        private const val ADA_SHARED_KEY = "57e354ab-cbb6-4cde-abf8-d6e25b0a209b"
        private const val ADA_PASSWORD = "Ada-Lovelace-1815"
    }
}
