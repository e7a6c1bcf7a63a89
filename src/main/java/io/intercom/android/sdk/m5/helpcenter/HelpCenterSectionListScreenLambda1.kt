/*
 * Renders the help center loading screen as a single lazy list item, with no modifier passed in.
 */
package io.intercom.android.sdk.m5.helpcenter

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/**
 * Invoked into `LazyListScope.item` blocks.
 */
internal object HelpCenterSectionListScreenLambda1 {
    @Composable
    fun invoke(scope: LazyItemScope) {
            HelpCenterLoadingScreen()
        }
}
