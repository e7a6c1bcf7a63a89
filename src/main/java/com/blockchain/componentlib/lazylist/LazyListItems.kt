package com.blockchain.componentlib.lazylist

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.foundation.shape.RoundedCornerShape
import com.blockchain.componentlib.basic.AppDivider
import com.blockchain.componentlib.theme.AppTheme

/** The shape of the item at [index] of [count]: the first rounds its top corners, the last its bottom ones. */
@Composable
private fun cornersFor(index: Int, count: Int): RoundedCornerShape {
    val radius = AppTheme.dimensions.borderRadiiMedium
    val top = if (index == 0) radius else AppTheme.dimensions.noSpacing
    val bottom = if (index == count - 1) radius else AppTheme.dimensions.noSpacing
    return RoundedCornerShape(topStart = top, topEnd = top, bottomStart = bottom, bottomEnd = bottom)
}

@Composable
private fun RoundedItem(
    index: Int,
    count: Int,
    backgroundColor: Color,
    content: @Composable () -> Unit
) {
    Box(
        Modifier
            .clip(cornersFor(index, count))
            .background(backgroundColor)
    ) {
        content()
    }
    if (index < count - 1) AppDivider()
}

/** The items as one card: rounded at the ends, with a divider between two items. */
fun <T> LazyListScope.roundedCornersItems(
    items: List<T>,
    key: ((T) -> Any)? = null,
    edgePadding: @Composable () -> Dp = { AppTheme.dimensions.noSpacing },
    content: @Composable (T) -> Unit
) {
    itemsIndexed(items = items, key = key?.let { k -> { _, item -> k(item) } }) { index, item ->
        Box(Modifier.padding(horizontal = edgePadding())) {
            RoundedItem(index, items.size, AppTheme.colors.backgroundSecondary) { content(item) }
        }
    }
}

/** [roundedCornersItems] in a grid: each item takes a whole row; [animateItemPlacement] animates moves. */
fun <T> LazyGridScope.roundedCornersItems(
    items: List<T>,
    key: ((T) -> Any)? = null,
    animateItemPlacement: Boolean = false,
    content: @Composable (T) -> Unit
) {
    itemsIndexed(
        items = items,
        key = key?.let { k -> { _, item -> k(item) } },
        span = { _, _ -> GridItemSpan(maxLineSpan) }
    ) { index, item ->
        Box(if (animateItemPlacement) Modifier.animateItem() else Modifier) {
            RoundedItem(index, items.size, AppTheme.colors.backgroundSecondary) { content(item) }
        }
    }
}

/** One item as a card of its own. */
fun LazyListScope.roundedCornersItem(
    key: Any? = null,
    content: @Composable () -> Unit
) {
    item(key = key) {
        RoundedItem(0, 1, AppTheme.colors.backgroundSecondary, content)
    }
}

/** [roundedCornersItems] with [paddingValues] round each item. */
fun <T> LazyListScope.paddedRoundedCornersItems(
    items: List<T>,
    paddingValues: @Composable () -> PaddingValues,
    key: ((T) -> Any)? = null,
    content: @Composable (T) -> Unit
) {
    itemsIndexed(items = items, key = key?.let { k -> { _, item -> k(item) } }) { index, item ->
        Box(Modifier.padding(paddingValues())) {
            RoundedItem(index, items.size, AppTheme.colors.backgroundSecondary) { content(item) }
        }
    }
}

/** [roundedCornersItem] with [paddingValues] round it. */
fun LazyListScope.paddedRoundedCornersItem(
    paddingValues: @Composable () -> PaddingValues,
    key: Any? = null,
    backgroundColor: @Composable () -> Color = { AppTheme.colors.backgroundSecondary },
    content: @Composable () -> Unit
) {
    item(key = key) {
        Box(Modifier.padding(paddingValues())) {
            RoundedItem(0, 1, backgroundColor(), content)
        }
    }
}

/** An item with [paddingValues] round it. */
fun LazyListScope.paddedItem(
    paddingValues: @Composable () -> PaddingValues,
    key: Any? = null,
    content: @Composable () -> Unit
) {
    item(key = key) {
        Box(Modifier.padding(paddingValues())) { content() }
    }
}
