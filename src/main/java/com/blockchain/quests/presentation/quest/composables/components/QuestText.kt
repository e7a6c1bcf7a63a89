/*
 * Renders a quest's text component as a title over a body paragraph, both taken from the domain
 * Text model. The title uses the same subheading style as the steps component. The body uses body1
 * in the body colour with a fixed 26sp line height. The preview shows placeholder strings.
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
import androidx.compose.ui.unit.sp
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.SmallSpacer
import com.blockchain.componentlib.theme.appColors
import com.blockchain.quests.domain.model.QuestComponent

@Composable
fun QuestText(
    text: QuestComponent.Text,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = text.title,
            style = AppTheme.typography.subheading3.copy(color = appColors.title),
        )

        SmallSpacer()

        Text(
            text = text.body,
            style = AppTheme.typography.body1.copy(
                color = appColors.body,
                lineHeight = 26.sp
            ),
        )
    }
}

@Preview(showBackground = true)
@Composable
private fun QuestTextPreview() {
    AppTheme {
        QuestText(
            text = QuestComponent.Text(
                title = "Title",
                body = "Body"
            )
        )
    }
}
