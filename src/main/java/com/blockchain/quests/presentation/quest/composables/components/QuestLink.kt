/*
 * Shows a quest link as centered, underlined, body-coloured text that spans the full width.
 * Tapping it opens the link's URL through openUrl, using the Context captured from the
 * composition. A day and night preview renders it at 375dp width.
 */
package com.blockchain.quests.presentation.quest.composables.components

import android.content.res.Configuration
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.tooling.preview.Preview
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.appColors
import com.blockchain.componentlib.utils.openUrl
import com.blockchain.quests.domain.model.QuestComponent

@Composable
fun QuestLink(
    link: QuestComponent.Link,
    modifier: Modifier = Modifier,
) {
    // The Context is read during composition because the click lambda runs later, outside the
    // composable scope.
    val context = LocalContext.current
    // The padding comes before clickable, so the top and bottom spacing sits outside the tap area.
    // The tap area still spans the full width, because fillMaxWidth is applied first.
    Text(
        text = link.label,
        modifier = modifier
            .fillMaxWidth()
            .padding(
                top = AppTheme.dimensions.tinySpacing,
                bottom = AppTheme.dimensions.smallSpacing,
            )
            .clickable {
                // link.url is passed on as is, with no checks on the value here.
                openUrl(context = context, url = link.url)
            },
        color = AppTheme.appColors.body,
        textDecoration = TextDecoration.Underline,
        textAlign = TextAlign.Center,
        style = AppTheme.typography.paragraph1,
    )
}

@Composable
@Preview(name = "Link preview day", showBackground = true, widthDp = 375)
@Preview(name = "Link preview night", showBackground = true, widthDp = 375, uiMode = Configuration.UI_MODE_NIGHT_YES)
private fun QuestLinkPreview() {
    AppTheme {
        QuestLink(
            link = QuestComponent.Link(
                label = "Link of the quest",
                url = "https://link.example",
            ),
        )
    }
}
