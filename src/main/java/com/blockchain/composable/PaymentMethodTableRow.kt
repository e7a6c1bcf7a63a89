package com.blockchain.composable

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.blockchain.componentlib.basic.Image
import com.blockchain.componentlib.basic.ImageResource
import com.blockchain.componentlib.icon.CustomStackedIcon
import com.blockchain.componentlib.tablerow.TableRow
import com.blockchain.componentlib.tablerow.custom.StackedIcon
import com.blockchain.componentlib.tag.Tag
import com.blockchain.componentlib.tag.TagType
import com.blockchain.componentlib.tag.TagViewState
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.utils.value
import com.blockchain.stringResources.R

/** How fast a payment method settles, as a row shows it. */
sealed interface PaymentMethodSettlementUi {
    object Instant : PaymentMethodSettlementUi

    /** Settles within [days] days. */
    data class Days(val days: Int) : PaymentMethodSettlementUi
}

/** How much a payment method costs to use, as a row shows it. */
enum class PaymentMethodFeeLevel {
    Low,
    High
}

/**
 * A payment method's row: its icon, name and detail, the amount it allows, and its tags; the
 * detailed style adds the settlement and fee level. A disabled row is dimmed and takes no taps;
 * [chevron] ends the row when given.
 */
@Composable
fun PaymentMethodTableRow(
    style: PaymentMethodTableRowStyle,
    chevron: ImageResource? = null,
    onClick: (() -> Unit)? = null,
) {
    val row = when (style) {
        is PaymentMethodTableRowStyle.Compact -> style.toDetailed()
        is PaymentMethodTableRowStyle.Detailed -> style
    }
    val tags = listOfNotNull(
        TagViewState(stringResource(R.string.payment_method_recommended), TagType.Success()).takeIf { row.isRecommended },
        row.settlement?.let { TagViewState(it.text(), TagType.Default()) },
        row.feeLevel?.let { TagViewState(it.text(), if (it == PaymentMethodFeeLevel.High) TagType.Warning() else TagType.Default()) },
        row.tag,
    )
    TableRow(
        modifier = Modifier.alpha(if (row.enabled) 1f else 0.5f),
        onClick = onClick.takeIf { row.enabled },
        leadingContent = {
            CustomStackedIcon(
                icon = row.icon,
                modifier = Modifier.clip(row.shape),
                size = row.size ?: 24.dp,
            )
        },
        trailingContent = chevron?.let { { Image(imageResource = it, modifier = Modifier.size(24.dp)) } },
        content = {
            Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(2.dp)) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        modifier = Modifier.weight(1f),
                        text = row.name,
                        style = AppTheme.typography.paragraph2,
                        color = AppTheme.colors.title,
                    )
                    row.amount?.let {
                        Text(text = it.value(), style = AppTheme.typography.paragraph1, color = AppTheme.colors.body)
                    }
                }
                row.detail?.let {
                    Text(text = it, style = AppTheme.typography.caption1, color = AppTheme.colors.body)
                }
                if (tags.isNotEmpty()) {
                    Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                        tags.forEach { Tag(it) }
                    }
                }
            }
        },
    )
}

private fun PaymentMethodTableRowStyle.Compact.toDetailed() = PaymentMethodTableRowStyle.Detailed(
    icon = icon,
    shape = shape,
    size = size,
    name = name,
    detail = detail,
    amount = amount,
    tag = tag,
    isRecommended = isRecommended,
    enabled = enabled,
)

@Composable
private fun PaymentMethodSettlementUi.text(): String = when (this) {
    PaymentMethodSettlementUi.Instant -> stringResource(R.string.payment_method_settlement_instant)
    is PaymentMethodSettlementUi.Days -> stringResource(R.string.payment_method_settlement_days, days)
}

@Composable
private fun PaymentMethodFeeLevel.text(): String = when (this) {
    PaymentMethodFeeLevel.Low -> stringResource(R.string.payment_method_fee_low)
    PaymentMethodFeeLevel.High -> stringResource(R.string.payment_method_fee_high)
}
