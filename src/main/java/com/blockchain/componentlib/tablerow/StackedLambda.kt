/*
 * Captures the arguments of one balanceChangeTableRowStacked call, with a StackedIcon and a
 * required click handler, so the call can run later through the untyped Function2 interface. Only
 * the Composer and the Int are given at invoke time, and every other value is fixed at
 * construction.
 */
package com.blockchain.componentlib.tablerow

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import com.blockchain.componentlib.basic.ImageResource
import com.blockchain.componentlib.tablerow.custom.StackedIcon
import com.blockchain.data.DataResource
import kotlin.jvm.functions.Function2

class StackedLambda(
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
        // onClick is non-null here, unlike the slot variants, and weight and emphasized are
        // forwarded unchanged. The composer and changed casts throw if the caller passes the wrong
        // types or a null Int.
        return balanceChangeTableRowStacked(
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
