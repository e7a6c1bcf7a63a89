/*
 * Hosts the login flow in an activity. On launch and on each new intent, an incoming data URI is
 * either parked for the email-verification flow or forwarded to ExternalApprovalActivity, and in
 * the latter case this activity finishes. Otherwise it draws FlowLoginNavHost in the onboarding
 * theme with transparent system bars. It also turns the host's callbacks into launches of
 * PinActivity or ManualPairingActivity. newIntent is the entry point that sets whether the flow
 * opens on seed-phrase recovery.
 */
package piuk.blockchain.android.ui.login.auth

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.graphics.Color
import androidx.core.view.WindowCompat
import com.blockchain.commonarch.presentation.base.BaseActivity
import com.blockchain.commonarch.presentation.base.setComposeContent
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.AppThemeVariant
import com.blockchain.flowlogin.deeplink.ApprovalDeepLinkParser
import com.blockchain.flowlogin.emailverify.EmailVerificationLinkState
import com.blockchain.flowlogin.externalapproval.ExternalApprovalActivity
import com.blockchain.preferences.AuthPrefs
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import org.koin.android.ext.android.inject
import piuk.blockchain.android.ui.settings.security.pin.PinActivity
import piuk.blockchain.android.ui.settings.security.pin.Screen
import piuk.blockchain.android.ui.start.ManualPairingActivity
import com.blockchain.navigation.Destination as LoginDestination

class LoginActivity : BaseActivity() {

    /**
     * Screenshots are not forced off for this screen.
     */
    override val alwaysDisableScreenshots: Boolean
        get() = false

    private val authPrefs: AuthPrefs by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Lets content draw behind the system bars, which are made transparent below.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        super.onCreate(savedInstanceState)

        // A forwarded link finishes the activity before any Compose content is set; the
        // same-session fallback is off on first launch but on in onNewIntent.
        if (handleDeepLink(intent, allowSameSessionVerifyFallback = false)) {
            finish()
            return
        }

        setComposeContent {
            AppTheme(AppThemeVariant.ONBOARDING) {
                val systemUiController = rememberSystemUiController()
                // SideEffect runs after every successful composition, so the transparent colours
                // are reapplied; false asks for light rather than dark bar icons.
                SideEffect {
                    systemUiController.setStatusBarColor(Color.Transparent, false)
                    systemUiController.setNavigationBarColor(Color.Transparent, false)
                }
                OnBoardingBackground {
                    // The recovery flag comes from the launching intent's extra and defaults to
                    // false.
                    FlowLoginNavHost(
                        onDestination = { destination -> startPinActivity(destination) },
                        onManualPairing = { guid -> goToManualPairing(guid) },
                        startWithRecovery = intent.getBooleanExtra(EXTRA_START_WITH_RECOVERY, false)
                    )
                }
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the stored intent so later reads of intent see this one and not the launching
        // one.
        setIntent(intent)
        if (handleDeepLink(intent, allowSameSessionVerifyFallback = true)) finish()
    }

    /**
     * Returns true only when the URI was handed to ExternalApprovalActivity. It returns false when
     * there is no URI, or when the URI was stored in pendingUri for the email-verification flow.
     * The choice uses the same-session flag, the session id parsed from the URI (null if parsing
     * fails) and the session id in AuthPrefs.
     */
    private fun handleDeepLink(intent: Intent?, allowSameSessionVerifyFallback: Boolean): Boolean {
        val uri = intent?.data ?: return false
        return if (
            shouldRouteToVerifyEmailFlow(
                isSameSession = EmailVerificationLinkState.isSameSession.get(),
                allowSameSessionVerifyFallback = allowSameSessionVerifyFallback,
                uriSessionId = ApprovalDeepLinkParser.parse(uri)?.sessionId,
                currentSessionId = authPrefs.sessionId
            )
        ) {
            // Returning false keeps this activity open rather than finishing it.
            EmailVerificationLinkState.pendingUri.set(uri)
            false
        } else {
            val deepLink = uri.toString()
            startActivity(
                Intent(this, ExternalApprovalActivity::class.java)
                    .apply {
                        putExtra("EXTRA_DEEP_LINK", deepLink)
                    }
            )
            true
        }
    }

    private fun startPinActivity(destination: LoginDestination) {
        // Only CREATE_WALLET has its own origin; every other destination counts as
        // LOGIN_AUTH_SCREEN.
        val originScreen = when (destination) {
            LoginDestination.CREATE_WALLET -> Screen.CREATE_WALLET
            else -> Screen.LOGIN_AUTH_SCREEN
        }
        startActivity(
            Intent(this, PinActivity::class.java).apply {
                putExtra("validating_pin", false)
                // The cast selects the String overload, so the extra is present but null.
                putExtra("referral_code", null as String?)
                putExtra("origin_screen", originScreen)
                // NEW_TASK with CLEAR_TASK empties the current task, so back from the PIN screen
                // cannot return to the login screens.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            }
        )
    }

    private fun goToManualPairing(prefilledGuid: String) {
        startActivity(
            Intent(
                this,
                ManualPairingActivity::class.java,
            ).apply {
                // This activity stays on the back stack beneath manual pairing.
                putExtra("PREFILLED_GUID", prefilledGuid)
            }
        )
    }

    companion object {

        private const val EXTRA_START_WITH_RECOVERY = "EXTRA_START_WITH_RECOVERY"

        /**
         * Callers set the recovery flag here; with the default false the flow starts at AUTH_MAIN.
         */
        fun newIntent(
            context: Context,
            startWithRecovery: Boolean = false
        ): Intent = Intent(context, LoginActivity::class.java).apply {
            putExtra(EXTRA_START_WITH_RECOVERY, startWithRecovery)
        }
    }
}
