package com.blockchain.recovery.resetpassword

import android.app.Application
import androidx.lifecycle.viewModelScope
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.blockchain.core.auth.AuthDataManager
import com.blockchain.core.payload.PayloadDataManager
import com.blockchain.passwordvalidation.PasswordValidation
import com.blockchain.preferences.AuthPrefs
import com.blockchain.passwordvalidation.PasswordValidation.PasswordValidationResults
import info.blockchain.wallet.exceptions.DecryptionException
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.koin.mp.KoinPlatform
import piuk.blockchain.android.BlockchainApplication
import piuk.blockchain.android.backend.BackendStandInTest
import piuk.blockchain.android.ui.settings.security.pin.PinIntent
import piuk.blockchain.android.ui.settings.security.pin.PinStage
import piuk.blockchain.android.ui.settings.security.pin.PinViewModel

/** Changing the wallet's password from settings, through the app's Koin graph and the wallet service stand-in. */
@RunWith(AndroidJUnit4::class)
class ResetPasswordTest : BackendStandInTest() {

    @After
    fun tearDown() = stopKoin()

    /** A wallet opened with its password and a PIN set for it, as at login. */
    private fun openWallet(guid: String = GUID, sharedKey: String = SHARED_KEY, password: String = OLD): PayloadDataManager {
        stopKoin()
        startKoin {
            androidContext(ApplicationProvider.getApplicationContext<Application>())
            modules(BlockchainApplication.appModules)
        }
        val payload = KoinPlatform.getKoin().get<PayloadDataManager>()
        payload.initializeAndDecrypt(sharedKey, guid, password).blockingAwait()
        KoinPlatform.getKoin().get<AuthPrefs>().also { it.walletGuid = guid; it.sharedKey = sharedKey }
        KoinPlatform.getKoin().get<AuthDataManager>().createPin(password, PIN).blockingAwait()
        return payload
    }

    @Test
    fun `a weak password breaks the rules, and a new one re-encrypts the wallet so only it opens it`() {
        val payload = openWallet()
        val viewModel = ResetPasswordViewModel(GUID, SHARED_KEY, PasswordValidation(), KoinPlatform.getKoin().get())
        val events = CopyOnWriteArrayList<ResetPasswordNavigation>()
        viewModel.viewModelScope.launch { viewModel.navigationEventFlow.collect { events += it } }

        viewModel.onIntent(ResetPasswordIntent.Submit("lovelace"))
        val broken = readUntil({ viewModel.viewState.value.passwordValidationResults }) { it.isNotEmpty() }
        assertTrue(PasswordValidationResults.UPPERCASE_LETTER in broken && PasswordValidationResults.NUMBER in broken)

        viewModel.onIntent(ResetPasswordIntent.Submit(NEW))
        readUntil({ viewModel.viewState.value }) { it.password == NEW && it.passwordValidationResults.isEmpty() }
        viewModel.onIntent(ResetPasswordIntent.Confirm)
        assertEquals(ResetPasswordNavigation.Success, readUntil({ events.lastOrNull() }) { it != null })
        assertEquals(NEW, payload.tempPassword)

        val refused = runCatching { payload.initializeAndDecrypt(SHARED_KEY, GUID, OLD).blockingAwait() }.exceptionOrNull()
        assertTrue(refused is DecryptionException || refused?.cause is DecryptionException)
        payload.initializeAndDecrypt(SHARED_KEY, GUID, NEW).blockingAwait()
        assertEquals(GUID, payload.wallet.guid)
    }

    @Test
    fun `after a password change the PIN opens the wallet with the new password`() {
        // grace's wallet, as the other case changes ada's on the stand-in
        val payload = openWallet(GRACE_GUID, GRACE_SHARED_KEY, "Grace-Hopper-1906")
        runBlocking { KoinPlatform.getKoin().get<ResetPasswordService>().reset(NEW, GRACE_GUID, GRACE_SHARED_KEY) }

        val pin = KoinPlatform.getKoin().get<PinViewModel> { parametersOf(true) }
        pin.onIntent(PinIntent.PinEntered(PIN))
        val state = readUntil({ pin.viewState.value }) { !it.isLoading && (it.stage == PinStage.UNLOCKED || it.error != null) }
        assertEquals(PinStage.UNLOCKED, state.stage)
        assertEquals(NEW, payload.tempPassword)
    }

    private companion object {
        const val PIN = "1357"
        const val GRACE_GUID = "e2577876-dced-4175-a21b-4fef853095ea"
        const val GRACE_SHARED_KEY = "3a70e496-b2fc-4cda-95b9-1fcab93aa324"
        const val GUID = "6e648ce3-57b7-4a69-a452-5cd2c2083219"
        const val SHARED_KEY = "57e354ab-cbb6-4cde-abf8-d6e25b0a209b"
        const val OLD = "Ada-Lovelace-1815"
        const val NEW = "Analytical-Engine-1843"
    }
}
