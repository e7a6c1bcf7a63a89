/*
 * Keeps three composable lambdas as properties of one object, so each is built once and the same
 * instance is handed to dialog slots on every recomposition; the button contents need a RowScope
 * receiver, while the title takes none.
 */
package com.blockchain.home.presentation.juneai.chathistory

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.blockchain.componentlib.theme.appColors
import com.blockchain.stringResources.R

// Shared composable contents for the delete chat confirmation dialog.
internal object ComposableSingletonsJuneChatHistory {
    val deleteButtonContent: @Composable RowScope.() -> Unit =
        @Composable {
            // The label uses the theme's error color, unlike the cancel label below.
            Text(
                text = stringResource(R.string.common_delete),
                color = appColors.error,
            )
        }
    val cancelButtonContent: @Composable RowScope.() -> Unit =
        @Composable {
            Text(
                text = stringResource(R.string.common_cancel),
                color = appColors.primary,
            )
        }
    val deleteConfirmationTitle: @Composable () -> Unit =
        @Composable {
            Text(
                text = stringResource(R.string.delete_chat_confirmation_title),
            )
        }
}
