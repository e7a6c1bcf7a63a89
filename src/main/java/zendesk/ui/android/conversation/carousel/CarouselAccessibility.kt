/*
 * Helpers for carousel pages. Only the current page gets a focus requester and focus group, while
 * every other page has its semantics cleared so accessibility services skip it. Navigation first
 * animates the scroll, then requests focus.
 */
package zendesk.ui.android.conversation.carousel

import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.pager.PagerState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.semantics.clearAndSetSemantics
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

fun Modifier.focusGroupForCurrentPage(isCurrentPage: Boolean, focusRequester: FocusRequester) = if (isCurrentPage) {
    this.focusRequester(focusRequester).focusGroup()
} else {
    this
}

fun Modifier.hideFromA11yIfNotCurrentPage(isCurrentPage: Boolean): Modifier {
    return if (isCurrentPage) {
        this
    } else {
        // An empty block removes all semantics of this node and its children.
        this.clearAndSetSemantics {}
    }
}

/**
 * Focus is requested only after the scroll animation ends, so it lands on the new current page.
 */
fun CoroutineScope.navigateToCarouselPage(pagerState: PagerState, page: Int, focusRequester: FocusRequester) {
    launch {
        pagerState.animateScrollToPage(page)
        focusRequester.requestFocus()
    }
}
