/*
 * Renders a quest's hero block: a fixed-height illustration with an optional close button over it,
 * then a padded title and subtitle. QuestHero passes the hero's background and the nullable close
 * callback to the private illustration composable. That composable picks the light or dark image
 * URL from the current app theme and loads it with disk and memory caching. Passing null for the
 * callback hides the close button. Two previews show the block in day and night modes.
 */
package com.blockchain.quests.presentation.quest.composables.components

import android.content.res.Configuration
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.blockchain.componentlib.basic.CloseIcon
import com.blockchain.componentlib.basic.ImageCacheStrategy
import com.blockchain.componentlib.media.AsyncMediaItem
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.StandardSpacer
import com.blockchain.componentlib.theme.appColors
import com.blockchain.quests.domain.model.QuestBackground
import com.blockchain.quests.domain.model.QuestComponent

/**
 * Stacks the illustration, a spacer and the text column from top to bottom, aligned to the start;
 * only the outer column takes the caller's modifier.
 */
@Composable
fun QuestHero(
    hero: QuestComponent.Hero,
    onClose: (() -> Unit)?,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        QuestHeroIllustration(
            hero.background,
            onClose = onClose,
        )
        StandardSpacer()
        // The horizontal padding applies only to the text, so the illustration above stays edge to
        // edge.
        Column(
            modifier = Modifier.padding(horizontal = AppTheme.dimensions.smallSpacing),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = hero.title,
                style = AppTheme.typography.title2.copy(color = AppTheme.appColors.title),
            )
            // A fixed 26sp line height replaces body1's own, and the top padding separates the
            // subtitle from the title.
            Text(
                text = hero.subtitle,
                modifier = Modifier.padding(top = AppTheme.dimensions.smallSpacing),
                style = AppTheme.typography.body1.copy(color = AppTheme.appColors.body, lineHeight = 26.sp),
            )
        }
    }
}

@Composable
private fun QuestHeroIllustration(
    background: QuestBackground,
    onClose: (() -> Unit)?,
) {
    // The choice follows AppTheme.appColors.isLight, not the system night setting directly; in a
    // dark app theme, for example, darkUrl is loaded.
    val imageUrl = if (AppTheme.appColors.isLight) {
        background.lightUrl
    } else {
        background.darkUrl
    }

    // The box fixes the height at 175dp. FillWidth scales the image to the full width and keeps
    // its aspect ratio, so how much of the height it covers depends on the image's proportions.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(175.dp),
        contentAlignment = Alignment.TopStart,
    ) {
        AsyncMediaItem(
            modifier = Modifier.fillMaxSize(),
            url = imageUrl,
            cacheStrategy = ImageCacheStrategy.DISK_AND_MEMORY,
            contentScale = ContentScale.FillWidth,
        )

        // The icon is declared after the image, so it is drawn on top, aligned to the top-end
        // corner. When onClose is null, no icon is added.
        if (onClose != null) {
            CloseIcon(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(AppTheme.dimensions.smallSpacing),
                onClick = onClose,
            )
        }
    }
}

/**
 * The same content is rendered once in day mode and once with UI_MODE_NIGHT_YES, which exercises
 * both URL branches.
 */
@Composable
@Preview(name = "Hero preview day", showBackground = true, widthDp = 375)
@Preview(name = "Hero preview night", showBackground = true, widthDp = 375, uiMode = Configuration.UI_MODE_NIGHT_YES)
private fun QuestHeroPreview() {
    AppTheme {
        QuestHero(
            hero = QuestComponent.Hero(
                title = "Buy $1 BTC to get your free $10 BTC",
                subtitle = "In-list",
                background = QuestBackground(
                    darkUrl = "darkUrl",
                    lightUrl = "lightUrl",
                ),
            ),
            onClose = {},
        )
    }
}
