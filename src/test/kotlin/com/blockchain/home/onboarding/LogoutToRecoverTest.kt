package com.blockchain.home.onboarding

import android.app.Application
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.home.presentation.recoveryphrase.composable.LogoutToRecoverConfirmationScreen
import com.blockchain.preferences.AuthPrefs
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.mp.KoinPlatform
import org.robolectric.Shadows.shadowOf
import piuk.blockchain.android.backend.BackendStandInTest
import piuk.blockchain.android.backend.signInSeededUser
import piuk.blockchain.android.ui.login.auth.LoginActivity

/**
 * The DeFi wallet selection's Recover my account asks first (the Application's Koin graph, a seeded
 * wallet signed in): cancel keeps the user signed in, confirming logs out and opens the login on
 * its recovery phrase import.
 */
@RunWith(AndroidJUnit4::class)
class LogoutToRecoverTest : BackendStandInTest() {

    @get:Rule
    val compose = createComposeRule()

    @After
    fun tearDown() = stopKoin()

    @Test
    fun `cancel keeps the wallet, confirming logs out and opens the recovery phrase import`() {
        backend.signInSeededUser("recover")
        val authPrefs = KoinPlatform.getKoin().get<AuthPrefs>()
        val app = ApplicationProvider.getApplicationContext<Application>()
        var cancelled = false
        compose.setContent { AppTheme { LogoutToRecoverConfirmationScreen(onCancelClicked = { cancelled = true }) } }

        compose.onNodeWithText("Cancel").performClick()
        assertTrue(cancelled)
        assertTrue(authPrefs.walletGuid.isNotEmpty())
        assertNull(shadowOf(app).nextStartedActivity)

        compose.onNodeWithText("Log out and recover").performClick()
        assertEquals("", authPrefs.walletGuid)
        assertEquals("", authPrefs.sharedKey)
        val started = shadowOf(app).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, started.component?.className)
        assertTrue(started.getBooleanExtra("EXTRA_START_WITH_RECOVERY", false))
    }
}
