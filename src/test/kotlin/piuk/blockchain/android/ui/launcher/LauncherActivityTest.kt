package piuk.blockchain.android.ui.launcher

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.shadows.ShadowLog

@RunWith(AndroidJUnit4::class)
class LauncherActivityTest {

    @get:Rule
    val compose = createAndroidComposeRule<LauncherActivity>()

    @After
    fun tearDown() = stopKoin()

    @Test
    fun `a fresh install is sent to login or sign-up`() {
        compose.onNodeWithText("Loading your wallet…").assertExists()
        val routing = ShadowLog.getLogs().map { it.msg }.filter { it.startsWith("Cold start destination") }
        assertEquals(listOf("Cold start destination: LoginOrSignUp(clearPin=false)"), routing)
    }
}
