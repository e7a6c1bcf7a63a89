/*
 * Draws the header of a quest leaderboard detail screen from a QuestLeaderboardHero. A background
 * image fills a box behind a column of content: back and close icons, a centred badge, a title and
 * subtitle, and a tappable link row. QuestLeaderboardDetailHero builds the layout and hands the
 * link and its callback to the private QuestLeaderboardHeroTextLink, which reports the link's
 * deeplinkUrl when tapped. All user actions leave through the three callbacks, and the composables
 * keep no state of their own.
 */
package com.blockchain.quests.presentation.leaderboard.composables.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.blockchain.componentlib.basic.Image
import com.blockchain.componentlib.basic.ImageCacheStrategy
import com.blockchain.componentlib.icons.chevronLeft
import com.blockchain.componentlib.icons.chevronRight
import com.blockchain.componentlib.icons.close
import com.blockchain.componentlib.media.AsyncMediaItem
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.RebrandingColors
import com.blockchain.componentlib.theme.SmallSpacer
import com.blockchain.componentlib.theme.getAppColors
import com.blockchain.componentlib.utils.clickableNoEffect
import com.blockchain.componentlib.icons.Icons
import com.blockchain.quests.domain.leaderboard.model.QuestLeaderboardHero
import com.blockchain.quests.domain.leaderboard.model.QuestLeaderboardImageUrl
import com.blockchain.quests.domain.leaderboard.model.QuestLeaderboardTextLink

/**
 * A top-to-bottom vertical gradient through three colour stops. The first stop comes from the
 * rebranding palette.
 */
val HeroPreviewGradient = Brush.verticalGradient(
    listOf(RebrandingColors.purple700, Color(0xFF2A1578), Color(0xFF121A3F))
)

@Composable
fun QuestLeaderboardDetailHero(
    hero: QuestLeaderboardHero,
    onBackClick: () -> Unit,
    onCloseClick: () -> Unit,
    onLinkClick: (String) -> Unit,
    modifier: Modifier = Modifier,
    bottomPadding: Dp = 0.dp
) {
    // Chooses the light or dark background URL from the current app colour scheme, so the image
    // follows the theme whenever this recomposes.
    val backgroundUrl = if (getAppColors().isLight) hero.background.lightUrl else hero.background.darkUrl
    // The background and the badge share this strategy, so both images are cached on disk and in
    // memory.
    val cacheStrategy = ImageCacheStrategy.DISK_AND_MEMORY

    // wrapContentHeight lets the inner Column decide the hero's height. The background image only
    // fills whatever space that produces.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        contentAlignment = Alignment.TopStart
    ) {
        // matchParentSize sizes the image to the box after the Column has been measured, so the
        // background never adds height. Crop fills the area and trims any overflow. It is declared
        // first, so it draws behind everything else.
        AsyncMediaItem(
            modifier = Modifier.matchParentSize(),
            url = backgroundUrl,
            cacheStrategy = cacheStrategy,
            contentScale = ContentScale.Crop
        )

        // The two padding calls stack. The bottom inset is smallSpacing plus bottomPadding, and
        // with the default of 0.dp it is just smallSpacing.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = AppTheme.dimensions.smallSpacing,
                    vertical = AppTheme.dimensions.smallSpacing
                )
                .padding(bottom = bottomPadding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Box(
                modifier = Modifier.fillMaxWidth(),
                contentAlignment = Alignment.TopStart
            ) {
                // clickableNoEffect comes before padding, so the tap area includes the padding
                // around the icon. This makes the target larger than the icon itself.
                Image(
                    imageResource = Icons.chevronLeft.withTint(Color.White),
                    modifier = Modifier
                        .align(Alignment.CenterStart)
                        .clickableNoEffect(onClick = onBackClick)
                        .padding(AppTheme.dimensions.minusculeSpacing)
                )

                // CenterEnd pins the close icon to the right edge of the same full-width Box. The
                // back and close icons therefore share one row.
                Image(
                    imageResource = Icons.close.withTint(Color.White),
                    modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .clickableNoEffect(onClick = onCloseClick)
                        .padding(AppTheme.dimensions.minusculeSpacing)
                )
            }

            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The badge is a fixed 64dp square. ContentScale.Fit keeps the whole badge
                // visible, whatever its aspect ratio.
                AsyncMediaItem(
                    modifier = Modifier.size(64.dp),
                    url = hero.badgeUrl,
                    cacheStrategy = cacheStrategy,
                    contentScale = ContentScale.Fit
                )

                SmallSpacer()

                Text(
                    text = hero.title,
                    color = Color.White,
                    textAlign = TextAlign.Center,
                    style = AppTheme.typography.title2,
                )

                // The 0.9 alpha makes the subtitle slightly dimmer than the title. The explicit
                // lineHeight takes the place of the one in the body1 style.
                Text(
                    text = hero.subtitle,
                    modifier = Modifier.padding(top = AppTheme.dimensions.smallSpacing),
                    color = Color.White.copy(alpha = 0.9f),
                    textAlign = TextAlign.Center,
                    lineHeight = 24.sp,
                    style = AppTheme.typography.body1,
                )
            }

            QuestLeaderboardHeroTextLink(
                link = hero.textLink,
                onLinkClick = onLinkClick
            )
        }
    }
}

/**
 * Lays out an underlined label followed by a chevron, centred horizontally. The whole row is the
 * tap target, and a tap passes the link's deeplinkUrl to onLinkClick rather than its label.
 */
@Composable
private fun QuestLeaderboardHeroTextLink(
    link: QuestLeaderboardTextLink,
    onLinkClick: (String) -> Unit
) {
    // Padding comes before clickableNoEffect, so the top and bottom padding fall outside the
    // tappable area.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                top = AppTheme.dimensions.smallSpacing,
                bottom = AppTheme.dimensions.tinySpacing
            )
            .clickableNoEffect { onLinkClick(link.deeplinkUrl) },
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = link.label,
            color = Color.White,
            textAlign = TextAlign.Center,
            textDecoration = TextDecoration.Underline,
            style = AppTheme.typography.body1,
        )
        // Adds a tinySpacing gap between the label and the chevron.
        Spacer(modifier = Modifier.size(AppTheme.dimensions.tinySpacing))
        Image(
            imageResource = Icons.chevronRight
                .withSize(AppTheme.dimensions.mediumSpacing)
                .withTint(Color.White)
        )
    }
}

/**
 * The preview uses empty image URLs, so only the icons and text have visible content to render.
 */
@Preview(name = "Leaderboard Hero")
@Composable
private fun QuestLeaderboardDetailHeroPreview() {
    AppTheme {
        QuestLeaderboardDetailHero(
            onBackClick = {},
            onCloseClick = {},
            onLinkClick = {},
            hero = QuestLeaderboardHero(
                background = QuestLeaderboardImageUrl(lightUrl = "", darkUrl = ""),
                badgeUrl = "",
                title = "Title",
                subtitle = "Subtitle",
                textLink = QuestLeaderboardTextLink("Foo", "Bar")
            )
        )
    }
}
