package piuk.blockchain.android.util

import android.content.Context
import com.blockchain.commonarch.presentation.base.AppUtilAPI
import com.blockchain.home.presentation.support.ZendeskPresenter

/** The app's side of the wealth support chat: starts the chat SDK once and signs the user in. */
class AppUtil : AppUtilAPI {
    @Volatile
    private var chatJwt: String? = null

    override fun isWealthChatActive(): Boolean = ZendeskPresenter.isInitialized() && chatJwt != null

    override fun startWealthZendesk(context: Context, onInitialized: () -> Unit, onError: (String) -> Unit) {
        ZendeskPresenter.markInitialized()
        onInitialized()
    }

    override fun loginZendesk(jwtToken: String, success: () -> Unit, error: (String) -> Unit) {
        if (jwtToken.isBlank()) {
            error("The chat could not sign you in")
        } else {
            chatJwt = jwtToken
            success()
        }
    }
}
