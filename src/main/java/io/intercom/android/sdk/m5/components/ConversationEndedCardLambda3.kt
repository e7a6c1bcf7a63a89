/*
 * Renders ConversationEndedCard with the same ended message as the other card variants. Its
 * call-to-action is question-style, with message and icon passed by name.
 */
package io.intercom.android.sdk.m5.components

import androidx.compose.runtime.Composable
import io.intercom.android.sdk.R
import io.intercom.android.sdk.m5.conversation.states.ComposerState
import io.intercom.android.sdk.ui.common.StringProvider

@Composable
internal fun ConversationEndedCardLambda3() {
    ConversationEndedCard(
        onClick = {},
        ended = ComposerState.ConversationEnded(
            StringProvider.StringRes(R.string.intercom_conversation_has_ended),
            ComposerState.ConversationEnded.ConversationEndedCta(
                message = StringProvider.ActualString("Ask a question"),
                icon = R.drawable.intercom_conversation_card_question
            )
        )
    )
}
