package com.blockchain.flowlogin

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.blockchain.core.auth.model.LoginMethod
import com.blockchain.flowlogin.domain.DefiWalletService
import com.blockchain.flowlogin.domain.models.DefiWalletLoginState
import com.blockchain.nabu.models.responses.tokenresponse.NabuSessionTokenResponse
import com.blockchain.nabu.stores.NabuSessionTokenStore
import com.blockchain.outcome.Outcome
import java.util.UUID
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
import piuk.blockchain.android.ui.launcher.bootstrap.BootstrapContext

/**
 * A returning user, signed in to the backend without a wallet password, opens one of their DeFi
 * wallets: through the Application's DeFi wallet service and the backend stand-in.
 */
@RunWith(AndroidJUnit4::class)
class DefiWalletUnlockTest : BackendStandInTest() {

    private val koin get() = KoinPlatform.getKoin()
    private val service get() = koin.get<DefiWalletService>()

    @Before
    fun signIn() {
        // The backend session a Google sign-in leaves behind.
        val token = UUID.randomUUID().toString()
        backend.state.sessions[token] = backend.state.user
        koin.get<NabuSessionTokenStore>().store(
            NabuSessionTokenResponse("s", "u", token, true, "2099-01-01T00:00:00Z", "2024-01-01T00:00:00Z")
        )
    }

    @After
    fun tearDown() = stopKoin()

    @Test
    fun `a DeFi wallet behind an SMS code opens with the code sent, not with a wrong one`() = runBlocking {
        val wallets = (service.getWallets() as Outcome.Success).value
        assertEquals(3, wallets.size)
        assertEquals(DefiWalletLoginState.Created, service.defiWalletLoginState())
        assertFalse(BootstrapContext.from(LoginMethod.ThirdPartyCredentials.GoogleSignIn, service).needsMetadata)

        val grace = wallets.single { it.last4PhoneNumber == "0123" }
        assertTrue(service.triggerSms2FA(grace.guidHmac) is Outcome.Success)
        val code = backend.area<WalletArea>().outbox.last { it.to == "+447700900123" }.text

        val wrong = service.unlockAndStoreWallet(grace.guidHmac, "000000", "Grace-Hopper-1906", "2468")
        assertEquals("Incorrect verification code", (wrong as Outcome.Failure).failure.message)
        assertFalse(service.isDefiWalletUnlocked())

        val right = service.unlockAndStoreWallet(grace.guidHmac, code, "Grace-Hopper-1906", "2468")
        assertTrue(right.toString(), right is Outcome.Success)
        assertEquals(DefiWalletLoginState.Unlocked, service.defiWalletLoginState())
        val context = BootstrapContext.from(LoginMethod.ThirdPartyCredentials.GoogleSignIn, service)
        assertTrue(context.isDefiWalletUnlocked && context.needsMetadata)
    }

    @Test
    fun `a DeFi wallet asked for without its code comes without its keys and does not open`() = runBlocking {
        val wallets = (service.getWallets() as Outcome.Success).value
        val alan = wallets.single { it.guid == "c3f0e53b-6e2c-4adc-80d9-21dab4619820" }

        val detail = (service.getWallet(alan.guidHmac, null) as Outcome.Success).value
        assertEquals("", detail.sharedKey)

        assertTrue(service.unlockAndStoreWallet(alan.guidHmac, null, "Alan-Turing-1912", "2468") is Outcome.Failure)
        assertFalse(service.isDefiWalletUnlocked())
    }
}
