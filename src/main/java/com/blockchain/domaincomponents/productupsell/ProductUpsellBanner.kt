/*
 * Renders a tappable upsell banner for a ProductUpsellType in one of two layouts, a vertical card
 * or a single full-width row. ProductUpsellBanner sends Ondo to its own image-backed card with a
 * corner badge. Every other type goes through productUpsellContent, which picks the icon, strings,
 * title colour and optional gradient colour, and then through ProductUpsellBannerLayout, which
 * draws a gradient-backed column or row around ProductUpsellBannerTexts. The Ondo check must run
 * before productUpsellContent, because that function throws for Ondo. Earn builds a styled
 * two-part title from an APY value via earnUpsellTitle, and its enlarged title selects different
 * card spacing.
 */
package com.blockchain.domaincomponents.productupsell

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.BaselineShift
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp

import com.blockchain.componentlib.basic.Image
import com.blockchain.componentlib.basic.ImageResource
import com.blockchain.componentlib.basic.rememberDominantColor
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.RebrandingColors
import com.blockchain.componentlib.theme.getAppColors
import com.blockchain.componentlib.utils.backgroundWithGradient
import com.blockchain.componentlib.utils.clickable
import com.blockchain.domaincomponents.R
import com.blockchain.stringResources.R.string

/**
 * Public entry point. apyValue is only read for ProductUpsellType.Earn; every other type ignores
 * it, so callers may leave it null.
 */
@Composable
fun ProductUpsellBanner(
    type: ProductUpsellType,
    mode: ProductUpsellDisplayMode,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    apyValue: String? = null
) {
    // Must stay ahead of productUpsellContent, which has no content for Ondo and throws
    // IllegalStateException if it is reached with that type.
    if (type == ProductUpsellType.Ondo) {
        ProductUpsellOndoBanner(mode, onClick, modifier)
        return
    }

    // Resolving content is composable work, since it reads string resources and the system
    // dark-theme flag, so it is recomputed on recomposition.
    val content = productUpsellContent(type, apyValue, mode)

    ProductUpsellBannerLayout(
        id = content.id,
        icon = content.icon,
        title = content.title,
        description = content.description,
        titleColor = content.titleColor,
        enlargedTitle = content.enlargedTitle,
        bodyColor = getAppColors().body,
        mode = mode,
        onClick = onClick,
        modifier = modifier,
        cornerColor = content.cornerColor
    )
}

/**
 * Fixed-art card for Ondo: a cropped background image, a badge pinned to the top-end corner and
 * two white text lines. It shares only the display mode and click handling with the generic
 * layout.
 */
@Composable
private fun ProductUpsellOndoBanner(
    mode: ProductUpsellDisplayMode,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    val shape = AppTheme.shapes.large
    // VerticalCard gets OndoVerticalCardMinHeight (190.dp) and SingleFullWidth gets
    // OndoFullWidthMinHeight (140.dp), so the card keeps a visible height even when the parent
    // gives no height to fill.
    val minHeight = when (mode) {
        ProductUpsellDisplayMode.VerticalCard -> OndoVerticalCardMinHeight
        ProductUpsellDisplayMode.SingleFullWidth -> OndoFullWidthMinHeight
    }

    // defaultMinSize only raises the minimum when the incoming constraints do not already set one.
    // Clipping to the same shape as the Surface keeps the background image and the click ripple
    // inside the rounded corners.
    Surface(
        modifier = modifier
            .fillMaxWidth()
            .fillMaxHeight()
            .defaultMinSize(minHeight = minHeight)
            .clip(shape),
        shape = shape
    ) {
        // The whole card area is the click target. The "ONDO_UPSELL" string is passed to the
        // componentlib clickable in the same position where the generic layout passes content.id.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .clickable("ONDO_UPSELL", onClick = onClick)
        ) {
            // Crop scales the art to cover the full box and trims the overflow, so the card size,
            // not the image ratio, decides the shape.
            Image(
                imageResource = ImageResource.Local(R.drawable.ondo_upsell_background),
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
            )

            // Box draws children in order, so the badge is placed above the background image. Its
            // own padding keeps it off the rounded corner.
            BwExclusiveBadge(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(AppTheme.dimensions.smallSpacing)
            )

            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(AppTheme.dimensions.smallSpacing)
            ) {
                // Reserves ONDO_ICON_TO_TEXT_SPACING (48.dp) of empty space at the top, plus the
                // small spacer below it, so the text starts below the badge area.
                Spacer(modifier = Modifier.size(ONDO_ICON_TO_TEXT_SPACING))

                Spacer(modifier = Modifier.height(AppTheme.dimensions.verySmallSpacing))

                // White text is fixed rather than themed, because it sits on the image in both
                // light and dark mode.
                Text(
                    text = stringResource(id = string.ondo_upsell_title),
                    style = AppTheme.typography.body4,
                    color = Color.White
                )

                Spacer(modifier = Modifier.height(AppTheme.dimensions.minusculeSpacing))

                Text(
                    text = stringResource(id = string.ondo_upsell_description),
                    style = AppTheme.typography.caption2,
                    color = Color.White
                )
            }
        }
    }
}

/**
 * Small rounded pill drawn in OndoExclusiveBadgeColor with text in the theme background colour.
 */
@Composable
private fun BwExclusiveBadge(
    modifier: Modifier = Modifier
) {
    Surface(
        modifier = modifier,
        shape = RoundedCornerShape(AppTheme.dimensions.tinySpacing),
        color = OndoExclusiveBadgeColor
    ) {
        // Builds "B", then "W" shifted to superscript at 0.8 em, then a space and the localized
        // badge string. Only the "W" span gets the smaller raised style.
        val badgeText = buildAnnotatedString {
            append("B")
            withStyle(
                SpanStyle(
                    baselineShift = BaselineShift.Superscript,
                    fontSize = 0.8.em
                )
            ) {
                append("W")
            }
            append(" ")
            append(stringResource(id = string.ondo_upsell_exclusive_badge))
        }

        // The padding is in fixed dp rather than theme dimensions, so the pill size follows the
        // text plus 8.dp horizontally and 4.dp vertically.
        Text(
            text = badgeText,
            style = AppTheme.typography.micro1,
            color = getAppColors().background,
            modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp)
        )
    }
}

/**
 * Maps each non-Ondo type to its banner content. It is composable because it calls stringResource
 * and isSystemInDarkTheme. Types that do not set enlargedTitle or cornerColor use the
 * ProductUpsellContent defaults.
 */
@Composable
private fun productUpsellContent(
    type: ProductUpsellType,
    apyValue: String?,
    mode: ProductUpsellDisplayMode,
): ProductUpsellContent {
    // Follows the system setting, not any app-level theme override. In dark mode most types use
    // the theme title colour, and in light mode they use a fixed per-type colour.
    val isDarkMode = isSystemInDarkTheme()
    return when (type) {
        // Lending is the only case here with a null id, which is passed straight through to
        // clickable.
        ProductUpsellType.Lending -> ProductUpsellContent(
            id = null,
            icon = ImageResource.Local(R.drawable.coin_usdc),
            title = AnnotatedString(stringResource(id = string.promote_lending_title)),
            description = stringResource(id = string.promote_lending_description),
            titleColor = if (isDarkMode) getAppColors().title else Color(0xFF066C52)
        )

        ProductUpsellType.RecurringBuy -> ProductUpsellContent(
            id = "RECURRING_BUY_UPSELL",
            icon = ImageResource.Local(R.drawable.recurring_buy_calendar),
            title = AnnotatedString(stringResource(id = string.recurring_buy_automate_title)),
            description = stringResource(id = string.recurring_buy_automate_description),
            titleColor = if (isDarkMode) getAppColors().title else Color(0xFF250B73)
        )

        // LimitOrder takes its title colour from the theme in both modes. It also sets
        // cornerColor, so its gradient uses a fixed colour instead of one sampled from the icon.
        ProductUpsellType.LimitOrder -> ProductUpsellContent(
            id = "LIMIT_ORDER_UPSELL",
            icon = ImageResource.Local(R.drawable.limit_order_candlestick),
            title = AnnotatedString(stringResource(id = string.limit_order_upsell_title)),
            description = stringResource(id = string.limit_order_upsell_description),
            titleColor = getAppColors().limitOrderUpsellTitle,
            cornerColor = RebrandingColors.Green900
        )

        ProductUpsellType.Memezone -> ProductUpsellContent(
            id = "MEMEZONE_UPSELL",
            icon = ImageResource.Local(R.drawable.coin_shibainu),
            title = AnnotatedString(stringResource(id = string.memezone_upsell_title)),
            description = stringResource(id = string.memezone_upsell_description),
            titleColor = if (isDarkMode) getAppColors().title else Color(0xFF6A2E00)
        )

        // Only Earn has a composite title and sets enlargedTitle, which changes the vertical-card
        // spacing. A null apyValue is passed on as an empty string rather than failing.
        ProductUpsellType.Earn -> ProductUpsellContent(
            id = "EARN_UPSELL",
            icon = ImageResource.Local(R.drawable.earn_banner_percent),
            title = earnUpsellTitle(apyValue.orEmpty(), mode),
            description = stringResource(id = string.earn_upsell_description),
            titleColor = if (isDarkMode) getAppColors().title else Color(0xFF0D3578),
            enlargedTitle = true
        )

        // Unreachable through ProductUpsellBanner because of its early return. It is kept so the
        // when stays exhaustive without an else branch.
        ProductUpsellType.Ondo -> {
            // Rendered by [ProductUpsellOndoBanner]; see [ProductUpsellBanner].
            error("Ondo is rendered by ProductUpsellOndoBanner")
        }
    }
}

/**
 * Shared layout for all non-Ondo types. mode chooses a Column (icon above text) or a Row (icon
 * beside text), and both are wrapped in the same clipped, transparent Surface with a gradient
 * background.
 */
@Composable
private fun ProductUpsellBannerLayout(
    id: String?,
    icon: ImageResource,
    title: AnnotatedString,
    description: String,
    titleColor: Color,
    enlargedTitle: Boolean,
    bodyColor: Color,
    mode: ProductUpsellDisplayMode,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    cornerColor: Color? = null
) {
    // Letter-spaced description style, used only by the SingleFullWidth row; the vertical card
    // passes plain caption2.
    val descriptionStyle = AppTheme.typography.caption2.copy(letterSpacing = DESCRIPTION_LETTER_SPACING)
    val shape = AppTheme.shapes.large
    val iconSize = 48.dp
    val imageSystemBackground = getAppColors().backgroundSecondary
    // A non-null cornerColor wins. Otherwise the colour comes from rememberDominantColor on the
    // icon, with the secondary background passed as its fallback argument.
    val imageDominantColor = cornerColor ?: icon.rememberDominantColor(imageSystemBackground)
    // The gradient tint is that colour at GRADIENT_OPACITY (0.08) alpha, so only a faint wash of
    // it shows over the secondary background.
    val gradientColor = imageDominantColor.copy(alpha = GRADIENT_OPACITY)

    // The Surface is transparent because the visible fill comes from backgroundWithGradient on the
    // inner layout.
    Surface(
        modifier = modifier
            .fillMaxWidth()
            .clip(shape),
        shape = shape,
        color = Color.Transparent
    ) {
        when (mode) {
            ProductUpsellDisplayMode.VerticalCard -> {
                // Spacing depends only on enlargedTitle. In the shown content only Earn sets it to
                // true, so only Earn gets the first branch of productUpsellCardSpacing.
                val spacing = productUpsellCardSpacing(enlargedTitle)
                // clickable comes before the background and padding, so the touch area and ripple
                // cover the padded edges of the card as well.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .fillMaxHeight()
                        .clickable(id, onClick = onClick)
                        .backgroundWithGradient(gradientColor, imageSystemBackground)
                        .padding(AppTheme.dimensions.smallSpacing)
                ) {
                    Image(
                        imageResource = icon,
                        modifier = Modifier.size(iconSize),
                        contentScale = ContentScale.Fit
                    )

                    Spacer(modifier = Modifier.height(spacing.iconToTitle))

                    ProductUpsellBannerTexts(
                        title = title,
                        description = description,
                        titleColor = titleColor,
                        bodyColor = bodyColor,
                        titleStyle = AppTheme.typography.body4,
                        descriptionStyle = AppTheme.typography.caption2,
                        titleToDescriptionSpacing = spacing.titleToDescription
                    )
                }
            }

            // The row centres the 48.dp icon vertically against the text block, whatever height
            // the text takes.
            ProductUpsellDisplayMode.SingleFullWidth -> {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable(id, onClick = onClick)
                        .backgroundWithGradient(gradientColor, imageSystemBackground)
                        .padding(AppTheme.dimensions.smallSpacing),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Image(
                        imageResource = icon,
                        modifier = Modifier.size(iconSize),
                        contentScale = ContentScale.Fit
                    )

                    Spacer(modifier = Modifier.width(AppTheme.dimensions.smallSpacing))

                    // weight(1f) gives the text whatever width remains after the icon and spacer,
                    // so long strings wrap instead of pushing past the card edge.
                    // titleToDescriptionSpacing is left at its default here.
                    ProductUpsellBannerTexts(
                        title = title,
                        description = description,
                        titleColor = titleColor,
                        bodyColor = bodyColor,
                        titleStyle = AppTheme.typography.body4,
                        descriptionStyle = descriptionStyle,
                        modifier = Modifier.weight(1f)
                    )
                }
            }
        }
    }
}

/**
 * Title above description, separated by a caller-chosen gap that defaults to minusculeSpacing.
 * Both texts fill the available width.
 */
@Composable
private fun ProductUpsellBannerTexts(
    title: AnnotatedString,
    description: String,
    titleColor: Color,
    bodyColor: Color,
    titleStyle: TextStyle,
    descriptionStyle: TextStyle,
    modifier: Modifier = Modifier,
    titleToDescriptionSpacing: Dp = AppTheme.dimensions.minusculeSpacing
) {
    Column(
        modifier = modifier.fillMaxWidth()
    ) {
        Text(
            text = title,
            modifier = Modifier.fillMaxWidth(),
            color = titleColor,
            style = titleStyle
        )

        Spacer(modifier = Modifier.height(titleToDescriptionSpacing))

        Text(
            text = description,
            modifier = Modifier.fillMaxWidth(),
            color = bodyColor,
            style = descriptionStyle
        )
    }
}

/**
 * Builds the Earn title as one AnnotatedString: the formatted APY value in title2 style, then a
 * space, the unit, a separator and the caption in body4 style.
 */
@Composable
private fun earnUpsellTitle(
    apyValue: String,
    mode: ProductUpsellDisplayMode
): AnnotatedString {
    // apyValue is the format argument of the string resource; with the preview's "4.5", that value
    // is substituted into earn_upsell_apy_value.
    val apyText = stringResource(id = string.earn_upsell_apy_value, apyValue)
    val apyUnit = stringResource(id = string.earn_upsell_apy_unit)
    val caption = stringResource(id = string.earn_upsell_caption)
    val titleStyle = AppTheme.typography.title2.toSpanStyle()
    val captionStyle = AppTheme.typography.body4.toSpanStyle()
    // VerticalCard puts the caption on its own line with "\n", while SingleFullWidth keeps unit
    // and caption on one line with a space.
    val lineBreak = when (mode) {
        ProductUpsellDisplayMode.VerticalCard -> "\n"
        ProductUpsellDisplayMode.SingleFullWidth -> " "
    }

    return buildAnnotatedString {
        withStyle(titleStyle) {
            append(apyText)
        }
        withStyle(captionStyle) {
            append(" ")
            append(apyUnit)
            append(lineBreak)
            append(caption)
        }
    }
}

/**
 * Returns the two vertical-card gaps. The enlarged branch uses minusculeSpacing above the title
 * and composeSmallestSpacing below it; the normal branch uses verySmallSpacing and
 * minusculeSpacing.
 */
@Composable
private fun productUpsellCardSpacing(enlargedTitle: Boolean): ProductUpsellCardSpacing =
    if (enlargedTitle) {
        ProductUpsellCardSpacing(
            iconToTitle = AppTheme.dimensions.minusculeSpacing,
            titleToDescription = AppTheme.dimensions.composeSmallestSpacing
        )
    } else {
        ProductUpsellCardSpacing(
            iconToTitle = AppTheme.dimensions.verySmallSpacing,
            titleToDescription = AppTheme.dimensions.minusculeSpacing
        )
    }

/**
 * Each preview renders one type in one mode at 340dp wide inside AppTheme, so theme lookups such
 * as AppTheme.dimensions and getAppColors resolve.
 */
@Preview(widthDp = 340)
@Composable
private fun PreviewProductUpsellBannerLendingVerticalCard() {
    AppTheme {
        ProductUpsellBanner(
            type = ProductUpsellType.Lending,
            mode = ProductUpsellDisplayMode.VerticalCard,
            onClick = {}
        )
    }
}

@Preview(widthDp = 340)
@Composable
private fun PreviewProductUpsellBannerLendingSingleFullWidth() {
    AppTheme {
        ProductUpsellBanner(
            type = ProductUpsellType.Lending,
            mode = ProductUpsellDisplayMode.SingleFullWidth,
            onClick = {}
        )
    }
}

@Preview(widthDp = 340)
@Composable
private fun PreviewProductUpsellBannerRecurringVerticalCard() {
    AppTheme {
        ProductUpsellBanner(
            type = ProductUpsellType.RecurringBuy,
            mode = ProductUpsellDisplayMode.VerticalCard,
            onClick = {}
        )
    }
}

@Preview(widthDp = 340)
@Composable
private fun PreviewProductUpsellBannerRecurringSingleFullWidth() {
    AppTheme {
        ProductUpsellBanner(
            type = ProductUpsellType.RecurringBuy,
            mode = ProductUpsellDisplayMode.SingleFullWidth,
            onClick = {}
        )
    }
}

@Preview(widthDp = 340)
@Composable
private fun PreviewProductUpsellBannerMemezoneVerticalCard() {
    AppTheme {
        ProductUpsellBanner(
            type = ProductUpsellType.Memezone,
            mode = ProductUpsellDisplayMode.VerticalCard,
            onClick = {}
        )
    }
}

@Preview(widthDp = 340)
@Composable
private fun PreviewProductUpsellBannerMemezoneSingleFullWidth() {
    AppTheme {
        ProductUpsellBanner(
            type = ProductUpsellType.Memezone,
            mode = ProductUpsellDisplayMode.SingleFullWidth,
            onClick = {}
        )
    }
}

@Preview(widthDp = 340)
@Composable
private fun PreviewProductUpsellBannerLimitOrderVerticalCard() {
    AppTheme {
        ProductUpsellBanner(
            type = ProductUpsellType.LimitOrder,
            mode = ProductUpsellDisplayMode.VerticalCard,
            onClick = {}
        )
    }
}

@Preview(widthDp = 340)
@Composable
private fun PreviewProductUpsellBannerLimitOrderSingleFullWidth() {
    AppTheme {
        ProductUpsellBanner(
            type = ProductUpsellType.LimitOrder,
            mode = ProductUpsellDisplayMode.SingleFullWidth,
            onClick = {}
        )
    }
}

/**
 * Earn previews pass "4.5" so the composite APY title has a value to format; the other types
 * ignore apyValue.
 */
@Preview(widthDp = 340)
@Composable
private fun PreviewProductUpsellBannerEarnVerticalCard() {
    AppTheme {
        ProductUpsellBanner(
            type = ProductUpsellType.Earn,
            mode = ProductUpsellDisplayMode.VerticalCard,
            apyValue = "4.5",
            onClick = {}
        )
    }
}

@Preview(widthDp = 340)
@Composable
private fun PreviewProductUpsellBannerEarnSingleFullWidth() {
    AppTheme {
        ProductUpsellBanner(
            type = ProductUpsellType.Earn,
            mode = ProductUpsellDisplayMode.SingleFullWidth,
            apyValue = "4.5",
            onClick = {}
        )
    }
}

/**
 * Ondo previews exercise the early-return path in ProductUpsellBanner and never reach
 * productUpsellContent.
 */
@Preview(widthDp = 340)
@Composable
private fun PreviewProductUpsellBannerOndoVerticalCard() {
    AppTheme {
        ProductUpsellBanner(
            type = ProductUpsellType.Ondo,
            mode = ProductUpsellDisplayMode.VerticalCard,
            onClick = {}
        )
    }
}

@Preview(widthDp = 340)
@Composable
private fun PreviewProductUpsellBannerOndoSingleFullWidth() {
    AppTheme {
        ProductUpsellBanner(
            type = ProductUpsellType.Ondo,
            mode = ProductUpsellDisplayMode.SingleFullWidth,
            onClick = {}
        )
    }
}

/**
 * Height of the empty top spacer in the Ondo card, above the text column.
 */
private val ONDO_ICON_TO_TEXT_SPACING = 48.dp
/**
 * Public, so code outside this file can reuse the badge fill colour.
 */
val OndoExclusiveBadgeColor = Color(0xFFB68F7C)

/**
 * Applied through descriptionStyle, which only the SingleFullWidth row uses.
 */
private val DESCRIPTION_LETTER_SPACING = 0.13.sp
/**
 * Alpha multiplier for the gradient tint colour, in the 0 to 1 range.
 */
private const val GRADIENT_OPACITY = 0.08f

/**
 * Public minimum heights for the two Ondo modes; they apply when the parent does not impose a
 * larger minimum.
 */
val OndoVerticalCardMinHeight = 190.dp
val OndoFullWidthMinHeight = 140.dp
