/*
 * Holds every argument of one balanceChangeTableRowImage call except the Composer and the Int. It
 * makes that call when invoked through the untyped two-argument Function2 interface, so code
 * holding it as a plain function can render the row without knowing its parameter list.
 */
package com.blockchain.componentlib.tablerow

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import com.blockchain.componentlib.basic.ImageResource
import com.blockchain.data.DataResource
import kotlin.jvm.functions.Function2

class ImageLambda(
    val modifier: Modifier,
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

    /**
     * Composer must come first and changed second. The casts throw if either has the wrong type or
     * if changed is null, and the target's result is returned as Any?.
     */
    override fun invoke(composer: Any?, changed: Any?): Any? {
        return balanceChangeTableRowImage(
            modifier = modifier,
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
