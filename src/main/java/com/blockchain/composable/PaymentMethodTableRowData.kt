/*
 * Groups what one payment-method table row shows into a single immutable value, where optional
 * fields default to null and rows are enabled unless stated.
 */
package com.blockchain.composable

import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import com.blockchain.componentlib.tablerow.custom.StackedIcon
import com.blockchain.componentlib.tag.TagViewState
import com.blockchain.componentlib.utils.TextValue

/**
 * Being private, it is visible only within this file; as a data class it gets value equality and
 * copy() for deriving variants.
 */
private data class PaymentMethodTableRowData(
    val icon: StackedIcon,
    val shape: Shape,
    val size: Dp? = null,
    val name: String,
    val detail: String? = null,
    val amount: TextValue? = null,
    val settlement: PaymentMethodSettlementUi? = null,
    val feeLevel: PaymentMethodFeeLevel? = null,
    val tag: TagViewState? = null,
    val tagEnd: TagViewState? = null,
    val isRecommended: Boolean,
    val enabled: Boolean = true
)
