/*
 * Renders ConversationEndedCard for an ended conversation that also carries a call-to-action. The
 * call-to-action uses a literal label string and a drawable resource icon.
 */
package io.intercom.android.sdk.m5.components

import androidx.compose.runtime.Composable
import io.intercom.android.sdk.R
import io.intercom.android.sdk.m5.conversation.states.ComposerState
import io.intercom.android.sdk.ui.common.StringProvider

@Composable
internal fun ConversationEndedCardLambda2() {
    ConversationEndedCard(
        onClick = {},
        ended = ComposerState.ConversationEnded(
            StringProvider.StringRes(R.string.intercom_conversation_has_ended),
            ComposerState.ConversationEnded.ConversationEndedCta(
                StringProvider.ActualString("Send a message"),
                icon = R.drawable.intercom_send_message_icon
            )
        )
    )
}
