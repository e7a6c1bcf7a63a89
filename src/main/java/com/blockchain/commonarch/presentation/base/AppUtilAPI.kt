package com.blockchain.commonarch.presentation.base

import android.content.Context

/**
 * App-level services screens reach through Koin: the wealth support chat.
 */
interface AppUtilAPI {
    fun isWealthChatActive(): Boolean

    fun startWealthZendesk(context: Context, onInitialized: () -> Unit, onError: (String) -> Unit)

    fun loginZendesk(jwtToken: String, success: () -> Unit, error: (String) -> Unit)
}
