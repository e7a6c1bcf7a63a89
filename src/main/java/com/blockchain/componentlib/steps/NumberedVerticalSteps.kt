/*
 * Renders an ordered list of steps as rows, each with a filled circle holding the step's number, a
 * vertical line down to the next circle, and a title over a description on the right.
 * NumberedVerticalSteps walks the list and passes each entry its position and a last-item flag to
 * the private Step, which lays out one row. The flag drops both the connecting line and the bottom
 * gap, so nothing trails below the final step. A preview shows three sample steps on the app
 * background.
 */
package com.blockchain.componentlib.steps

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import com.blockchain.componentlib.divider.VerticalDivider
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.appColors

/**
 * Shows a list of steps, each with a number, a title and a description.  Steps are vertically connected by a vertical line.
 */
@Composable
fun NumberedVerticalSteps(list: List<NumberedStepItem>, modifier: Modifier = Modifier) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Numbers are 1-based, so the first item shows "1". isLast is true only for the item at
        // lastIndex, so an empty list draws nothing and a single item gets no line.
        list.forEachIndexed { index, item ->
            Step(index + 1, item.title, item.description, isLast = index == list.lastIndex)
        }
    }
}

@Composable
private fun Step(
    index: Int,
    title: String,
    description: String,
    isLast: Boolean = false
) {
    // IntrinsicSize.Max makes the row as tall as its tallest child, normally the text column. That
    // bounded height lets fillMaxHeight in the left column stretch the line to the bottom of the
    // row.
    Row(
        modifier = Modifier.height(IntrinsicSize.Max),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The circle and the line share this column, and its centred alignment keeps the thin line
        // under the middle of the circle.
        Column(
            modifier = Modifier.fillMaxHeight(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Box(
                modifier = Modifier
                    .size(AppTheme.dimensions.hugeSpacing)
                    .background(color = appColors.title, shape = CircleShape),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = index.toString(),
                    color = appColors.background,
                    style = AppTheme.typography.body3
                )
            }

            // We don't show a bit line for the last item
            if (!isLast) {
                // Fills the height left under the circle. Rows sit with no gap between them, so
                // the line meets the top of the next step's circle.
                VerticalDivider(
                    modifier = Modifier
                        .fillMaxHeight()
                        .width(AppTheme.dimensions.smallestSpacing),
                    color = appColors.title
                )
            }
        }
        // Keeps the text from touching the circle and line column.
        Spacer(modifier = Modifier.size(AppTheme.dimensions.tinySpacing))
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = title,
                color = appColors.title,
                style = AppTheme.typography.body3
            )
            Spacer(modifier = Modifier.size(AppTheme.dimensions.composeSmallestSpacing))
            Text(
                text = description,
                color = appColors.body,
                style = AppTheme.typography.paragraph1
            )

            // Last item has no space below
            if (!isLast) {
                // This gap is the only space between consecutive rows. Because it is part of the
                // row height, it also sets how far the connecting line runs below the description.
                Spacer(modifier = Modifier.size(AppTheme.dimensions.largeSpacing))
            }
        }
    }
}

@Preview(showBackground = true)
@Composable
private fun NumberedVerticalStepsPreview() {
    Column(
        modifier = Modifier
            .background(color = appColors.background)
            .padding(AppTheme.dimensions.smallSpacing),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        NumberedVerticalSteps(
            listOf(
                NumberedStepItem(
                    title = "Join the challenge",
                    description = "Activate your participation in one trade."
                ),
                NumberedStepItem(
                    title = "Trade at least $10 in crypto",
                    description = "Buy, sell, or convert — each transaction earns you tickets."
                ),
                NumberedStepItem(
                    title = "Wait for the draw",
                    description = "Winners are selected at the end of each cycle."
                )
            ),
            modifier = Modifier.padding(AppTheme.dimensions.smallSpacing)
        )
    }
}
