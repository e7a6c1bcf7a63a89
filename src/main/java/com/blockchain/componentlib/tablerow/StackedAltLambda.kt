/*
 * Wraps one balanceChangeTableRowStackedAlt call, which takes a StackedIcon where the image
 * variants take an image, as a Function2. The constructor fixes every row argument, and invoke
 * supplies the Composer and the Int and returns whatever the call returns.
 */
package com.blockchain.componentlib.tablerow

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import com.blockchain.componentlib.basic.ImageResource
import com.blockchain.componentlib.tablerow.custom.StackedIcon
import com.blockchain.data.DataResource
import kotlin.jvm.functions.Function2

class StackedAltLambda(
    val modifier: Modifier,
    val firstText: String,
    val secondText: String,
    val thirdText: String,
    val fourthText: String,
    val primaryResource: DataResource,
    val secondaryResource: DataResource,
    val localImage: ImageResource.Local,
    val stackedIcon: StackedIcon,
    val weight: Float,
    val emphasized: Boolean,
    val onClick: () -> Unit,
    val mask: Int,
    val mask1: Int,
    val mask2: Int
) : Function2<Any?, Any?, Any?> {

    override fun invoke(composer: Any?, changed: Any?): Any? {
        // Unlike the image variants, mask1 and mask2 are passed to parameters of the same names.
        // composer must be a Composer and changed a non-null Int, or the casts throw before the
        // row is drawn.
        return balanceChangeTableRowStackedAlt(
            modifier = modifier,
            firstText = firstText,
            secondText = secondText,
            thirdText = thirdText,
            fourthText = fourthText,
            primaryResource = primaryResource,
            secondaryResource = secondaryResource,
            localImage = localImage,
            stackedIcon = stackedIcon,
            weight = weight,
            emphasized = emphasized,
            onClick = onClick,
            mask = mask,
            mask1 = mask1,
            mask2 = mask2,
            composer = composer as Composer,
            changed = changed as Int,
        )
    }
}
