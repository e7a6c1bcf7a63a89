/*
 * Defers one balanceChangeTableRowSlotsMasked call. The constructor stores all row arguments,
 * including a ColumnScope content slot, and invoke adds the Composer and the Int before forwarding
 * everything.
 */
package com.blockchain.componentlib.tablerow

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import com.blockchain.componentlib.basic.ImageResource
import com.blockchain.componentlib.basic.MaskStateConfig
import com.blockchain.data.DataResource
import kotlin.jvm.functions.Function2
import kotlin.jvm.functions.Function3

class SlotsMaskedLambda(
    val modifier: Modifier,
    val config: MaskStateConfig,
    val firstText: String,
    val secondText: String,
    val thirdText: String,
    val fourthText: String,
    val primaryResource: DataResource,
    val secondaryResource: DataResource,
    val localImage: ImageResource.Local,
    val content: Function3<ColumnScope, Composer, Int, Unit>,
    val onClick: (() -> Unit)?,
    val mask: Int,
    val mask1: Int,
    val mask2: Int
) : Function2<Any?, Any?, Any?> {

    override fun invoke(composer: Any?, changed: Any?): Any? {
        // Arguments before composer are positional, so reordering the target's parameters would
        // silently misroute same-typed values such as the texts or the three mask ints. A null
        // onClick is passed through unchanged, and the casts throw on a non-Composer composer or a
        // null or non-Int changed.
        return balanceChangeTableRowSlotsMasked(
            modifier,
            config,
            firstText,
            secondText,
            thirdText,
            fourthText,
            primaryResource,
            secondaryResource,
            localImage,
            content,
            onClick,
            mask,
            mask1,
            mask2,
            composer = composer as Composer,
            changed = changed as Int,
        )
    }
}
