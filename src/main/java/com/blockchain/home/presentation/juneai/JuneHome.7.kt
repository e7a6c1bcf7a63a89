package com.blockchain.home.presentation.juneai

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.stringResource
import com.blockchain.componentlib.basic.ComposeColors
import com.blockchain.componentlib.basic.ComposeTypographies
import com.blockchain.componentlib.icons.ChevronRight
import com.blockchain.componentlib.icons.Icons
import com.blockchain.componentlib.icons.Lightbulb
import com.blockchain.componentlib.theme.AppColors
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.home.presentation.juneai.markdown.JuneMarkdownText
import com.blockchain.stringResources.R

@Composable
fun Thinking(received: ReceivedContent, onThoughtClicked: () -> Unit) {
    when (received) {
        is ReceivedContent.HistoryContent -> {
            // History entries without reasoning show no thinking row at all.
            if (received.reasoning.isNotEmpty()) {
                ThinkingProcessing(
                    stringResource(R.string.thought).appendTimeIfPresent(received.timesSum()),
                    Icons.Lightbulb,
                    Icons.ChevronRight,
                    onThoughtClicked
                )
            }
        }

        is ReceivedContent.RealTimeContent -> {
            // Live content always gets its own thinking view, even with no reasoning yet.
            RealTimeThinkingProcess(received, onThoughtClicked)
        }
    }
}

@Composable
private fun HistoryContent(
    content: ReceivedContent.HistoryContent,
    thought: String,
    onThinkingClicked: () -> Unit,
    onCopy: (String) -> Unit,
    onTextLayout: (() -> Unit)?,
) {
    // Holds the text that copy uses. It stays empty until JuneMarkdownText reports a summary, so
    // copying earlier yields an empty string. It resets when the text changes.
    var summaryState: String by remember(content.wholeText) { mutableStateOf("") }
    // Keyed on the full text, so a message whose text changes gets its first layout reported
    // again.
    var onTextLayoutRequested by remember(content.wholeText) { mutableStateOf(false) }
    JuneMarkdownText(
        markdown = content.displayableMessage,
        style = ComposeTypographies.Paragraph1,
        selectable = true,
        color = ComposeColors.Body,
        onSummaryLoadState = {
            summaryState = it
        },
    )

    ChatFooterBar(
        modifier = Modifier
            .padding(top = AppTheme.dimensions.tinySpacing)
            .onGloballyPositioned { _ ->
                // report the first layout only once per message
                if (!onTextLayoutRequested) {
                    // The flag is set before the callback runs, so a relayout caused by the
                    // callback is not reported a second time.
                    onTextLayoutRequested = true
                    onTextLayout?.invoke()
                }
            },
        version = thought,
        onThinkingClicked = onThinkingClicked,
        onCopy = { onCopy(summaryState) }
    )
}

@Composable
private fun ModelName(
    modifier: Modifier = Modifier,
    modelName: String,
) {
    Text(
        text = modelName,
        modifier = modifier,
        style = AppTheme.typography.caption2, color = AppColors.title,
    )
}
