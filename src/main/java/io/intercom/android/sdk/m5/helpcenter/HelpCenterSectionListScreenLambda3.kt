/*
 * Renders the browse-all-help-topics component as a single lazy list item, set apart from whatever
 * sits above it.
 */
package io.intercom.android.sdk.m5.helpcenter

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import io.intercom.android.sdk.m5.helpcenter.components.BrowseAllHelpTopicsComponent

/**
 * Invoked into `LazyListScope.item` blocks.
 */
internal object HelpCenterSectionListScreenLambda3 {
    @Composable
    fun invoke(scope: LazyItemScope) {
                        // The 24.dp top padding goes on the component's own modifier, so the space
                        // is added inside this item.
                        BrowseAllHelpTopicsComponent(Modifier.padding(top = 24.dp))
                    }
}
