/*
 * Renders a quest's steps component as a heading followed by a vertical list of numbered items.
 * QuestSteps takes the domain Steps model, shows its title in the subheading style, then turns
 * each step into a NumberedStepItem and passes the list to NumberedVerticalSteps. The preview
 * feeds it a three-step sample.
 */
package com.blockchain.quests.presentation.quest.composables.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import com.blockchain.componentlib.steps.NumberedStepItem
import com.blockchain.componentlib.steps.NumberedVerticalSteps
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.SmallSpacer
import com.blockchain.componentlib.theme.appColors
import com.blockchain.quests.domain.model.QuestComponent

@Composable
fun QuestSteps(
    steps: QuestComponent.Steps,
    modifier: Modifier = Modifier
) {
    // fillMaxWidth is chained after the caller's modifier, so callers can still add padding while
    // the column stretches across the width that is left.
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = steps.title,
            style = AppTheme.typography.subheading3.copy(color = appColors.title),
        )

        SmallSpacer()

        // Each step's subtitle becomes the item's description. The order of the items is kept, and
        // an empty steps list gives an empty item list under the title.
        val stepItems = steps.steps.map {
            NumberedStepItem(
                title = it.title,
                description = it.subtitle
            )
        }

        NumberedVerticalSteps(list = stepItems)
    }
}

@Preview(showBackground = true)
@Composable
private fun QuestStepsPreview() {
    // AppTheme wraps the preview so that the theme typography and colours used above are available
    // when it renders.
    AppTheme {
        QuestSteps(
            steps = QuestComponent.Steps(
                title = "Steps",
                steps = listOf(
                    QuestComponent.Steps.Step(
                        title = "Step 1",
                        subtitle = "Do this thing"
                    ),
                    QuestComponent.Steps.Step(
                        title = "Step 2",
                        subtitle = "Do this thing"
                    ),
                    QuestComponent.Steps.Step(
                        title = "Step 3",
                        subtitle = "Do this thing"
                    )
                )
            )
        )
    }
}
