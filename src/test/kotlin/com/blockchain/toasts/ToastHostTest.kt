package com.blockchain.toasts

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.toasts.domain.Toast
import com.blockchain.toasts.domain.ToastService
import com.blockchain.toasts.presentation.ToastHost
import java.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.mp.KoinPlatform
import org.robolectric.Shadows.shadowOf

/** Toasts shown through the Application's ToastService, on a screen that hosts ToastHost. */
@RunWith(AndroidJUnit4::class)
class ToastHostTest {

    @get:Rule
    val compose = createAndroidComposeRule<ComponentActivity>()

    private val service get() = KoinPlatform.getKoin().get<ToastService>()

    @After
    fun tearDown() = stopKoin()

    private fun showOnScreen(toast: Toast) {
        val service = service
        compose.setContent { AppTheme { ToastHost(service) } }
        compose.waitForIdle()
        runBlocking { service.show(toast) }
        compose.waitForIdle()
        compose.onNodeWithText(toast.title).assertIsDisplayed()
        compose.onNodeWithText(toast.message!!).assertIsDisplayed()
    }

    @Test
    fun `a toast shows and is gone after its duration`() {
        showOnScreen(Toast(title = "Saved", message = "Your change is saved", duration = 2.seconds))

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1_500))
        compose.waitForIdle()
        compose.onNodeWithText("Saved").assertIsDisplayed()

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1_000))
        compose.waitForIdle()
        compose.onNodeWithText("Saved").assertDoesNotExist()
    }

    @Test
    fun `a tap dismisses the toast, and the next queued toast follows`() {
        showOnScreen(Toast(title = "First", message = "One", duration = 60.seconds))
        runBlocking { service.show(Toast(title = "Second", message = "Two", duration = 60.seconds)) }
        compose.waitForIdle()
        compose.onNodeWithText("Second").assertDoesNotExist()

        compose.onNodeWithText("First").performClick()
        compose.waitForIdle()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        compose.waitForIdle()

        compose.onNodeWithText("First").assertDoesNotExist()
        compose.onNodeWithText("Second").assertIsDisplayed()
    }
}
