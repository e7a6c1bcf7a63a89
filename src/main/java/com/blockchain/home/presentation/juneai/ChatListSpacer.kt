/*
 * Fills one lazy-list item with an empty, full-width box that is exactly one viewport tall.
 */
package com.blockchain.home.presentation.juneai

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

internal class ChatListSpacer(
    private val viewportHeight: Dp,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        Box(
            modifier = Modifier
                .requiredHeight(viewportHeight)
                .fillMaxWidth()
        )
    }
}
