package com.blockchain.googleauth

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.blockchain.enviroment.EnvironmentConfig
import com.blockchain.nabu.stores.NabuSessionTokenStore
import com.blockchain.outcome.Outcome
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.mp.KoinPlatform
import piuk.blockchain.android.backend.BackendStandIn

/** Google sign-in with the device's Google account, then the backend stand-in's session. */
@RunWith(AndroidJUnit4::class)
class GoogleSignInTest {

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

    companion object {
        private lateinit var backend: BackendStandIn

        @BeforeClass
        @JvmStatic
        fun startBackend() {
            backend = BackendStandIn().start()
            System.setProperty(EnvironmentConfig.BASE_URL_PROPERTY, backend.rootUrl)
        }

        @AfterClass
        @JvmStatic
        fun stopBackend() {
            System.clearProperty(EnvironmentConfig.BASE_URL_PROPERTY)
            backend.close()
        }
    }
}
