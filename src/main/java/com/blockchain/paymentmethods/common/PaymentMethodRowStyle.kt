package com.blockchain.paymentmethods.common

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import com.blockchain.componentlib.basic.ImageResource
import com.blockchain.componentlib.icons.Bank
import com.blockchain.componentlib.icons.Card
import com.blockchain.componentlib.icons.Cash
import com.blockchain.componentlib.icons.Icons
import com.blockchain.componentlib.icons.Receive
import com.blockchain.componentlib.icons.Send
import com.blockchain.componentlib.icons.Wallet
import com.blockchain.componentlib.tablerow.custom.StackedIcon
import com.blockchain.componentlib.utils.TextValue
import com.blockchain.composable.PaymentMethodTableRowStyle
import com.blockchain.domain.paymentmethods.model.PaymentMethodRail

/** A linked bank's icon. */
val bankIcon: ImageResource
    @Composable get() = Icons.Bank

/** The tag on a bank linked through open banking. */
val openBankingTagIcon: ImageResource
    @Composable get() = Icons.Receive

/** The tag on a bank linked for ACH transfers. */
val achTagIcon: ImageResource
    @Composable get() = Icons.Send

/** The tag on a bank linked for NIP transfers. */
val nipTagIcon: ImageResource
    @Composable get() = Icons.Wallet

/** The tag on a bank linked for wire transfers. */
val wireTransferTagIcon: ImageResource
    @Composable get() = Icons.Cash

/**
 * The compact row of a payment method: its icon (a bank's tagged by how it is linked), name, the
 * label of a bank or card, and the most it allows.
 */
fun PaymentMethodViewState.toCompactStyle(
    context: Context,
    shape: Shape,
    bankIcon: ImageResource,
    openBankingTagIcon: ImageResource,
    achTagIcon: ImageResource,
    nipTagIcon: ImageResource,
    wireTransferTagIcon: ImageResource,
    logoSize: Dp,
): PaymentMethodTableRowStyle.Compact = when (this) {
    is PaymentMethodViewState.Bank -> PaymentMethodTableRowStyle.Compact(
        icon = when (rail) {
            PaymentMethodRail.OB -> StackedIcon.SmallTag(bankIcon, openBankingTagIcon)
            PaymentMethodRail.ACH -> StackedIcon.SmallTag(bankIcon, achTagIcon)
            PaymentMethodRail.NIP -> StackedIcon.SmallTag(bankIcon, nipTagIcon)
            PaymentMethodRail.WIRE, PaymentMethodRail.SWIFT -> StackedIcon.SmallTag(bankIcon, wireTransferTagIcon)
            else -> StackedIcon.SingleIcon(logo?.let { ImageResource.Remote(it) } ?: bankIcon)
        },
        shape = shape,
        size = logoSize,
        name = name,
        detail = label.resolve(context),
        amount = TextValue.StringValue(maxAmount),
    )
    is PaymentMethodViewState.Card -> PaymentMethodTableRowStyle.Compact(
        icon = StackedIcon.SingleIcon(Icons.Card),
        shape = shape,
        size = logoSize,
        name = name,
        detail = label.resolve(context),
        amount = TextValue.StringValue(maxAmount),
    )
    is PaymentMethodViewState.Funds -> PaymentMethodTableRowStyle.Compact(
        icon = StackedIcon.SingleIcon(ImageResource.Remote(logo)),
        shape = shape,
        size = logoSize,
        name = name,
        amount = TextValue.StringValue(maxAmount),
    )
    is PaymentMethodViewState.GooglePay -> PaymentMethodTableRowStyle.Compact(
        icon = StackedIcon.SingleIcon(Icons.Card),
        shape = shape,
        size = logoSize,
        name = name,
        amount = TextValue.StringValue(maxAmount),
    )
}

private fun TextValue.resolve(context: Context): String = when (this) {
    is TextValue.IntResValue -> context.getString(
        value,
        *args.map { if (it is TextValue) it.resolve(context) else it }.toTypedArray()
    )
    is TextValue.StringValue -> value
}
