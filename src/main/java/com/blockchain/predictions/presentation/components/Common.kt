/*
 * Compose building blocks for prediction-market outcomes: a cropped remote event image, and tinted
 * pills that show an outcome name with an optional price in cents. Both pill variants turn a
 * colour string into colours through outcomeColors. That function parses the string with
 * toColorOrNull, falls back to the theme's primary colour, and derives a faint background from the
 * result. OutcomePill first picks the light or dark string with themedButtonColor, while
 * OutcomeNamePill takes the string as given. While loading, a pill hides its content without
 * removing it and draws a small loader centred on top.
 */
package com.blockchain.predictions.presentation.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.blockchain.componentlib.basic.Image
import com.blockchain.componentlib.basic.ImageResource
import com.blockchain.componentlib.loader.LoadingIndicator
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.appColors
import com.blockchain.componentlib.utils.clickableNoEffect
import com.blockchain.predictions.domain.events.MarketOutcome
import com.blockchain.predictions.domain.user.Position

private val PILL_RADIUS = 8.dp
/**
 * Shared by both pill variants so their corner radius and spinner size stay identical.
 */
private val OUTCOME_LOADER_SIZE = 16.dp

@Composable
fun EventImage(
    url: String,
    size: Dp = AppTheme.dimensions.largeSpacing
) {
    // The image is cropped to fill a square of the given size and clipped to the theme's small
    // shape.
    Image(
        imageResource = ImageResource.Remote(url),
        modifier = Modifier.size(size),
        shape = AppTheme.shapes.small,
        contentScale = ContentScale.Crop
    )
}

@Composable
fun OutcomePill(
    modifier: Modifier = Modifier,
    outcome: MarketOutcome,
    onClickLabel: String? = null,
    loading: Boolean = false,
    onClick: () -> Unit = {}
) {
    // The outcome colour at full strength becomes the text colour, and the same colour at 12%
    // alpha becomes the fill, so a red outcome gets a faint red pill with red text.
    val (backgroundColor, textColor) = outcomeColors(themedButtonColor(outcome))

    Box(
        modifier = modifier.clip(RoundedCornerShape(PILL_RADIUS))
            .background(backgroundColor)
            .clickableNoEffect(contentDescription = onClickLabel, onClick = onClick)
            .padding(
                horizontal = AppTheme.dimensions.smallSpacing,
                vertical = AppTheme.dimensions.tinySpacing
            ),
        contentAlignment = Alignment.Center
    ) {
        // The name is drawn at 60% of the text colour, and the price is drawn at full strength, so
        // the price stands out.
        OutcomePillContent(
            name = outcome.name,
            color = textColor.copy(alpha = 0.6f),
            priceCents = outcome.priceCents,
            priceColor = textColor,
            style = AppTheme.typography.paragraph3,
            hidden = loading
        )

        // The loader is declared after the content, so it draws on top of it, centred by the Box's
        // contentAlignment.
        if (loading) {
            LoadingIndicator(
                modifier = Modifier.size(OUTCOME_LOADER_SIZE),
                color = textColor
            )
        }
    }
}

@Composable
fun OutcomeNamePill(
    name: String,
    buttonColor: String?,
    modifier: Modifier = Modifier,
    priceCents: Int? = null,
    onClickLabel: String? = null,
    loading: Boolean = false,
    style: TextStyle = AppTheme.typography.paragraph3,
    paddingValues: PaddingValues = PaddingValues(
        horizontal = AppTheme.dimensions.smallSpacing,
        vertical = AppTheme.dimensions.tinySpacing
    ),
    onClick: () -> Unit = {}
) {
    val (backgroundColor, priceColor) = outcomeColors(buttonColor)
    // The name is dimmed only when a price sits beside it. For example, priceCents = 42 gives a
    // dimmed name followed by "42¢", while null gives the name alone in full colour.
    val textColor = priceCents?.let { priceColor.copy(alpha = 0.6f) } ?: priceColor

    Box(
        modifier = modifier.clip(RoundedCornerShape(PILL_RADIUS))
            .background(backgroundColor)
            .clickableNoEffect(contentDescription = onClickLabel, onClick = onClick)
            .padding(paddingValues),
        contentAlignment = Alignment.Center
    ) {
        OutcomePillContent(
            name = name,
            color = textColor,
            priceCents = priceCents,
            priceColor = priceColor,
            style = style,
            hidden = loading
        )

        if (loading) {
            LoadingIndicator(
                modifier = Modifier.size(OUTCOME_LOADER_SIZE),
                color = priceColor
            )
        }
    }
}

@Composable
private fun OutcomePillContent(
    name: String,
    color: Color,
    priceCents: Int?,
    priceColor: Color,
    style: TextStyle,
    hidden: Boolean
) {
    // Alpha 0 keeps the texts in layout, so the pill keeps its width and height while the loader
    // replaces them visually.
    Row(
        modifier = Modifier.alpha(if (hidden) 0f else 1f),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The name shrinks and is truncated when space runs out; the price keeps its width
        Text(
            text = name,
            modifier = Modifier
                .widthIn(min = 0.dp)
                .weight(1f, fill = false),
            color = color,
            overflow = TextOverflow.Ellipsis,
            softWrap = false,
            maxLines = 1,
            style = style
        )

        // The spacer and price are added only when priceCents is non-null.
        priceCents?.let {
            Spacer(Modifier.width(AppTheme.dimensions.smallestSpacing))
            Text(
                text = "$priceCents¢",
                color = priceColor,
                softWrap = false,
                maxLines = 1,
                style = style
            )
        }
    }
}

@Composable
fun themedButtonColor(outcome: MarketOutcome): String? {
    // The light theme uses buttonColor alone. The dark theme prefers buttonColorDark and falls
    // back to buttonColor, so the result can still be null, which outcomeColors handles.
    return if (AppTheme.colors.isLight) {
        outcome.buttonColor
    } else {
        outcome.buttonColorDark ?: outcome.buttonColor
    }
}

@Composable
fun themedOutcomeColor(position: Position): String? {
    // Same light/dark choice as themedButtonColor, applied to a position's outcome colour.
    return if (AppTheme.colors.isLight) {
        position.outcomeColor
    } else {
        position.outcomeColorDark ?: position.outcomeColor
    }
}

@Composable
fun outcomeColors(colorString: String?): Pair<Color, Color> {
    // Null, blank and unparseable strings all fall back to the theme's primary colour.
    val textColor = colorString.toColorOrNull() ?: appColors.primary
    val backgroundColor = textColor.copy(alpha = 0.12f)

    return backgroundColor to textColor
}

fun String?.toColorOrNull(): Color? {
    // Returning early here also lets the calls below treat the receiver as a non-null String.
    if (isNullOrBlank()) return null

    return try {
        // A missing '#' is added, so "3366FF" and "#3366FF" parse to the same colour.
        Color(android.graphics.Color.parseColor(if (startsWith("#")) this else "#$this"))
    } catch (e: IllegalArgumentException) {
        null
    }
}
