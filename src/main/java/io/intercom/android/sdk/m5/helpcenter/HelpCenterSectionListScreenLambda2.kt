package io.intercom.android.sdk.m5.helpcenter

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Invoked into `LazyListScope.item` blocks.
 */
internal object HelpCenterSectionListScreenLambda2 {
    @Composable
    fun invoke(scope: LazyItemScope) {
            // fillParentMaxHeight is a Modifier extension scoped to LazyItemScope
            with(scope) {
                // Fills the lazy list's viewport height; this modifier only resolves inside the
                // item scope.
                HelpCenterEmptyScreen(Modifier.fillParentMaxHeight())
            }
        }
}
