package io.intercom.android.sdk.m5.helpcenter

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** Invoked into `LazyListScope.item` blocks. */
internal object HelpCenterCollectionListScreenLambda2 {
    @Composable
    fun invoke(scope: LazyItemScope) {
        // fillParentMaxHeight is a Modifier extension scoped to LazyItemScope
        with(scope) {
            // Fills the lazy list's viewport height, so the empty state stays full-size inside a
            // scrolling list.
            HelpCenterEmptyScreen(Modifier.fillParentMaxHeight())
        }
    }
}
