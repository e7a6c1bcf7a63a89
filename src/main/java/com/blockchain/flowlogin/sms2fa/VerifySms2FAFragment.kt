/*
 * Shows the SMS two-factor code screen inside a fragment and passes it the guid and payload
 * strings that newInstance stored as arguments. A verified code or a cancel is reported to the
 * host activity when it implements CodeVerificationHost, and the fragment then pops itself off the
 * back stack. While the view exists, the toolbar is visible with no background; when the view is
 * destroyed, it is hidden again.
 */
package com.blockchain.flowlogin.sms2fa

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.compose.BackHandler
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import com.blockchain.chrome.composable.ChromeSingleScreen
import com.blockchain.commonarch.presentation.base.updateTitleToolbar
import com.blockchain.commonarch.presentation.base.updateToolbarBackground
import com.blockchain.componentlib.navigation.ModeBackgroundColor
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.flowlogin.common.CodeVerificationHost
import com.blockchain.walletmode.WalletMode

class VerifySms2FAFragment : Fragment() {
    /**
     * If the arguments or the key are missing, this yields an empty string rather than null. Being
     * lazy, it is read at first composition, after newInstance has set the arguments.
     */
    private val guid: String by lazy { arguments?.getString("guid").orEmpty() }
    private val payloadJson: String by lazy { arguments?.getString("payload").orEmpty() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireActivity()).apply {
            setContent {
                AppTheme {
                    ChromeSingleScreen(modeBackgroundColor = ModeBackgroundColor.Override(WalletMode.CUSTODIAL)) {
                        // Remembered per fragment instance, so the lambda keeps one identity
                        // across recompositions. The host call is skipped when the activity is not
                        // a CodeVerificationHost, but the pop still happens.
                        val onBackPressed = remember(this@VerifySms2FAFragment) {
                            {
                                ((requireActivity() as? CodeVerificationHost)?.on2FACodeCancelled())
                                requireActivity().supportFragmentManager.popBackStack()
                            }
                        }

                        // Replaces the default system back action, so back reports a cancellation
                        // and pops, as the screen's own back action does.
                        BackHandler(onBack = onBackPressed)

                        // The host receives the entered code before the fragment leaves the back
                        // stack.
                        val onVerified = remember(this@VerifySms2FAFragment) {
                            { code: String ->
                                ((requireActivity() as? CodeVerificationHost)?.on2FACodeVerified(code))
                                requireActivity().supportFragmentManager.popBackStack()
                            }
                        }

                        val onCancel = remember(this@VerifySms2FAFragment) {
                            {
                                ((requireActivity() as? CodeVerificationHost)?.on2FACodeCancelled())
                                requireActivity().supportFragmentManager.popBackStack()
                            }
                        }

                        VerifySms2FAScreen(
                            isLoginSSO = false,
                            guid = guid,
                            payloadJson = payloadJson,
                            on2faVerified = onVerified,
                            onBack = onCancel
                        )
                    }
                }
            }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Runs before the superclass call, showing the toolbar with no background colour and an
        // empty title.
        updateToolbarBackground(ModeBackgroundColor.None, toolbarVisibility = true)
        updateTitleToolbar("")
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onDestroyView() {
        // Restores the current mode's background and hides the toolbar before the view is torn
        // down.
        updateToolbarBackground(ModeBackgroundColor.Current, toolbarVisibility = false)
        super.onDestroyView()
    }

    companion object {
        /**
         * The keys must match the ones read by guid and payloadJson, or both fall back to empty
         * strings.
         */
        fun newInstance(guid: String, payloadJson: String): VerifySms2FAFragment {
            val fragment = VerifySms2FAFragment()
            fragment.arguments = Bundle().apply {
                putString("guid", guid)
                putString("payload", payloadJson)
            }
            return fragment
        }
    }
}
