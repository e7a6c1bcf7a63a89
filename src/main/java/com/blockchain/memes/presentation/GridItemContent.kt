/*
 * Renders one lazy-grid cell: it looks up the coin at the given index, shows it through
 * GridMemeCoin and animates the cell when items are placed or moved. A single mutable height state
 * is passed to every cell that uses it, and each image load overwrites it.
 */
package com.blockchain.memes.presentation

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

@Composable
internal fun LazyGridItemScope.GridItemContent(
    index: Int,
    items: List<MemeCoin>,
    sorting: Sorting,
    imageHeightState: MutableState<Int>,
    onClick: (MemeCoin) -> Unit
) {
    // The index must lie within items, or this throws IndexOutOfBoundsException.
    val item = items[index]

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .animateItem(),
        contentAlignment = Alignment.TopStart
    ) {
        GridMemeCoin(
            item = item,
            imageHeight = imageHeightState.value,
            sorting = sorting,
            onImageLoaded = {
                imageHeightState.value = it
            },
            onClick = { onClick(item) }
        )
    }
}
