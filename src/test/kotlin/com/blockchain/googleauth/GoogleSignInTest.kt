package com.blockchain.googleauth

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.blockchain.nabu.stores.NabuSessionTokenStore
import com.blockchain.outcome.Outcome
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.mp.KoinPlatform
import piuk.blockchain.android.backend.BackendStandInTest

/** Google sign-in with the device's Google account, then the backend stand-in's session. */
@RunWith(AndroidJUnit4::class)
class GoogleSignInTest : BackendStandInTest() {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun `signing in with the device's Google account opens a backend session`() = runBlocking {
        val koin = KoinPlatform.getKoin()
        val result = koin.get<GoogleAuthenticationService>()
            .authenticate(ApplicationProvider.getApplicationContext<Application>())

        assertTrue(result.toString(), result is Outcome.Success)
        val token = (result as Outcome.Success).value.token
        assertEquals("Bearer $token", koin.get<NabuSessionTokenStore>().authHeader())
        assertEquals(backend.state.user, backend.state.sessions[token])
    }
}
