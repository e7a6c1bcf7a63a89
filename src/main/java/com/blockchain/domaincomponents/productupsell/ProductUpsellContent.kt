package com.blockchain.domaincomponents.productupsell

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import com.blockchain.componentlib.basic.ImageResource

/**
 * Content model for a single product upsell banner.
 *
 * @param id             Optional identifier of the banner.
 * @param icon           Icon resource for the banner.
 * @param title          Banner title.
 * @param description    Banner description text.
 * @param titleColor     Colour applied to the title text.
 * @param enlargedTitle  If true, the title is shown in a larger style.
 * @param cornerColor    Optional colour for the card's corner decoration.
 */
data class ProductUpsellContent(
    val id: String?,
    val icon: ImageResource,
    val title: AnnotatedString,
    val description: String,
    val titleColor: Color,
    val enlargedTitle: Boolean = false,
    val cornerColor: Color? = null,
)
