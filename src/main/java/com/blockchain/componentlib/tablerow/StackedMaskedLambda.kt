/*
 * Stores one balanceChangeTableRowStackedMasked call's arguments: a MaskStateConfig, the texts,
 * the two DataResources, a local image, a StackedIcon, layout values and a click handler. It
 * performs the call when invoked as a Function2, adding the Composer and the Int at that moment
 * and returning the result as Any?.
 */
package com.blockchain.componentlib.tablerow

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import com.blockchain.componentlib.basic.ImageResource
import com.blockchain.componentlib.basic.MaskStateConfig
import com.blockchain.componentlib.tablerow.custom.StackedIcon
import com.blockchain.data.DataResource
import kotlin.jvm.functions.Function2

class StackedMaskedLambda(
    val modifier: Modifier,
    val config: MaskStateConfig,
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
        // Named arguments keep each stored value tied to its parameter even if the target reorders
        // them. The casts still throw if composer is not a Composer or if changed is null or not
        // an Int.
        return balanceChangeTableRowStackedMasked(
            modifier = modifier,
            config = config,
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
