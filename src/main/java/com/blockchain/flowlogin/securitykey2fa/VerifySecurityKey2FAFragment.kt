/*
 * Shows the security-key 2FA Compose screen inside a fragment, built through newInstance so that
 * guid and payload arrive as arguments. Verifying, cancelling or pressing back tells the activity
 * when it implements CodeVerificationHost, then pops this fragment. The toolbar is shown when the
 * view is created and hidden again when it is destroyed.
 */
package com.blockchain.flowlogin.securitykey2fa

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.compose.BackHandler
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import com.blockchain.chrome.composable.ChromeSingleScreen
import com.blockchain.commonarch.presentation.base.updateTitleToolbar
import com.blockchain.commonarch.presentation.base.updateToolbarBackground
import com.blockchain.componentlib.navigation.ModeBackgroundColor
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.flowlogin.common.CodeVerificationHost
import com.blockchain.walletmode.WalletMode

class VerifySecurityKey2FAFragment : Fragment() {

    /**
     * Read lazily on first use, so the arguments must already be set; a missing argument gives an
     * empty string rather than null.
     */
    private val guid: String by lazy {
        this.arguments?.getString(GUID) ?: ""
    }

    private val payloadJson: String by lazy {
        this.arguments?.getString(PAYLOAD) ?: ""
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireActivity()).apply {
            setContent {
                AppTheme {
                    ChromeSingleScreen(
                        modeBackgroundColor = ModeBackgroundColor.Override(WalletMode.CUSTODIAL)
                    ) {
                        // A system back press is handled like the cancel callback: the host is
                        // told, then the fragment is popped.
                        BackHandler {
                            (requireActivity() as? CodeVerificationHost)?.on2FACodeCancelled()
                            requireActivity().supportFragmentManager.popBackStack()
                        }
                        // The value passed to the verified callback goes to the host before the
                        // pop. If the activity is not a CodeVerificationHost, the as? cast yields
                        // null and only the pop happens.
                        VerifySecurityKey2FAScreen(false, guid, payloadJson, {
                            (requireActivity() as? CodeVerificationHost)?.on2FACodeVerified(it)
                            requireActivity().supportFragmentManager.popBackStack()
                        }, {
                            (requireActivity() as? CodeVerificationHost)?.on2FACodeCancelled()
                            requireActivity().supportFragmentManager.popBackStack()
                        })
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Turns the toolbar on with no background override for as long as this view exists.
        updateToolbarBackground(
            backgroundMode = ModeBackgroundColor.None,
            toolbarVisibility = true
        )
        updateTitleToolbar("")
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onDestroyView() {
        // Reverses the change made in onViewCreated: the background returns to the current mode
        // and the toolbar is hidden.
        updateToolbarBackground(
            backgroundMode = ModeBackgroundColor.Current,
            toolbarVisibility = false
        )
        super.onDestroyView()
    }

    companion object {
        /**
         * Bundle keys shared by newInstance, which writes them, and the lazy properties, which
         * read them.
         */
        private const val GUID = "guid"
        private const val PAYLOAD = "payload"

        fun newInstance(guid: String, payloadJson: String) = VerifySecurityKey2FAFragment().apply {
            arguments = Bundle().apply {
                putString(GUID, guid)
                putString(PAYLOAD, payloadJson)
            }
        }
    }
}
