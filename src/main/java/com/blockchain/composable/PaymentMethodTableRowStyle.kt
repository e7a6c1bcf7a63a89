/*
 * Models the two layouts of a payment method row as plain data, the detailed one adding settlement
 * and fee level.
 */
package com.blockchain.composable

import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import com.blockchain.componentlib.tablerow.custom.StackedIcon
import com.blockchain.componentlib.tag.TagViewState
import com.blockchain.componentlib.utils.TextValue

/**
 * Sealed, so a when over the style can cover Compact and Detailed without an else branch.
 */
sealed interface PaymentMethodTableRowStyle {
    /**
     * Only icon, shape and name are required; size defaults to null, enabled to true and
     * isRecommended to false.
     */
    data class Compact(
        val icon: StackedIcon,
        val shape: Shape,
        val size: Dp? = null,
        val name: String,
        val detail: String? = null,
        val amount: TextValue? = null,
        val tag: TagViewState? = null,
        val isRecommended: Boolean = false,
        val enabled: Boolean = true
    ) : PaymentMethodTableRowStyle

    /**
     * Same fields as Compact plus optional settlement and fee level, both null by default.
     */
    data class Detailed(
        val icon: StackedIcon,
        val shape: Shape,
        val size: Dp? = null,
        val name: String,
        val detail: String? = null,
        val amount: TextValue? = null,
        val settlement: PaymentMethodSettlementUi? = null,
        val feeLevel: PaymentMethodFeeLevel? = null,
        val tag: TagViewState? = null,
        val isRecommended: Boolean = false,
        val enabled: Boolean = true
    ) : PaymentMethodTableRowStyle
}
