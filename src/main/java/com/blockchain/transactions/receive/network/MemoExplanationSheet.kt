/*
 * Shows a bottom sheet that explains memos for the given asset ticker. It has a minimal learn-more
 * button and a primary got-it button, and closing the sheet calls the same callback as got-it.
 */
package com.blockchain.transactions.receive.network

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.blockchain.componentlib.sheets.BottomSheet
import com.blockchain.componentlib.sheets.BottomSheetButton
import com.blockchain.componentlib.sheets.ButtonType
import com.blockchain.stringResources.R

/**
 * Public entry point that passes its arguments unchanged to the private screen.
 */
@Composable
fun MemoExplanationSheet(
    assetTicker: String,
    learnMore: () -> Unit,
    closeOnClick: () -> Unit
) = MemoExplanationScreen(assetTicker, learnMore, closeOnClick)

@Composable
private fun MemoExplanationScreen(
    assetTicker: String,
    learnMore: () -> Unit,
    closeOnClick: () -> Unit
) {
    // closeOnClick backs both the got-it button and the sheet's close press, so either way of
    // dismissing runs the same handler; the tags tell the two buttons apart.
    BottomSheet(
        title = stringResource(R.string.whats_a_memo),
        body = stringResource(R.string.memos_explanation_receive, assetTicker),
        buttons = listOf(
            BottomSheetButton(
                buttonType = ButtonType.MINIMAL,
                onClick = learnMore,
                text = stringResource(R.string.common_learn_more),
                tag = "LEARN_MORE"
            ),
            BottomSheetButton(
                buttonType = ButtonType.PRIMARY,
                onClick = closeOnClick,
                text = stringResource(R.string.common_got_it),
                tag = "GOT_IT"
            )
        ),
        onClosePress = closeOnClick
    )
}
