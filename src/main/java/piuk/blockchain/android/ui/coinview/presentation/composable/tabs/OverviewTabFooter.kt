package piuk.blockchain.android.ui.coinview.presentation.composable.tabs

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/**
 * Lets a plain composable act as lazy item content. The scope argument is unused.
 */
internal class OverviewTabFooter(private val footer: @Composable () -> Unit) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(
        p1: LazyItemScope
    ) = footer()
}
