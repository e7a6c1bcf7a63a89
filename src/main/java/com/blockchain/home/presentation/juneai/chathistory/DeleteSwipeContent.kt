/*
 * Delete action shown beside a swiped chat row; tapping it only raises the confirm dialog flag.
 */
package com.blockchain.home.presentation.juneai.chathistory

import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

/**
 * Uses the same width that sets how far the End drag anchor slides.
 */
@Composable
internal fun DeleteSwipeContent(
    innerModifier: Modifier,
    deleteComponentWidthSize: Dp,
    showConfirmDialog: MutableState<Boolean>
) = ChatHistoryItemDelete(
    modifier = innerModifier.width(deleteComponentWidthSize),
    onClick = { showConfirmDialog.value = true }
)
