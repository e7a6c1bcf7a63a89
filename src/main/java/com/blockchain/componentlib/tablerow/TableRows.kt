package com.blockchain.componentlib.tablerow

import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.blockchain.componentlib.basic.ExtraInfoText
import com.blockchain.componentlib.basic.Image
import com.blockchain.componentlib.basic.ImageResource
import com.blockchain.componentlib.basic.InfoSheetData
import com.blockchain.componentlib.basic.MaskStateConfig
import com.blockchain.componentlib.basic.MaskableText
import com.blockchain.componentlib.icon.CustomStackedIcon
import com.blockchain.componentlib.icons.Check
import com.blockchain.componentlib.icons.ChevronRight
import com.blockchain.componentlib.icons.Copy
import com.blockchain.componentlib.icons.Icons
import com.blockchain.componentlib.icons.Question
import com.blockchain.componentlib.system.ShimmerBox
import com.blockchain.componentlib.tablerow.custom.StackedIcon
import com.blockchain.componentlib.tag.DefaultTag
import com.blockchain.componentlib.tag.Tag
import com.blockchain.componentlib.tag.TagViewState
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.data.DataResource

/** A row's title over its optional subtitle. */
@Composable
private fun TitleAndSubtitle(title: String, subtitle: String?, modifier: Modifier = Modifier) {
    Column(modifier = modifier) {
        Text(text = title, style = AppTheme.typography.paragraph2, color = AppTheme.colors.title)
        subtitle?.let { Text(text = it, style = AppTheme.typography.caption1, color = AppTheme.colors.body) }
    }
}

/** The frame of every row: an optional leading part, the content taking the room left, an optional trailing part. */
@Composable
fun TableRow(
    content: @Composable RowScope.() -> Unit,
    modifier: Modifier = Modifier,
    leadingContent: (@Composable () -> Unit)? = null,
    trailingContent: (@Composable () -> Unit)? = null,
    contentPadding: PaddingValues = PaddingValues(AppTheme.dimensions.smallSpacing),
    onClick: (() -> Unit)? = null,
    title: String? = null
) {
    title?.let { TableRowHeader(title = it, modifier = Modifier.padding(horizontal = contentPadding.calculateStartPadding(LayoutDirection.Ltr))) }
    Row(
        modifier = modifier
            .fillMaxWidth()
            .then(onClick?.let { Modifier.clickable(onClick = it) } ?: Modifier)
            .padding(contentPadding),
        verticalAlignment = Alignment.CenterVertically
    ) {
        leadingContent?.let {
            it()
            Spacer(Modifier.width(AppTheme.dimensions.verySmallSpacing))
        }
        Row(modifier = Modifier.weight(1f), verticalAlignment = Alignment.CenterVertically) {
            content()
        }
        trailingContent?.let {
            Spacer(Modifier.width(AppTheme.dimensions.tinySpacing))
            it()
        }
    }
}

/** A row with a title, an optional subtitle, optional start and end images; clickable rows end in a chevron unless they have an end image. */
@Composable
fun DefaultTableRow(
    primaryText: String,
    modifier: Modifier = Modifier,
    secondaryText: String? = null,
    startImageResource: ImageResource = ImageResource.None,
    endImageResource: ImageResource? = null,
    testTag: String? = null,
    onClick: (() -> Unit)? = null
) {
    TableRow(
        modifier = modifier.then(testTag?.let { Modifier.testTag(it) } ?: Modifier),
        onClick = onClick,
        leadingContent = if (startImageResource != ImageResource.None) {
            { Image(imageResource = startImageResource, modifier = Modifier.size(24.dp)) }
        } else {
            null
        },
        trailingContent = (endImageResource ?: onClick?.let { Icons.ChevronRight.withTint(AppTheme.colors.body) })
            ?.let { end -> { Image(imageResource = end, modifier = Modifier.size(24.dp)) } },
        content = { TitleAndSubtitle(primaryText, secondaryText) }
    )
}

/** How the key of a key/value row offers more: an explanation, or copying the value. */
enum class KeyValueTableRowAction {
    Tooltip, Copy
}

/** The value of a key/value row: a text or a tag. */
sealed interface KeyValueTableRowValue {
    data class Text(val text: String) : KeyValueTableRowValue
    data class Tag(val tag: TagViewState) : KeyValueTableRowValue
}

data class KeyValueTableRowData(val key: String, val value: String)

/** A key on the left and its value on the right; with [infoSheetData] the key explains itself in a sheet. */
@Composable
fun KeyValueTableRow(
    key: String,
    value: KeyValueTableRowValue,
    modifier: Modifier = Modifier,
    valueColor: Color = AppTheme.colors.title,
    infoSheetData: InfoSheetData? = null
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(AppTheme.dimensions.smallSpacing),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        ExtraInfoText(
            modifier = Modifier.weight(1f, fill = false),
            text = key,
            style = AppTheme.typography.paragraph2,
            color = AppTheme.colors.body,
            infoSheetData = infoSheetData
        )
        Spacer(Modifier.width(AppTheme.dimensions.smallSpacing))
        when (value) {
            is KeyValueTableRowValue.Text -> Text(
                text = value.text,
                style = AppTheme.typography.paragraph2,
                color = valueColor,
                textAlign = TextAlign.End
            )
            is KeyValueTableRowValue.Tag -> Tag(value.tag)
        }
    }
}

@Composable
fun KeyValueTableRow(
    key: String,
    value: String,
    modifier: Modifier = Modifier,
    valueColor: Color = AppTheme.colors.title,
    infoSheetData: InfoSheetData? = null
) = KeyValueTableRow(key, KeyValueTableRowValue.Text(value), modifier, valueColor, infoSheetData)

@Composable
fun KeyValueTableRow(data: KeyValueTableRowData, modifier: Modifier = Modifier) =
    KeyValueTableRow(data.key, data.value, modifier)

/** A title with an optional small [icon] that answers a tap, and [value] at the end. */
@Composable
private fun TitleIconValueRow(
    title: String,
    titleColor: Color,
    icon: ImageResource?,
    onIconClick: () -> Unit,
    modifier: Modifier,
    value: @Composable () -> Unit
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(AppTheme.dimensions.smallSpacing),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(text = title, style = AppTheme.typography.paragraph2, color = titleColor)
        icon?.let {
            Image(
                modifier = Modifier
                    .padding(start = AppTheme.dimensions.smallestSpacing)
                    .size(14.dp)
                    .clickable(onClick = onIconClick),
                imageResource = it.withTint(AppTheme.colors.muted)
            )
        }
        Spacer(Modifier.weight(1f))
        value()
    }
}

/** A key/value row whose value has several parts, one under the other. */
@Composable
fun KeyValueTableRow(
    title: String,
    values: List<String>,
    modifier: Modifier = Modifier,
    titleColor: Color = AppTheme.colors.body,
    valueColor: Color = AppTheme.colors.title,
    action: KeyValueTableRowAction? = null,
    onIconClicked: () -> Unit = {}
) {
    val icon = when (action) {
        KeyValueTableRowAction.Tooltip -> Icons.Question
        KeyValueTableRowAction.Copy -> Icons.Copy
        null -> null
    }
    TitleIconValueRow(title, titleColor, icon, onIconClicked, modifier) {
        Column(horizontalAlignment = Alignment.End) {
            values.forEach { Text(text = it, style = AppTheme.typography.paragraph2, color = valueColor, textAlign = TextAlign.End) }
        }
    }
}

/** A key/value row whose value has several parts, shown as "a / b". */
@Composable
fun KeySlashedValueTableRow(
    title: String,
    values: List<String>,
    modifier: Modifier = Modifier,
    titleColor: Color = AppTheme.colors.body,
    valueColor: Color = AppTheme.colors.title,
    action: KeyValueTableRowAction? = null,
    onIconClicked: () -> Unit = {}
) {
    val icon = when (action) {
        KeyValueTableRowAction.Tooltip -> Icons.Question
        KeyValueTableRowAction.Copy -> Icons.Copy
        null -> null
    }
    TitleIconValueRow(title, titleColor, icon, onIconClicked, modifier) {
        Text(
            text = values.joinToString(" / "),
            style = AppTheme.typography.paragraph2,
            color = valueColor,
            textAlign = TextAlign.End
        )
    }
}

/** A line of a checkout: what on the left, how much on the right; [isMasked] hides the value while balances are hidden. */
@Composable
fun CheckoutTableRow(
    title: String,
    value: String,
    modifier: Modifier = Modifier,
    valueColor: Color = AppTheme.colors.title,
    isMasked: MaskStateConfig? = null,
    onInfoClick: (() -> Unit)? = null
) {
    val icon = onInfoClick?.let { Icons.Question }
    TitleIconValueRow(title, AppTheme.colors.body, icon, onInfoClick ?: {}, modifier) {
        if (isMasked != null) {
            MaskableText(
                text = value,
                style = AppTheme.typography.paragraph2,
                color = valueColor,
                textAlign = TextAlign.End,
                maskStateConfig = isMasked
            )
        } else {
            Text(text = value, style = AppTheme.typography.paragraph2, color = valueColor, textAlign = TextAlign.End)
        }
    }
}

/**
 * A checkout line whose value loads: a shimmer while [value] loads, a dash if it failed; with [data],
 * the title explains itself in a sheet.
 */
@Composable
fun CheckoutTableRow(
    title: String,
    value: com.blockchain.data.DataResource<String>,
    modifier: Modifier = Modifier,
    valueColor: Color = AppTheme.colors.title,
    data: InfoSheetData? = null
) {
    TableRow(
        modifier = modifier,
        content = { ExtraInfoText(text = title, modifier = Modifier.weight(1f), infoSheetData = data) },
        trailingContent = {
            when (value) {
                com.blockchain.data.DataResource.Loading ->
                    com.blockchain.componentlib.system.ShimmerBoxWithTextStyle(width = 60.dp, style = AppTheme.typography.paragraph2)
                is com.blockchain.data.DataResource.Error ->
                    Text(text = "-", style = AppTheme.typography.paragraph2, color = valueColor, textAlign = TextAlign.End)
                is com.blockchain.data.DataResource.Data ->
                    Text(text = value.data, style = AppTheme.typography.paragraph2, color = valueColor, textAlign = TextAlign.End)
            }
        }
    )
}

/** A row of two free slots: [title] takes the room left, [value] sits at the end. */
@Composable
fun FlexibleTableRow(
    title: @Composable RowScope.() -> Unit,
    value: @Composable () -> Unit,
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = PaddingValues(AppTheme.dimensions.smallSpacing)
) {
    TableRow(modifier = modifier, contentPadding = contentPadding, content = title, trailingContent = value)
}

/** An amount of a currency: the title and icon at the start, the crypto amount over its fiat value at the end. */
@Composable
fun BalanceFiatAndCryptoTableRow(
    title: String,
    valueCrypto: String,
    valueFiat: String,
    modifier: Modifier = Modifier,
    icon: StackedIcon = StackedIcon.None,
    onClick: (() -> Unit)? = null
) {
    TableRow(
        modifier = modifier,
        onClick = onClick,
        leadingContent = if (icon != StackedIcon.None) ({ CustomStackedIcon(icon = icon, size = 32.dp) }) else null,
        content = {
            Text(
                modifier = Modifier.weight(1f),
                text = title,
                style = AppTheme.typography.paragraph2,
                color = AppTheme.colors.title
            )
            Column(horizontalAlignment = Alignment.End) {
                Text(text = valueCrypto, style = AppTheme.typography.paragraph2, color = AppTheme.colors.title)
                Text(text = valueFiat, style = AppTheme.typography.caption1, color = AppTheme.colors.body)
            }
        }
    )
}

/** [BalanceFiatAndCryptoTableRow] with a subtitle, whose amounts hide while balances are hidden. */
@Composable
fun MaskedBalanceFiatAndCryptoTableRow(
    title: String,
    stackedIcon: StackedIcon,
    modifier: Modifier = Modifier,
    subtitle: String? = null,
    fiatBalance: String? = null,
    cryptoBalance: String? = null,
    onClick: (() -> Unit)? = null
) {
    CurrencyTableRow(stackedIcon, title, subtitle, modifier, onClick) {
        fiatBalance?.let {
            MaskableText(text = it, style = AppTheme.typography.paragraph2, color = AppTheme.colors.title)
        }
        cryptoBalance?.let {
            MaskableText(text = it, style = AppTheme.typography.caption1, color = AppTheme.colors.body)
        }
    }
}

/** The rows of a currency: its icon, its title over an optional subtitle, and [end] in a column at the end. */
@Composable
private fun CurrencyTableRow(
    icon: StackedIcon,
    title: String,
    subtitle: String?,
    modifier: Modifier,
    onClick: (() -> Unit)?,
    contentPadding: PaddingValues = PaddingValues(AppTheme.dimensions.smallSpacing),
    end: @Composable ColumnScope.() -> Unit
) {
    TableRow(
        modifier = modifier,
        contentPadding = contentPadding,
        onClick = onClick,
        leadingContent = { CustomStackedIcon(icon = icon, size = 32.dp) },
        content = {
            TitleAndSubtitle(title, subtitle, Modifier.weight(1f))
            Column(horizontalAlignment = Alignment.End, content = end)
        }
    )
}

/** A loading value shows a shimmer, an error nothing. */
@Composable
private fun DataResourceText(
    value: DataResource<String>,
    style: TextStyle,
    color: Color,
    masked: Boolean
) {
    when (value) {
        DataResource.Loading -> ShimmerBox(Modifier.size(width = 64.dp, height = 16.dp))
        is DataResource.Error -> Unit
        is DataResource.Data -> if (masked) {
            MaskableText(text = value.data, style = style, color = color)
        } else {
            Text(text = value.data, style = style, color = color)
        }
    }
}

@Composable
private fun ValueChangeText(valueChange: DataResource<ValueChange>?) {
    when (valueChange) {
        is DataResource.Data -> Text(
            text = valueChange.data.formatPercentageWithIndicator,
            style = AppTheme.typography.caption1,
            color = valueChange.data.color
        )
        DataResource.Loading -> ShimmerBox(Modifier.size(width = 48.dp, height = 14.dp))
        else -> Unit
    }
}

/** A currency with its price or balance and how much it moved. */
@Composable
fun BalanceChangeTableRow(
    title: String,
    icon: StackedIcon,
    value: DataResource<String>,
    modifier: Modifier = Modifier,
    subtitle: String? = null,
    valueChange: DataResource<ValueChange>? = null,
    onClick: (() -> Unit)? = null
) {
    CurrencyTableRow(icon, title, subtitle, modifier, onClick) {
        DataResourceText(value, AppTheme.typography.paragraph2, AppTheme.colors.title, masked = false)
        ValueChangeText(valueChange)
    }
}

/** [BalanceChangeTableRow] whose balance hides while balances are hidden; [tag] is a short label after the name. */
@Composable
fun MaskedBalanceChangeTableRow(
    modifier: Modifier = Modifier,
    testTag: String,
    name: String,
    subtitle: String?,
    tag: String?,
    value: DataResource<String>,
    valueChange: DataResource<ValueChange>?,
    icon: StackedIcon,
    iconSize: Dp = 32.dp,
    onClick: () -> Unit
) {
    TableRow(
        modifier = modifier.testTag(testTag),
        onClick = onClick,
        leadingContent = { CustomStackedIcon(icon = icon, size = iconSize) },
        content = {
            Column(modifier = Modifier.weight(1f)) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(text = name, style = AppTheme.typography.paragraph2, color = AppTheme.colors.title)
                    tag?.let {
                        Spacer(Modifier.width(AppTheme.dimensions.smallestSpacing))
                        DefaultTag(it)
                    }
                }
                subtitle?.let {
                    MaskableText(text = it, style = AppTheme.typography.caption1, color = AppTheme.colors.body)
                }
            }
            Column(horizontalAlignment = Alignment.End) {
                DataResourceText(value, AppTheme.typography.paragraph2, AppTheme.colors.title, masked = true)
                ValueChangeText(valueChange)
            }
        }
    )
}

/** Where a selectable row is: not chosen, being chosen (a change is saving) or chosen. */
enum class SelectableTableRowState {
    Idle, Loading, Selected
}

/** A choice of a list: the title and subtitle, and at the end a spinner while it saves or a check once chosen. */
@Composable
fun SelectableTableRow(
    title: String,
    state: SelectableTableRowState,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    subtitle: String? = null
) {
    TableRow(
        modifier = modifier,
        onClick = onClick.takeIf { state == SelectableTableRowState.Idle },
        content = { TitleAndSubtitle(title, subtitle) },
        trailingContent = {
            when (state) {
                SelectableTableRowState.Idle -> Unit
                SelectableTableRowState.Loading -> CircularProgressIndicator(
                    modifier = Modifier.size(20.dp),
                    color = AppTheme.colors.primary,
                    strokeWidth = 2.dp
                )
                SelectableTableRowState.Selected -> Image(
                    modifier = Modifier.size(20.dp),
                    imageResource = Icons.Filled.Check.withTint(AppTheme.colors.primary)
                )
            }
        }
    )
}

/** A balance: the currency name and icon at the start, its amount with the ticker over its fiat value at the end. */
@Composable
fun BalanceTableRow(
    title: AnnotatedString,
    totalCrypto: AnnotatedString,
    tickerCrypto: AnnotatedString,
    totalFiat: AnnotatedString,
    iconStart: ImageResource,
    modifier: Modifier = Modifier,
    backgroundColor: Color = AppTheme.colors.backgroundSecondary,
    shape: Shape = AppTheme.shapes.large
) {
    TableRow(
        modifier = modifier.background(backgroundColor, shape),
        leadingContent = { Image(imageResource = iconStart, modifier = Modifier.size(32.dp)) },
        content = {
            Text(
                modifier = Modifier.weight(1f),
                text = title,
                style = AppTheme.typography.paragraph2,
                color = AppTheme.colors.title
            )
            Column(horizontalAlignment = Alignment.End) {
                Row {
                    Text(text = totalCrypto, style = AppTheme.typography.paragraph2, color = AppTheme.colors.title)
                    Spacer(Modifier.width(AppTheme.dimensions.smallestSpacing))
                    Text(text = tickerCrypto, style = AppTheme.typography.paragraph2, color = AppTheme.colors.title)
                }
                Text(text = totalFiat, style = AppTheme.typography.caption1, color = AppTheme.colors.body)
            }
        }
    )
}

/** A market: its icon, name and pair at the start, the price (in [priceAndChangeListItemValueColor]) over its change at the end. */
@Composable
fun PriceChangeTableRow(
    headerIcon: StackedIcon,
    headerListItemTitle: String,
    headerListItemLabel: String,
    priceAndChangeListItemValue: DataResource<String>,
    priceAndChangeListItemLabel: DataResource<ValueChange>,
    modifier: Modifier = Modifier,
    tag: String? = null,
    priceAndChangeListItemValueColor: Color = AppTheme.colors.title,
    contentPadding: Dp = AppTheme.dimensions.smallSpacing,
    onClick: (() -> Unit)? = null
) {
    CurrencyTableRow(
        headerIcon,
        headerListItemTitle,
        headerListItemLabel,
        modifier.then(tag?.let { Modifier.testTag(it) } ?: Modifier),
        onClick,
        PaddingValues(contentPadding)
    ) {
        DataResourceText(
            priceAndChangeListItemValue,
            AppTheme.typography.paragraph2,
            priceAndChangeListItemValueColor,
            masked = false
        )
        ValueChangeText(priceAndChangeListItemLabel)
    }
}
