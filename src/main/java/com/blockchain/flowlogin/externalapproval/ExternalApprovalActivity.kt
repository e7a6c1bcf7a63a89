/*
 * Shows a full-screen Compose approval screen for a deep link passed as a string extra, and
 * finishes at once when that extra is missing. newIntent stores the link under a private key, and
 * onCreate reads it back as a Uri for ExternalApprovalScreen.
 */
package com.blockchain.flowlogin.externalapproval

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.core.net.toUri
import androidx.core.view.WindowCompat
import com.blockchain.commonarch.presentation.base.BlockchainActivity
import com.blockchain.commonarch.presentation.base.setContent
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.flowlogin.externalapproval.composable.ExternalApprovalScreen
import com.blockchain.toasts.domain.ToastService
import com.blockchain.toasts.presentation.ToastHost
import org.koin.compose.koinInject

class ExternalApprovalActivity : BlockchainActivity() {

    override val alwaysDisableScreenshots: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Enable edge-to-edge to take full control of insets
        WindowCompat.setDecorFitsSystemWindows(window, false)

        val deepLinkString = intent?.getStringExtra(EXTRA_DEEP_LINK)
        val deepLinkUri = deepLinkString?.toUri()

        // A non-null string always converts to a Uri, so this branch only runs when the extra is
        // absent. Finishing before setContent means no UI is shown.
        if (deepLinkUri == null) {
            finish()
            return
        }

        setContent {
            AppTheme {
                val toastService = koinInject<ToastService>()
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.TopStart
                ) {
                    // The screen decides when the flow ends by calling onClose, which finishes
                    // this activity.
                    ExternalApprovalScreen(
                        uri = deepLinkUri,
                        onClose = { finish() }
                    )
                    // It is placed after the screen in the same Box, so toasts draw above it.
                    ToastHost(toastService)
                }
            }
        }
    }

    companion object {

        /**
         * Callers must launch through this so the link is stored under the key onCreate reads.
         */
        fun newIntent(context: Context, deepLink: String): Intent =
            Intent(context, ExternalApprovalActivity::class.java).apply {
                putExtra(EXTRA_DEEP_LINK, deepLink)
            }
    }
}

/**
 * Because it is private to this file, only newIntent and onCreate use this key.
 */
private const val EXTRA_DEEP_LINK = "EXTRA_DEEP_LINK"
