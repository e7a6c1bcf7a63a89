package com.blockchain.componentlib.sheets

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue

/**
 * A screen that opens a modal sheet for a value: [mainContent] gets `showSheet(value)`, and
 * [sheetContent] draws the sheet for that value with a `hideSheet` to close it.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun <T : Any> ScreenWithBottomSheet(
    sheetContent: @Composable (T, () -> Unit) -> Unit,
    mainContent: @Composable ((T) -> Unit) -> Unit,
) {
    var shown by remember { mutableStateOf<T?>(null) }
    mainContent { shown = it }
    shown?.let { value ->
        ModalBottomSheet(
            onDismissRequest = { shown = null },
            sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
        ) {
            sheetContent(value) { shown = null }
        }
    }
}
