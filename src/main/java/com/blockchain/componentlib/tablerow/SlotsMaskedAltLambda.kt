/*
 * Defers one balanceChangeTableRowSlotsMaskedAlt call. The constructor stores all row arguments,
 * including a RowScope content slot, and invoke adds the Composer and the Int, then forwards
 * everything and returns the result as Any?.
 */
package com.blockchain.componentlib.tablerow

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import com.blockchain.componentlib.basic.ImageResource
import com.blockchain.componentlib.basic.MaskStateConfig
import com.blockchain.data.DataResource
import kotlin.jvm.functions.Function2
import kotlin.jvm.functions.Function3

class SlotsMaskedAltLambda(
    val modifier: Modifier,
    val config: MaskStateConfig,
    val firstText: String,
    val secondText: String,
    val thirdText: String,
    val fourthText: String,
    val primaryResource: DataResource,
    val secondaryResource: DataResource,
    val localImage: ImageResource.Local,
    val content: Function3<RowScope, Composer, Int, Unit>,
    val onClick: (() -> Unit)?,
    val mask: Int,
    val mask1: Int,
    val mask2: Int
) : Function2<Any?, Any?, Any?> {

    override fun invoke(composer: Any?, changed: Any?): Any? {
        // All row arguments are passed by position, so their order here must match the target's
        // parameter order. Swapping same-typed values, such as the four texts or mask, mask1 and
        // mask2, would still compile. onClick may be null and is forwarded as is.
        return balanceChangeTableRowSlotsMaskedAlt(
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
