/*
 * Arranges a list of upsell items into one of three layouts, chosen by item count and screen
 * width: a single full-width item, an equal-width two-up row, or a horizontally scrolling row of
 * fixed-width cards. Each item supplies its own content lambda, which the layout calls with a
 * display mode and a modifier. Each call is wrapped in the item's key so Compose ties remembered
 * state to that key rather than to list position. Both row variants size their height to the
 * tallest child, so children that fill max height come out equally tall.
 */
package com.blockchain.domaincomponents.productupsell

import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.blockchain.componentlib.theme.AppTheme

/**
 * Fixed width of each card in the horizontally scrolling row.
 */
val PRODUCT_UPSELL_SCROLL_CARD_WIDTH = 190.dp

/**
 * Lays out the upsell list by these rules:
 *        n = 1              → SingleFullWidth
 *        n = 2              → horizontal scroll row on small phones, otherwise a two-up row
 *        n >= 3             → horizontal scroll row
 */
@Composable
fun ProductUpsellsLayout(list: List<ProductUpsellLayoutItem>, modifier: Modifier = Modifier) {
    // An empty list emits no layout at all; the composable simply returns.
    if (list.isEmpty()) return

    val sideSpacing = AppTheme.dimensions.smallSpacing

    // Worked cases: 4 items gives true; 2 items on a 360dp-wide screen gives true; 2 items on a
    // 411dp screen gives false; 1 item gives false, but the single-item branch below returns first
    // anyway.
    val useHorizontalScroll = when {
        list.size >= 3 -> true
        list.size == 2 -> isSmallPhone()
        else -> false
    }

    // This check runs before the scroll check, so a single item never reaches either row. The
    // caller's modifier goes straight to the item's content, extended with full width and side
    // padding.
    if (list.size == 1) {
        val itemData = list.single()
        key(itemData.key) {
            itemData.content(
                ProductUpsellDisplayMode.SingleFullWidth,
                modifier.fillMaxWidth().padding(horizontal = sideSpacing),
            )
        }
        return
    }

    // Only reached with two or more items; the two-up Row below is used only for exactly two items
    // on a screen wider than 360dp.
    if (useHorizontalScroll) {
        ProductUpsellsHorizontalScrollRow(list, modifier, sideSpacing)
        return
    }

    val itemSpacing = AppTheme.dimensions.smallSpacing

    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = sideSpacing)
            // Lock the row height to the tallest child so the fillMaxHeight on the children takes effect.
            .height(IntrinsicSize.Max),
        horizontalArrangement = Arrangement.spacedBy(itemSpacing),
        verticalAlignment = Alignment.Top,
    ) {
        // The caller's modifier stays on the Row, and each child gets a fresh Modifier with
        // weight(1f). With two items, each child is (row width − 2 × sideSpacing − itemSpacing) /
        // 2 wide.
        list.forEach { itemData ->
            key(itemData.key) {
                itemData.content(
                    ProductUpsellDisplayMode.VerticalCard,
                    Modifier
                        .weight(1f)
                        // Stretch to match the tallest sibling so heights stay consistent within the row.
                        .fillMaxHeight(),
                )
            }
        }
    }
}

/**
 * Cards are fixed at PRODUCT_UPSELL_SCROLL_CARD_WIDTH rather than weighted, so content can exceed
 * the screen. For example, 3 cards span 3 × 190dp plus two item gaps plus both side paddings. The
 * padding is applied after horizontalScroll, so it sits inside the scrolled content and scrolls
 * away with the cards.
 */
@Composable
private fun ProductUpsellsHorizontalScrollRow(
    list: List<ProductUpsellLayoutItem>,
    modifier: Modifier,
    horizontalPadding: Dp,
) {
    // Remembered so the scroll offset survives recomposition instead of snapping back to the
    // start.
    val scrollState = rememberScrollState()
    val itemSpacing = AppTheme.dimensions.smallSpacing

    Row(
        modifier = modifier
            .fillMaxWidth()
            .horizontalScroll(scrollState)
            .padding(horizontal = horizontalPadding)
            // Pin the row height to the tallest item so the fillMaxHeight on each item takes effect.
            .height(IntrinsicSize.Max),
        horizontalArrangement = Arrangement.spacedBy(itemSpacing),
        verticalAlignment = Alignment.Top,
    ) {
        list.forEach { itemData ->
            key(itemData.key) {
                // The Box fixes the card width and stretches to the row's intrinsic height, and
                // the content fills the Box. Item content therefore never decides its own width in
                // this mode.
                Box(
                    modifier = Modifier
                        .width(PRODUCT_UPSELL_SCROLL_CARD_WIDTH)
                        // Cards in the same scroll row keep the same height so the row looks uniform.
                        .fillMaxHeight(),
                    contentAlignment = Alignment.TopStart,
                ) {
                    itemData.content(
                        ProductUpsellDisplayMode.VerticalCard,
                        Modifier.fillMaxWidth().fillMaxHeight(),
                    )
                }
            }
        }
    }
}

/**
 * Reads the current configuration, so callers recompose when screen width changes. The bound is
 * inclusive: 360dp counts as small, while 361dp does not.
 */
@Composable
private fun isSmallPhone(): Boolean {
    val screenWidthDp = LocalConfiguration.current.screenWidthDp
    return screenWidthDp <= 360
}

// ——— Preview Section ———

@Preview(showBackground = true, widthDp = 360)
@Composable
private fun PreviewProductUpsellsLayoutTwoUpSmallScreen() {
    // The preview width of 360dp sits exactly on the isSmallPhone threshold used for two-item
    // lists.
    ProductUpsellsLayoutTwoUpPreviewContent()
}

/**
 * Both sample lambdas ignore the display mode. They apply itemModifier first, so the layout's
 * weight or width and fillMaxHeight take effect before the background and padding.
 */
@Composable
private fun ProductUpsellsLayoutTwoUpPreviewContent() {
    AppTheme {
        // The keys are distinct, as key() needs to tell the two items apart.
        val items = listOf(
            ProductUpsellLayoutItem(key = "recurring") { _, itemModifier ->
                Column(
                    modifier = itemModifier
                        .background(AppTheme.colors.backgroundMuted, RoundedCornerShape(12.dp))
                        .padding(12.dp),
                    verticalArrangement = Arrangement.spacedBy(4.dp),
                ) {
                    Text(
                        text = "Recurring buys",
                        style = AppTheme.typography.body2,
                        color = AppTheme.colors.title,
                    )
                    // The empty onClick is enough for the preview to render the button.
                    Button(onClick = { }, modifier = Modifier.fillMaxWidth()) {
                        Text(text = "Set up")
                    }
                }
            },
            ProductUpsellLayoutItem(key = "earn") { _, itemModifier ->
                Column(
                    modifier = itemModifier
                        .background(AppTheme.colors.backgroundMuted, RoundedCornerShape(12.dp))
                        .padding(12.dp),
                    verticalArrangement = Arrangement.spacedBy(4.dp),
                ) {
                    Text(
                        text = "Earn with your crypto",
                        style = AppTheme.typography.body2,
                        color = AppTheme.colors.title,
                    )
                    Button(onClick = { }, modifier = Modifier.fillMaxWidth()) {
                        Text(text = "Go")
                    }
                }
            },
        )
        ProductUpsellsLayout(list = items)
    }
}

/**
 * With one item, SingleFullWidth is used regardless of screen width, so this preview sets no
 * width.
 */
@Preview(showBackground = true)
@Composable
private fun PreviewProductUpsellsLayoutLendingSingleFullWidth() {
    AppTheme {
        // The content again ignores the display mode, so it renders the same card it would show in
        // a row.
        val items = listOf(
            ProductUpsellLayoutItem(key = "lending") { _, itemModifier ->
                Column(
                    modifier = itemModifier
                        .background(AppTheme.colors.backgroundMuted, RoundedCornerShape(12.dp))
                        .padding(16.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    Text(
                        text = "Borrow against your assets",
                        style = AppTheme.typography.body1,
                        color = AppTheme.colors.title,
                    )
                    Button(onClick = { }, modifier = Modifier.fillMaxWidth()) { Text(text = "Go") }
                }
            },
        )
        ProductUpsellsLayout(list = items)
    }
}

@Preview(showBackground = true)
@Composable
private fun PreviewProductUpsellsLayoutRecurringSingleFullWidth() {
    AppTheme {
        // Same single-item shape as the lending preview, differing only in key, text and button
        // label.
        val items = listOf(
            ProductUpsellLayoutItem(key = "recurring") { _, itemModifier ->
                Column(
                    modifier = itemModifier
                        .background(AppTheme.colors.backgroundMuted, RoundedCornerShape(12.dp))
                        .padding(16.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    Text(
                        text = "Set up recurring buys",
                        style = AppTheme.typography.body1,
                        color = AppTheme.colors.title,
                    )
                    Button(onClick = { }, modifier = Modifier.fillMaxWidth()) {
                        Text(text = "Set up")
                    }
                }
            },
        )
        ProductUpsellsLayout(list = items)
    }
}
