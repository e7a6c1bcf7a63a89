package piuk.blockchain.android.ui.login

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.blockchain.core.auth.AuthDataManager
import com.blockchain.core.payload.PayloadDataManager
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.coroutines.rx3.await
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.mp.KoinPlatform
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import piuk.blockchain.android.BlockchainApplication
import piuk.blockchain.android.backend.BackendStandInTest
import piuk.blockchain.android.backend.WalletArea
import piuk.blockchain.android.ui.launcher.LauncherActivity
import piuk.blockchain.android.ui.multiapp.MultiAppActivity
import piuk.blockchain.android.ui.settings.security.pin.PinActivity

/**
 * From the launcher to an unlocked wallet, through the Application's Koin and the backend
 * stand-in: sign-up, restore, password login and its second factor.
 */
@RunWith(AndroidJUnit4::class)
class LoginFlowTest : BackendStandInTest() {

    @get:Rule
    val compose = createEmptyComposeRule()

    private val app get() = ApplicationProvider.getApplicationContext<Application>()
    private val started = mutableListOf<ActivityController<out Activity>>()
    private val top get() = started.lastOrNull()

    @After
    fun tearDown() = stopKoin()

    @Test
    fun `creating a wallet ends on the PIN screen, then the main screen, and a second start asks for the PIN`() {
        signInWithLink("new@example.com")
        type("At least 8 characters", PASSWORD)
        type("Re-enter your password", PASSWORD)
        click("Confirm")
        assertEquals(PinActivity::class.java, top?.get()?.javaClass)
        enterPin("1357")
        enterPin("1357")
        assertEquals(MultiAppActivity::class.java, top?.get()?.javaClass)

        // A second start, as after the app is closed: the wallet is opened again from the PIN.
        started.forEach { it.pause().stop().destroy() }
        stopKoin()
        startKoin {
            androidContext(app)
            modules(BlockchainApplication.appModules)
        }
        launch(Intent(app, LauncherActivity::class.java))
        assertEquals(PinActivity::class.java, top?.get()?.javaClass)
        compose.onNodeWithText("Enter your PIN").assertExists()
        enterPin("1357")
        assertEquals(MultiAppActivity::class.java, top?.get()?.javaClass)
    }

    @Test
    fun `restoring from the recovery phrase of a wallet gives the same wallet`() {
        val payloadDataManager = KoinPlatform.getKoin().get<PayloadDataManager>()
        val original = runBlocking {
            payloadDataManager.createHdWallet(PASSWORD, "Wallet", "first@example.com", "captcha", false).await()
        }.hdWallet

        launch(Intent(app, LauncherActivity::class.java))
        click("Restore a wallet")
        type("RECOVERY_PHRASE", original.mnemonic.joinToString(" "))
        click("Import")
        signInWithLink("second@example.com", fromLauncher = false)
        type("At least 8 characters", PASSWORD)
        type("Re-enter your password", PASSWORD)
        click("Confirm")

        assertEquals(PinActivity::class.java, top?.get()?.javaClass)
        val restored = payloadDataManager.wallet.hdWallet
        assertEquals(original.mnemonic, restored.mnemonic)
        assertEquals(original.defaultAccount.xpub, restored.defaultAccount.xpub)
    }

    @Test
    fun `the sign-in email and a poll asking for the session at once share one`() {
        val auth = KoinPlatform.getKoin().get<AuthDataManager>()
        val sessions = Single.merge(auth.sessionId.subscribeOn(Schedulers.io()), auth.sessionId.subscribeOn(Schedulers.io()))
        assertEquals(1, sessions.toList().blockingGet().toSet().size)
    }

    @Test
    fun `a wrong password is refused`() {
        signInWithLink("ada@example.com")
        type("Enter your password", "not-the-password")
        click("Log in")
        compose.onNodeWithText("Incorrect password").assertExists()
    }

    @Test
    fun `a wrong second-factor code is refused`() {
        signInWithLink("grace@example.com")
        type("Enter your password", "Grace-Hopper-1906")
        click("Log in")
        type("SMS_CODE", "000000")
        click("Verify")
        compose.onNodeWithText("Incorrect verification code").assertExists()
    }

    /** From auth main: the email, then the sign-in link mailed to it opened on this device. */
    private fun signInWithLink(email: String, fromLauncher: Boolean = true) {
        if (fromLauncher) launch(Intent(app, LauncherActivity::class.java))
        type("you@example.com", email)
        click("Continue")
        val deadline = System.currentTimeMillis() + 20_000
        while (backend.area<WalletArea>().lastLink(email) == null && System.currentTimeMillis() < deadline) settle()
        val link = backend.area<WalletArea>().lastLink(email) ?: error("no link was mailed to $email")
        @Suppress("UNCHECKED_CAST")
        (top as ActivityController<Activity>).newIntent(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
        settle()
    }

    private fun enterPin(pin: String) = pin.forEach { click(it.toString()) }

    /** Types into the text field showing [field] (its placeholder), or tagged [field]. */
    private fun type(field: String, text: String) {
        val matcher = hasSetTextAction() and (hasText(field, substring = true) or hasTestTag(field))
        awaitNode(matcher)
        compose.onAllNodes(matcher).onFirst().performTextInput(text)
        settle()
    }

    private fun click(text: String) {
        awaitNode(hasText(text))
        compose.onNodeWithText(text).performClick()
        settle()
    }

    /** Settles until a node matches [matcher] (the app's work may take longer than one settle), for twenty seconds at most. */
    private fun awaitNode(matcher: SemanticsMatcher) {
        val deadline = System.currentTimeMillis() + 20_000
        while (compose.onAllNodes(matcher).fetchSemanticsNodes().isEmpty() && System.currentTimeMillis() < deadline) settle()
    }

    private fun launch(intent: Intent) {
        val component = requireNotNull(intent.component)
        @Suppress("UNCHECKED_CAST")
        started += Robolectric.buildActivity(Class.forName(component.className) as Class<Activity>, intent).setup()
        settle()
    }

    /** Lets the app's work finish, bringing up what it starts as the system would. */
    private fun settle() {
        repeat(SETTLE_ROUNDS) {
            ShadowLooper.idleMainLooper()
            compose.waitForIdle()
            Thread.sleep(SETTLE_STEP_MS)
        }
        shadowOf(app).nextStartedActivity?.let { launch(it) }
    }

    companion object {
        private const val PASSWORD = "Satoshi-Wallet-2009"
        private const val SETTLE_ROUNDS = 20
        private const val SETTLE_STEP_MS = 50L
    }
}
