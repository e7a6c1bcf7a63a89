/*
 * Renders ConversationEndedCard for a ConversationEnded state built only from a string resource.
 * It has no call-to-action and passes no onClick argument.
 */
package io.intercom.android.sdk.m5.components

import androidx.compose.runtime.Composable
import io.intercom.android.sdk.R
import io.intercom.android.sdk.m5.conversation.states.ComposerState
import io.intercom.android.sdk.ui.common.StringProvider

@Composable
internal fun ConversationEndedCardLambda1() {
    ConversationEndedCard(ended = ComposerState.ConversationEnded(StringProvider.StringRes(R.string.intercom_conversation_has_ended)))
}
