/*
 * Shows the authenticator 2FA verification screen inside a ComposeView and passes it the guid and
 * payload that newInstance stored in the fragment arguments. On success, on cancel or on a system
 * back press, it tells the hosting activity if that activity implements CodeVerificationHost, then
 * pops the back stack to close itself. While the view exists, the toolbar background is set to
 * None and the title to empty. onDestroyView sets the background back to Current, so these two
 * calls work as a pair.
 */
package com.blockchain.flowlogin.authenticator2fa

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

class VerifyAuthenticator2FAFragment : Fragment() {

    /**
     * Both values are read on first access. If the arguments are missing, for example when the
     * fragment is built without newInstance, they fall back to an empty string instead of null.
     */
    private val guid by lazy { arguments?.getString(GUID) ?: "" }
    private val payloadJson by lazy { arguments?.getString(PAYLOAD) ?: "" }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireActivity()
        return ComposeView(context).apply {
            setContent {
                AppTheme {
                    ChromeSingleScreen(
                        ModeBackgroundColor.Override(WalletMode.CUSTODIAL)
                    ) {
                        // Back press is handled like the cancel callback. The as? cast means a
                        // host without CodeVerificationHost is not told, but the pop still runs.
                        BackHandler {
                            (requireActivity() as? CodeVerificationHost)?.on2FACodeCancelled()
                            requireActivity().supportFragmentManager.popBackStack()
                        }
                        VerifyAuthenticator2FAScreen(
                            false,
                            guid,
                            payloadJson,
                            {
                                (requireActivity() as? CodeVerificationHost)?.on2FACodeVerified(it)
                                // The host is notified before the pop, so it gets the result while
                                // this fragment is still on the back stack.
                                requireActivity().supportFragmentManager.popBackStack()
                            },
                            {
                                (requireActivity() as? CodeVerificationHost)?.on2FACodeCancelled()
                                requireActivity().supportFragmentManager.popBackStack()
                            }
                        )
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        updateToolbarBackground(ModeBackgroundColor.None, true)
        updateTitleToolbar("")
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Undoes the toolbar change made in onViewCreated before the view is torn down.
     */
    override fun onDestroyView() {
        updateToolbarBackground(ModeBackgroundColor.Current, false)
        super.onDestroyView()
    }

    companion object {
        private const val GUID = "guid"
        private const val PAYLOAD = "payload"
        /**
         * Stores both values in the arguments Bundle, where the lazy properties read them back.
         * Arguments survive fragment recreation, which constructor parameters would not.
         */
        fun newInstance(guid: String, payloadJson: String): VerifyAuthenticator2FAFragment =
            VerifyAuthenticator2FAFragment().apply {
                arguments = Bundle().apply {
                    putString(GUID, guid)
                    putString(PAYLOAD, payloadJson)
                }
            }
    }
}
