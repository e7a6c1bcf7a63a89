package com.blockchain.home.presentation.juneai

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.blockchain.componentlib.icons.Icons
import com.blockchain.componentlib.icons.chevronRight
import com.blockchain.componentlib.icons.lightbulb
import com.blockchain.componentlib.theme.SmallestSpacer
import com.blockchain.data.DataResource
import com.blockchain.data.dataOrElse
import com.blockchain.data.dataOrNull
import com.blockchain.stringResources.R

@Composable
private fun RealTimeGeneratedContent(
    id: MessageId,
    content: ReceivedContent.RealTimeContent,
    message: AiListMessage.ReceivedMessage,
    isLatest: Boolean,
    onComplete: (() -> Unit)?,
    onRetry: () -> Unit,
    onAction: (MessageId, ReceivedContent.RealTimeContent) -> Unit
) {
    when (val dispatchedMessage = content.displayedMessage) {
        is DataResource.Data -> {
            // Only show the reply once at least one chunk carries non-blank text
            val isDataAvailable = dispatchedMessage.data.any {
                // Only the first choice of each chunk is checked, and whitespace-only text counts
                // as empty.
                it.choices.firstOrNull()?.delta?.content?.trim().orEmpty().isNotEmpty()
            }
            if (isDataAvailable) {
                AiReply(
                    id = id,
                    message = dispatchedMessage.data,
                    isLatest = isLatest,
                    stopped = message.stopped,
                    onComplete = onComplete,
                    onAction = { messageId ->
                        onAction(messageId, content)
                    }
                )
            } else if (!message.completed) {
                // The stream is still open, so keep showing the loading dots until text arrives or
                // it completes.
                ContentLoading(
                    isLoading = content.reasonings.dataOrNull()?.isEmpty() == false
                )
            } else {
                // A finished reply with no visible text renders nothing and instead hands the
                // content to onAction, then signals completion. This runs from composition, so it
                // fires again on each recomposition of this branch.
                onAction(id, content)
                onComplete?.invoke()
            }
        }

        DataResource.Loading ->
            ContentLoading(
                isLoading = content.reasonings.dataOrNull()?.isEmpty() == false
            )

        is DataResource.Error ->
            ErrorCard(onClick = { onRetry() })
    }
}

@Composable
fun ContentLoading(isLoading: Boolean) {
    if (isLoading) {
        SmallestSpacer()
    }
    ThreeDotsAnim()
}

@Composable
private fun RealTimeThinkingProcess(
    content: ReceivedContent.RealTimeContent,
    onClick: () -> Unit
) {
    // Precedence is completed thinking, then tool calls, then reasonings; when none apply, nothing
    // is drawn.
    if (content.hasCompletedThinking) {
        ThinkingProcessing(
            text = appendTimeIfPresent(
                text = stringResource(R.string.thought),
                time = content.timesSum()
            ),
            leadingIcon = Icons.lightbulb,
            trailingIcon = Icons.chevronRight,
            onClick = onClick
        )
    } else if (content.functionCall.isNotEmpty()) {
        // Only the first function call is described.
        ThinkingProcessing(
            text = ToolsCallMapping.getToolDescription(
                context = LocalContext.current,
                tool = content.functionCall.first(),
                inProgress = content.toolsCallInProgress
            ),
            leadingIcon = ToolsCallMapping.getToolIcon(content.functionCall.first()),
            trailingIcon = Icons.chevronRight,
            onClick = onClick
        )
    } else if (content.reasonings.dataOrElse(emptyList()).isNotEmpty()) {
        ThinkingProcessing(
            text = stringResource(R.string.thinking),
            leadingIcon = Icons.lightbulb,
            trailingIcon = Icons.chevronRight,
            onClick = onClick
        )
    }
}
