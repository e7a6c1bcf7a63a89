/*
 * Renders a quest progress block from a QuestComponent.ProgressCard: a title above a flat card
 * that holds a round remote icon, a label and value pair, and a progress bar with two captions.
 * QuestProgressCard lays out the header and icon row, then passes the QuestProgress to
 * QuestProgressBar, which draws the bar and its start and end captions. Colours, shapes, spacing
 * and text styles are read from AppTheme. A preview wraps sample data in AppTheme to show the
 * whole layout.
 */
package com.blockchain.quests.presentation.quest.composables.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import com.blockchain.componentlib.basic.Image
import com.blockchain.componentlib.basic.ImageResource
import com.blockchain.componentlib.system.LinearProgressBar
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.SmallSpacer
import com.blockchain.componentlib.theme.appColors
import com.blockchain.quests.domain.model.QuestComponent
import com.blockchain.quests.domain.model.QuestProgress

/**
 * The caller's modifier goes only to the outer Column, so the width or padding it sets applies to
 * the title and the card together. The card and its children start from a fresh Modifier.
 */
@Composable
fun QuestProgressCard(
    component: QuestComponent.ProgressCard,
    modifier: Modifier = Modifier
) {
    Column(modifier.fillMaxWidth()) {
        Text(
            text = component.title,
            style = AppTheme.typography.subheading3.copy(
                color = AppTheme.appColors.title
            )
        )

        SmallSpacer()

        // Zero default elevation and the backgroundSecondary container colour give a flat card
        // that is set apart from the title only by its colour.
        Card(
            modifier = Modifier.fillMaxWidth(),
            shape = AppTheme.shapes.large,
            colors = CardDefaults.cardColors(
                containerColor = AppTheme.appColors.backgroundSecondary
            ),
            elevation = CardDefaults.cardElevation(defaultElevation = 0.dp)
        ) {
            Column(modifier = Modifier.padding(AppTheme.dimensions.standardSpacing)){
                Row(verticalAlignment = Alignment.CenterVertically){
                    // The image is requested from iconUrl at largeSpacing, and the size modifier
                    // uses the same dimension, so the picture fills the circle it is clipped to.
                    Image(
                        imageResource = ImageResource.Remote(
                            url = component.iconUrl,
                            size = AppTheme.dimensions.largeSpacing,
                        ),
                        modifier = Modifier
                            .size(AppTheme.dimensions.largeSpacing)
                            .clip(
                                CircleShape
                            )

                    )

                    SmallSpacer()

                    Column {
                        // The label is drawn in the warning colour above the value. The value gets
                        // minuscule top padding so the two lines do not touch.
                        Text(
                            text = component.label,
                            color = AppTheme.appColors.warning,
                            style = AppTheme.typography.body3
                        )
                        Text(
                            text = component.value,
                            modifier = Modifier.padding(top = AppTheme.dimensions.minusculeSpacing),
                            color = AppTheme.appColors.title,
                            style = AppTheme.typography.body3,
                        )
                    }
                }

                SmallSpacer()

                QuestProgressBar(progress = component.progress)
            }
        }
    }
}

/**
 * This emits its children straight into the caller's Column, so the bar, the spacer and the
 * caption row stack vertically there without a container of their own.
 */
@Composable
private fun QuestProgressBar(
    progress: QuestProgress
) {
    // The bar's fill comes straight from progress.fraction. The captions below are separate
    // strings and are not derived from that number.
    LinearProgressBar(
        modifier = Modifier
            .fillMaxWidth(),
        progress = progress.fraction
    )
    SmallSpacer()
    Row(
        modifier = Modifier
            .fillMaxWidth(),
        verticalAlignment = Alignment.Top,
    ) {
        // Both captions take weight 1f, so each gets half of the row width left after the spacer.
        // Each wraps to at most two lines and then ends in an ellipsis. The end caption is
        // right-aligned and uses a different colour and style from the start caption.
        Text(
            text = progress.startLabel,
            modifier = Modifier.weight(1f),
            color = AppTheme.appColors.title,
            style = AppTheme.typography.paragraph4,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis
        )
        SmallSpacer()
        Text(
            text = progress.endLabel,
            modifier = Modifier.weight(1f),
            color = AppTheme.appColors.body,
            style = AppTheme.typography.body1,
            textAlign = TextAlign.End,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis
        )
    }
}

/**
 * The sample passes current 7 of total 100. Its end caption contains a newline, which fills the
 * two-line limit of the right-hand text.
 */
@Preview
@Composable
private fun QuestProgressCardPreview() {
    AppTheme {
        QuestProgressCard(
            component = QuestComponent.ProgressCard(
                title = "Your progress",
                iconUrl = "https://assets.example/icon-pin.png",
                label = "Label",
                value = "Value",
                progress = QuestProgress(
                    current = 7,
                    total = 100,
                    startLabel = "You're 7% closer!",
                    endLabel = "Earn your $5 reward,\nFund your wallet with at least $50.00"
                ),
            )
        )
    }
}
