/*
 * Stores the arguments of one balanceChangeTableRowImageMasked call, including its
 * MaskStateConfig, and replays that call when invoked as a Function2 with a Composer and an Int.
 * Each invoke reuses the same stored values, so rendering different texts, resources or config
 * takes a new instance.
 */
package com.blockchain.componentlib.tablerow

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import com.blockchain.componentlib.basic.ImageResource
import com.blockchain.componentlib.basic.MaskStateConfig
import com.blockchain.data.DataResource
import kotlin.jvm.functions.Function2

class ImageMaskedLambda(
    val modifier: Modifier,
    val config: MaskStateConfig,
    val firstText: String,
    val secondText: String,
    val thirdText: String,
    val fourthText: String,
    val primaryResource: DataResource,
    val secondaryResource: DataResource,
    val localImage: ImageResource.Local,
    val image: ImageResource,
    val weight: Float,
    val emphasized: Boolean,
    val onClick: () -> Unit,
    val mask: Int,
    val mask1: Int,
    val mask2: Int
) : Function2<Any?, Any?, Any?> {

    override fun invoke(composer: Any?, changed: Any?): Any? {
        // mask1 and mask2 go to the parameters named mask_1 and mask_2. The casts below throw if
        // composer is not a Composer or if changed is not a non-null Int.
        return balanceChangeTableRowImageMasked(
            modifier = modifier,
            config = config,
            firstText = firstText,
            secondText = secondText,
            thirdText = thirdText,
            fourthText = fourthText,
            primaryResource = primaryResource,
            secondaryResource = secondaryResource,
            localImage = localImage,
            image = image,
            weight = weight,
            emphasized = emphasized,
            onClick = onClick,
            mask = mask,
            mask_1 = mask1,
            mask_2 = mask2,
            composer = composer as Composer,
            changed = changed as Int
        )
    }
}
