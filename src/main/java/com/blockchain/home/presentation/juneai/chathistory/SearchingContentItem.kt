/*
 * Renders one search result row by picking the session at index and handing it, with the current
 * highlight text, to SearchedResultSession.
 */
package com.blockchain.home.presentation.juneai.chathistory

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.blockchain.ChatSession

@Suppress("FunctionName")
@Composable
private fun LazyItemScope.SearchingContentItem(
    index: Int,
    items: List<DisplayedSession>,
    onSessionSelected: (ChatSession) -> Unit,
    highLightQuery: MutableState<String>
) {
    // An index outside the bounds of items throws here.
    val session = items[index]
    SearchedResultSession(
        session = session,
        onSessionSelected = onSessionSelected,
        highlightQuery = highLightQuery.value
    )
}
