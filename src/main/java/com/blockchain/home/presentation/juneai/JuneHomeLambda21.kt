/*
 * Stores every argument juneHomeContent needs when it is constructed and passes them on when
 * invoked as a (Composer, Int) -> Unit. The content therefore runs later under whichever Composer
 * calls it. It keeps no state beyond these immutable fields.
 */
package com.blockchain.home.presentation.juneai

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composer
import androidx.compose.ui.focus.FocusRequester
import kotlinx.collections.immutable.ImmutableMap
import kotlinx.collections.immutable.ImmutableSet

class JuneHomeLambda21(
    private val showEmptyState: Boolean,
    private val isInputEnabled: Boolean,
    private val listState: LazyListState,
    private val keys: ImmutableSet<MessageId>,
    private val messages: ImmutableMap<MessageId, AiListMessage>,
    private val modelName: String,
    private val focusRequester: FocusRequester,
    private val isScrollEnabled: Boolean,
    private val onMessageAction: (AiListIntent) -> Unit,
    private val onScrollToBottom: () -> Unit,
    private val onGenerationFinished: (MessageId, String) -> Unit,
    private val changed: Int,
    private val changed1: Int,
    private val changed2: Int,
) : (Composer, Int) -> Unit {
    override operator fun invoke(composer: Composer, i: Int) {
        // Arguments are passed by position in constructor order, with the Composer and the
        // received int added last. Adding or reordering a field must be matched both here and in
        // juneHomeContent's parameter list.
        return juneHomeContent(
            showEmptyState,
            isInputEnabled,
            listState,
            keys,
            messages,
            modelName,
            focusRequester,
            isScrollEnabled,
            onMessageAction,
            onScrollToBottom,
            onGenerationFinished,
            changed,
            changed1,
            changed2,
            composer,
            i
        )
    }
}
