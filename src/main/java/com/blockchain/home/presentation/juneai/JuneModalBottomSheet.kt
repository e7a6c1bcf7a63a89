/*
 * Renders a sheet that shows the reasoning behind one received AI message: a header with a close
 * action, then a scrollable column of thoughts and tool calls. The message is looked up by id in
 * the view state, and only received messages with content produce any rows. The first thought
 * appears above the tool calls and any later thoughts below them. Each row draws a thin vertical
 * line at the same 4dp offset, so dots, calls and thought text read as one connected timeline.
 */
package com.blockchain.home.presentation.juneai

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.aallam.openai.api.chat.FunctionCall
import com.blockchain.componentlib.basic.Image
import com.blockchain.componentlib.basic.ImageResource
import com.blockchain.componentlib.icons.Icons
import com.blockchain.componentlib.icons.chevronUp
import com.blockchain.componentlib.icons.lightbulb
import com.blockchain.componentlib.theme.AppColors
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.utils.conditional
import com.blockchain.data.dataOrElse
import com.blockchain.stringResources.R

/**
 * Fills the screen; the header stays fixed while only the inner column, weighted to take the
 * remaining height, scrolls.
 */
@Composable
internal fun JuneModalBottomSheet(
    messageId: MessageId,
    viewState: JuneHomeViewState,
    onDismiss: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(color = AppColors.backgroundSecondary),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        JuneSheetHeader(
            title = stringResource(R.string.thought_process),
            onCloseClick = onDismiss
        )
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .verticalScroll(rememberScrollState())
                .padding(
                    start = AppTheme.dimensions.smallSpacing,
                    end = AppTheme.dimensions.smallSpacing,
                    bottom = AppTheme.dimensions.smallSpacing
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            (viewState.messages[messageId] as? AiListMessage.ReceivedMessage)?.message?.let {
                // If the id is missing, or refers to something other than a received message with
                // a non-null message, nothing is rendered except the trailing spacer.
                ThoughtsAndToolsCalls(it)
            }
            // Adds 48dp of empty space after the last row so it can scroll clear of the sheet's
            // bottom edge.
            Spacer(Modifier.size(48.dp))
        }
    }
}

/**
 * Draws one tool call as a dot, an icon and a description, followed by the call's own UI from
 * ToolThoughtUi, with a connector line behind everything unless showFull is false.
 */
@Composable
private fun ToolCallingText(
    call: FunctionCall,
    description: String,
    icon: ImageResource.Local,
    isLastOfMany: Boolean,
    isLast: Boolean,
    hasMultipleThoughts: Boolean,
) {
    val darkColor = AppColors.dark
    // Starts collapsed and flips to true only when ToolThoughtUi reports a UI section through
    // onUiSectionDetected; it never resets to false here.
    var expanded = remember { mutableStateOf(false) }
    // the connector line is hidden only for the last call of a single thought until it is expanded
    val showFull by remember(
        expanded.value,
        isLast,
        hasMultipleThoughts
    ) {
        // Example: one thought, and this is the last call, not yet expanded, gives false, so no
        // line is drawn; a second thought, a later call or an expansion makes it true.
        derivedStateOf {
            hasMultipleThoughts || isLast.not() || expanded.value
        }
    }

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .conditional(
                showFull
            ) {
                drawBehind {
                    // The line sits 4dp from the left and starts 19dp down, so the top 19dp of the
                    // box stay clear; it then runs to the bottom of the box.
                    val paddingLeft = 4.dp.toPx()
                    drawLine(
                        color = darkColor,
                        start = Offset(x = paddingLeft, y = 19.dp.toPx()),
                        end = Offset(x = paddingLeft, y = size.height),
                        strokeWidth = 1.dp.toPx()
                    )
                }
            }, contentAlignment = Alignment.TopStart
    ) {
        Column {
            Row(
                horizontalArrangement = Arrangement.spacedBy(AppTheme.dimensions.smallestSpacing),
                verticalAlignment = Alignment.Top
            ) {
                DotAndIcon(icon)
                Text(
                    text = description,
                    color = AppTheme.colors.primary,
                    style = AppTheme.typography.paragraph2
                )
            }

            // Only the last call in a list of two or more asks for standard spacing.
            ToolThoughtUi(
                function = call,
                standardSpacing = isLastOfMany,
                onUiSectionDetected = { expanded.value = true }
            )
        }
    }
}

/**
 * Places the timeline dot and the tool icon, tinted primary and sized to smallSpacing, side by
 * side and centred vertically.
 */
@Composable
private fun DotAndIcon(icon: ImageResource.Local) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(AppTheme.dimensions.smallestSpacing),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Dot()
        Image(
            icon.withTint(AppColors.primary).withSize(AppTheme.dimensions.smallSpacing)
        )
    }
}

/**
 * A tinySpacing-sized filled circle in the dark colour, used as the timeline marker.
 */
@Composable
fun Dot() {
    Box(
        modifier = Modifier
            .size(AppTheme.dimensions.tinySpacing)
            .clip(CircleShape)
            .background(AppColors.dark)
    )
}

/**
 * Shows one reasoning text in caption style with a connector line along its full height.
 */
@Composable
private fun ThoughtText(text: String) {
    val darkColor = AppColors.dark

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = AppTheme.dimensions.smallestSpacing)
            .drawBehind {
                // Unlike the tool-call line, this one starts at y = 0, so it joins directly to the
                // row above.
                val paddingLeft = 4.dp.toPx()
                drawLine(
                    color = darkColor,
                    start = Offset(x = paddingLeft, y = 0f),
                    end = Offset(x = paddingLeft, y = size.height),
                    strokeWidth = 1.dp.toPx()
                )
            },
        contentAlignment = Alignment.TopStart
    ) {
        Row(
            modifier = Modifier
                .padding(vertical = AppTheme.dimensions.smallestSpacing),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The 15dp start padding keeps the text to the right of the line drawn at 4dp.
            Text(
                text = text,
                modifier = Modifier.padding(start = 15.dp),
                color = AppColors.body,
                style = AppTheme.typography.caption2
            )
        }
    }
}

/**
 * Chooses the sources for thoughts and calls from the content type and lays them out in the fixed
 * order: first thought, tool calls, remaining thoughts.
 */
@Composable
private fun ThoughtsAndToolsCalls(
    content: ReceivedContent
) {
    // Real-time reasonings fall back to an empty list through dataOrElse, which then hides every
    // thought row.
    val thoughts: List<String> =
        when (content) {
            is ReceivedContent.HistoryContent -> content.reasoning.map { it.text }
            is ReceivedContent.RealTimeContent ->
                content.reasonings.dataOrElse(emptyList())
                    .map { it.text }
        }

    // History content is always treated as finished, so getToolDescription receives false for it.
    val toolsCallInProgress = when (content) {
        is ReceivedContent.HistoryContent -> {
            false
        }
        is ReceivedContent.RealTimeContent -> {
            content.toolsCallInProgress
        }
    }

    // Only the first thought is passed the chevronUp expandedIcon, and it uses reasoning time
    // index 0.
    thoughts.firstOrNull()?.let { thought ->
        ThinkingProcessing(
            text = stringResource(R.string.thought).appendTimeIfPresent(content.reasoningTimeFormatted(0)),
            icon = Icons.lightbulb,
            expandedIcon = Icons.chevronUp
        )

        ThoughtText(
            text = thought
        )
    }

    if (content.functionCall.isNotEmpty()) {
        Column(
            modifier = Modifier.padding(
                top = AppTheme.dimensions.tinySpacing,
                bottom = AppTheme.dimensions.composeSmallestSpacing,
            ),
            verticalArrangement = Arrangement.spacedBy(AppTheme.dimensions.composeSmallestSpacing),
            horizontalAlignment = Alignment.Start,
        ) {
            content.functionCall.forEach { call ->
                val description = ToolsCallMapping.getToolDescription(
                    LocalContext.current, call, toolsCallInProgress
                )

                // Computed once per call but the same for every call; for example, two thoughts
                // make every call draw its full line.
                val hasMultipleThoughts = thoughts.size > 1
                // Uses equality, so any call equal to the final call counts as last.
                val isLast = content.functionCall.lastOrNull() == call
                // Example: with three calls only the third is isLastOfMany; with a single call
                // isLast is true but isLastOfMany is false.
                val isLastOfMany = isLast && content.functionCall.size > 1

                ToolCallingText(
                    call = call,
                    description = description,
                    icon = ToolsCallMapping.getToolIcon(call),
                    isLastOfMany = isLastOfMany,
                    isLast = isLast,
                    hasMultipleThoughts = hasMultipleThoughts
                )
            }
        }
    }

    // Index 0 of the dropped list is the second thought overall, so index + 1 keeps the time
    // lookup aligned with the original position.
    thoughts.drop(1).forEachIndexed { index, thought ->
        ThinkingProcessing(
            text = stringResource(R.string.thought).appendTimeIfPresent(content.reasoningTimeFormatted(index + 1)),
            icon = Icons.lightbulb,
            expandedIcon = null,
        )

        ThoughtText(
            text = thought,
        )
    }
}
