package com.blockchain.domaincomponents.productupsell

import androidx.compose.ui.unit.Dp

/**
 * Spacing values for a product upsell card.
 *
 * @param iconToTitle        Gap between the icon and the title.
 * @param titleToDescription Gap between the title and the description.
 */
data class ProductUpsellCardSpacing(
    val iconToTitle: Dp,
    val titleToDescription: Dp,
)
