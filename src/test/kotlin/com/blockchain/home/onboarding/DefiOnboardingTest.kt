package com.blockchain.home.onboarding

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.blockchain.componentlib.button.ButtonState
import com.blockchain.core.auth.AuthDataManager
import com.blockchain.data.DataResource
import com.blockchain.flowlogin.domain.DefiWalletService
import com.blockchain.flowlogin.domain.models.DefiWalletLoginState
import com.blockchain.flowlogin.domain.models.TwoFAMethod
import com.blockchain.home.presentation.onboarding.defi.create.viewmodel.DefiPasswordCreationIntent
import com.blockchain.home.presentation.onboarding.defi.create.viewmodel.DefiPasswordCreationNavigationEvent
import com.blockchain.home.presentation.onboarding.defi.create.viewmodel.DefiPasswordCreationViewModel
import com.blockchain.home.presentation.onboarding.defi.select.viewmodel.DefiWalletSelectionError
import com.blockchain.home.presentation.onboarding.defi.select.viewmodel.DefiWalletSelectionIntent
import com.blockchain.home.presentation.onboarding.defi.select.viewmodel.DefiWalletSelectionNavigationEvent
import com.blockchain.home.presentation.onboarding.defi.select.viewmodel.DefiWalletSelectionViewModel
import com.blockchain.home.presentation.onboarding.defi.select.viewmodel.DefiWalletSelectionViewState
import com.blockchain.koin.payloadScope
import com.blockchain.nabu.models.responses.tokenresponse.NabuSessionTokenResponse
import com.blockchain.nabu.stores.NabuSessionTokenStore
import com.blockchain.predictions.domain.transaction.Availability
import com.blockchain.predictions.domain.transaction.DepositMethod
import com.blockchain.predictions.presentation.deposit.DepositFundsViewModel
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.mp.KoinPlatform
import piuk.blockchain.android.backend.BackendStandInTest
import piuk.blockchain.android.backend.WalletArea

/**
 * The DeFi wallet onboarding of a Google sign-in (a backend session, no wallet open), through the
 * Application's Koin graph and the backend stand-in: logging in to one of the user's DeFi wallets
 * (the Predictions mode's Log in), and making one.
 */
@RunWith(AndroidJUnit4::class)
class DefiOnboardingTest : BackendStandInTest() {

    private val koin get() = KoinPlatform.getKoin()
    private val service get() = koin.get<DefiWalletService>()
    private val scope = CoroutineScope(Dispatchers.IO)
    private val events = CopyOnWriteArrayList<Any>()

    @Before
    fun signInWithGoogle() {
        val token = UUID.randomUUID().toString()
        backend.state.sessions[token] = backend.state.user
        koin.get<NabuSessionTokenStore>().store(
            NabuSessionTokenResponse("s", "u", token, true, "2099-01-01T00:00:00Z", "2024-01-01T00:00:00Z")
        )
        koin.get<AuthDataManager>().createPin(null, PIN).blockingAwait()
    }

    @After
    fun tearDown() {
        scope.cancel()
        stopKoin()
    }

    @Test
    fun `Predictions' log in opens the DeFi wallet with its password, after a wrong one, and its deposit then takes cards`() {
        val model = selection()
        selectWallet(model, ADA)
        unlock(model, "Ada-Lovelace-1816")
        assertEquals(DefiWalletSelectionNavigationEvent.RequestPin, nextEvent())
        model.onIntent(DefiWalletSelectionIntent.PinValidated(PIN))
        assertEquals(
            DefiWalletSelectionError.Password.WrongPassword,
            readUntil({ model.viewState.value }) { (it as? DefiWalletSelectionViewState.PasswordInput)?.error != null }
                .let { (it as DefiWalletSelectionViewState.PasswordInput).error }
        )

        model.onIntent(DefiWalletSelectionIntent.PasswordChanged("Ada-Lovelace-1815"))
        model.onIntent(DefiWalletSelectionIntent.UnlockWallet)
        assertEquals(DefiWalletSelectionNavigationEvent.RequestPin, nextEvent())
        model.onIntent(DefiWalletSelectionIntent.PinValidated(PIN))
        assertEquals(DefiWalletSelectionNavigationEvent.WalletUnlocked, nextEvent())
        assertEquals(DefiWalletLoginState.Unlocked, runBlocking { service.defiWalletLoginState() })

        val sheet = payloadScope.get<DepositFundsViewModel>()
        val methods = readUntil({ (sheet.viewState.value.depositMethods as? DataResource.Data)?.data }) { it != null }!!
        assertEquals(Availability.Available, methods.first { it.method == DepositMethod.Card }.availability)
    }

    @Test
    fun `a DeFi wallet behind an authenticator opens with its code, not with a wrong one`() {
        val model = selection()
        selectWallet(model, ALAN)
        unlock(model, "Alan-Turing-1912")
        assertEquals(DefiWalletSelectionNavigationEvent.Request2FACode(TwoFAMethod.GoogleAuthenticator), nextEvent())
        model.onIntent(DefiWalletSelectionIntent.TwoFactorCodeReceived("000000"))
        assertEquals(DefiWalletSelectionNavigationEvent.RequestPin, nextEvent())
        model.onIntent(DefiWalletSelectionIntent.PinValidated(PIN))
        readUntil({ model.modelState }) { it.error != null && !it.isUnlocking }
        assertEquals("Incorrect verification code", model.modelState.error?.message)
        assertFalse(runBlocking { service.isDefiWalletUnlocked() })

        model.onIntent(DefiWalletSelectionIntent.UnlockWallet)
        assertEquals(DefiWalletSelectionNavigationEvent.Request2FACode(TwoFAMethod.GoogleAuthenticator), nextEvent())
        model.onIntent(DefiWalletSelectionIntent.TwoFactorCodeReceived(backend.area<WalletArea>().totpWindow(ALAN_SECRET).elementAt(1)))
        assertEquals(DefiWalletSelectionNavigationEvent.RequestPin, nextEvent())
        model.onIntent(DefiWalletSelectionIntent.PinValidated(PIN))
        assertEquals(DefiWalletSelectionNavigationEvent.WalletUnlocked, nextEvent())
        assertTrue(runBlocking { service.isDefiWalletUnlocked() })
    }

    @Test
    fun `a DeFi wallet is made with a password typed twice alike, not with mismatched ones`() {
        val model = payloadScope.get<DefiPasswordCreationViewModel>()
        scope.launch { model.navigationEventFlow.collect { events += it } }
        model.onIntent(DefiPasswordCreationIntent.PasswordChanged("Mary-Somerville-1780"))
        model.onIntent(DefiPasswordCreationIntent.ConfirmPasswordChanged("Mary-Somerville-1870"))
        val refused = readUntil({ model.viewState.value }) { it.passwordsDontMatch }
        assertEquals(ButtonState.Disabled, refused.primaryButtonState)
        model.onIntent(DefiPasswordCreationIntent.CreatePassword)
        assertFalse(readUntil({ model.modelState }) { true }.walletCreationInProgress)
        assertTrue(events.isEmpty())

        model.onIntent(DefiPasswordCreationIntent.ConfirmPasswordChanged("Mary-Somerville-1780"))
        assertEquals(ButtonState.Enabled, readUntil({ model.viewState.value }) { !it.passwordsDontMatch }.primaryButtonState)
        model.onIntent(DefiPasswordCreationIntent.CreatePassword)
        assertEquals(DefiPasswordCreationNavigationEvent.RequestPin, nextEvent())
        model.onIntent(DefiPasswordCreationIntent.PinValidated(PIN))
        assertEquals(DefiPasswordCreationNavigationEvent.WalletCreated, nextEvent())
        assertEquals(DefiWalletLoginState.Unlocked, runBlocking { service.defiWalletLoginState() })
    }

    private fun selection(): DefiWalletSelectionViewModel = payloadScope.get<DefiWalletSelectionViewModel>().also { model ->
        scope.launch { model.navigationEventFlow.collect { events += it } }
        model.onIntent(DefiWalletSelectionIntent.LoadWallets)
    }

    private fun selectWallet(model: DefiWalletSelectionViewModel, guid: String) {
        val list = readUntil({ model.viewState.value }) { it is DefiWalletSelectionViewState.WalletSelectionList }
        val wallets = ((list as DefiWalletSelectionViewState.WalletSelectionList).wallets as DataResource.Data).data
        model.onIntent(DefiWalletSelectionIntent.WalletSelected(wallets.single { it.guid == guid }))
    }

    private fun unlock(model: DefiWalletSelectionViewModel, password: String) {
        model.onIntent(DefiWalletSelectionIntent.PasswordChanged(password))
        model.onIntent(DefiWalletSelectionIntent.UnlockWallet)
    }

    /** The next navigation event, taken off the list. */
    private fun nextEvent(): Any = readUntil({ events.firstOrNull() }) { it != null }!!.also { events.removeAt(0) }

    private companion object {
        const val PIN = "2468"
        const val ADA = "6e648ce3-57b7-4a69-a452-5cd2c2083219"
        const val ALAN = "c3f0e53b-6e2c-4adc-80d9-21dab4619820"
        const val ALAN_SECRET = "JBSWY3DPEHPK3PXP"
    }
}
