/*
 * Pairs a tooltip's title with its description text.
 */
package piuk.blockchain.android.ui.coinview.presentation.composable.tabs

data class TooltipInfo(
    val title: String,
    val description: String,
)
