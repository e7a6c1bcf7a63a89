package piuk.blockchain.android.ui.coinview.presentation.composable.tabs

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/**
 * Lets a plain composable act as lazy item content, invoked with the item's scope (a composable
 * function type as supertype is not compiled to a composable invoke). The scope argument is unused.
 */
internal class OverviewTabFooter(private val footer: @Composable () -> Unit) {
    @Composable
    operator fun invoke(
        p1: LazyItemScope
    ) = footer()
}
