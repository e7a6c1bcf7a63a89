/*
 * Builds the coin statistics tab as a lazy vertical list in which each section gets an optional
 * header, followed by its stats entries rendered as table rows. When the section map is still null
 * a progress indicator stands in for the list, and a caller-supplied footer always comes last.
 * StatsTab hands each StatsEntry to StatsComponent, which picks a row layout from the entry's
 * content type and gets display strings from processValues. Titles and tooltip texts come from
 * string resources chosen per entry subtype. Row clicks are built by getOnIconClicked: they either
 * copy the entry's raw value to the clipboard and call contractAddressCopied, or pass a
 * TooltipInfo to onShowTooltip.
 */
package com.blockchain.coinview.presentation.composable.tabs

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import com.blockchain.componentlib.basic.ComposeColors
import com.blockchain.componentlib.basic.ComposeGravities
import com.blockchain.componentlib.basic.ComposeTypographies
import com.blockchain.componentlib.basic.ExtraInfoText
import com.blockchain.componentlib.basic.Image
import com.blockchain.componentlib.basic.SimpleText
import com.blockchain.componentlib.icons.Icons
import com.blockchain.componentlib.icons.copy
import com.blockchain.componentlib.lazylist.roundedCornersItems
import com.blockchain.componentlib.tablerow.KeySlashedValueTableRow
import com.blockchain.componentlib.tablerow.KeyValueTableRow
import com.blockchain.componentlib.tablerow.KeyValueTableRowAction
import com.blockchain.componentlib.tablerow.TableRow
import com.blockchain.componentlib.tablerow.ValueChange
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.utils.copyToClipboard
import com.blockchain.coinview.presentation.Section
import com.blockchain.coinview.presentation.StatsEntry
import com.blockchain.coinview.presentation.StatsEntryAction
import com.blockchain.coinview.presentation.StatsEntryContent
import com.blockchain.stringResources.R
import com.blockchain.utils.abbreviate
import piuk.blockchain.android.ui.coinview.presentation.composable.tabs.TooltipInfo

/**
 * Lists each section's header item, then that section's entries in the map's iteration order, and
 * ends with one footer item. A null map means the stats are not loaded yet and shows the progress
 * bar instead. An empty map shows no sections and no progress bar, only the footer.
 */
@Composable
fun StatsTab(
    sections: Map<Section, List<StatsEntry>>?,
    contractAddressCopied: () -> Unit,
    onShowTooltip: (TooltipInfo) -> Unit,
    footer: @Composable () -> Unit
) {
    LazyColumn(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                horizontal = AppTheme.dimensions.smallSpacing
            )
    ) {
        // forEach returns Unit, so the elvis branch below runs only when sections itself is null,
        // never for an empty map.
        sections?.forEach { (section, stats) ->
            item {
                // Resolved inside the item because getSectionTitle reads string resources and must
                // run in a composable scope.
                val sectionTitle = section.getSectionTitle()
                // The top spacer is emitted even when the section has no title (BasicInfo), so
                // sections stay visually separated.
                Spacer(Modifier.size(AppTheme.dimensions.standardSpacing))
                // The title and the small gap under it appear only for sections whose
                // getSectionTitle is non-null.
                sectionTitle?.let { title ->
                    SimpleText(
                        text = title,
                        style = ComposeTypographies.Body3,
                        color = ComposeColors.Title,
                        gravity = ComposeGravities.Start
                    )
                    Spacer(Modifier.size(AppTheme.dimensions.tinySpacing))
                }
            }
            // Every entry of the section becomes one item emitted through roundedCornersItems, and
            // each is drawn by StatsComponent with the same two callbacks passed down.
            roundedCornersItems(
                items = stats
            ) { entry ->
                StatsComponent(
                    statsEntry = entry,
                    contractAddressCopied = contractAddressCopied,
                    onShowTooltip = onShowTooltip,
                )
            }
        } ?: item {
            // Only reached when sections is null, as in the empty-state preview at the end of the
            // file.
            CenteredCircularProgressBar()
        }
        // Added unconditionally, so the footer shows during loading as well as after the sections.
        item {
            Spacer(modifier = Modifier.size(AppTheme.dimensions.mediumSpacing))
            footer()
        }
    }
}

/**
 * Two-column row: the title (decorated according to action) on the left, with the value stacked
 * over a percentage caption on the right. onIconClicked becomes the click handler of the whole
 * TableRow, not of the icon alone. tableTitle is forwarded as the TableRow title and is left null
 * by StatsComponent.
 */
@Composable
private fun CirculatingSupplyRow(
    modifier: Modifier = Modifier,
    tableTitle: String? = null,
    title: String,
    value: String,
    percentChange: String,
    action: KeyValueTableRowAction? = null,
    onIconClicked: (() -> Unit)? = null
) {
    TableRow(
        modifier = modifier,
        onClick = onIconClicked,
        title = tableTitle,
        content = {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Weight 1 with fill makes the title column take all width left over, pushing the
                // value column to the end edge.
                Column(
                    modifier = Modifier
                        .weight(weight = 1f, fill = true),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Row(
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // null gives a plain title, Tooltip renders the title through
                        // ExtraInfoText, and Copy appends a tinted copy icon after the title. The
                        // icon is only decoration; the click comes from the row.
                        when (action) {
                            null -> {
                                Text(
                                    text = title,
                                    color = AppTheme.colors.body,
                                    style = AppTheme.typography.paragraph3
                                )
                            }

                            KeyValueTableRowAction.Tooltip -> {
                                ExtraInfoText(
                                    text = title
                                )
                            }

                            KeyValueTableRowAction.Copy -> {
                                Text(
                                    text = title,
                                    color = AppTheme.colors.body,
                                    style = AppTheme.typography.paragraph3
                                )
                                Spacer(modifier = Modifier.size(AppTheme.dimensions.smallestSpacing))
                                Image(
                                    Icons.copy
                                        .withSize(AppTheme.dimensions.smallSpacing)
                                        .withTint(AppTheme.colors.muted)
                                )
                            }
                        }
                    }
                }
                // Keeps a minimum gap so a long title cannot touch the value column.
                Spacer(modifier = Modifier.size(AppTheme.dimensions.smallSpacing))
                Column(
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.End
                ) {
                    Text(
                        text = value,
                        color = AppTheme.colors.title,
                        style = AppTheme.typography.paragraph3
                    )
                    Spacer(modifier = Modifier.size(AppTheme.dimensions.smallestSpacing))
                    Text(
                        text = percentChange,
                        color = AppTheme.colors.body,
                        style = AppTheme.typography.caption2
                    )
                }
            }
        }
    )
}

/**
 * Same left and right layout as CirculatingSupplyRow, with a muted startDescription line under the
 * title. The change caption is optional, and its text and color both come from the ValueChange
 * object.
 */
@Composable
private fun PricePerformanceTableRow(
    modifier: Modifier = Modifier,
    title: String,
    startDescription: String,
    value: String,
    change: ValueChange? = null,
    action: KeyValueTableRowAction? = null,
    onIconClicked: (() -> Unit)? = null,
) {
    TableRow(
        modifier = modifier,
        onClick = onIconClicked,
        content = {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Weighted without fill, so the title column takes the remaining width after the
                // value column is measured.
                Column(
                    modifier = Modifier
                        .weight(weight = 1f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Row(
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        when (action) {
                            null -> {
                                Text(
                                    text = title,
                                    color = AppTheme.colors.body,
                                    style = AppTheme.typography.paragraph3
                                )
                            }

                            KeyValueTableRowAction.Tooltip -> {
                                ExtraInfoText(
                                    text = title
                                )
                            }

                            KeyValueTableRowAction.Copy -> {
                                Text(
                                    text = title,
                                    color = AppTheme.colors.body,
                                    style = AppTheme.typography.paragraph3
                                )
                                Spacer(modifier = Modifier.size(AppTheme.dimensions.smallestSpacing))
                                Image(
                                    Icons.copy
                                        .withSize(AppTheme.dimensions.smallSpacing)
                                        .withTint(AppTheme.colors.muted)
                                )
                            }
                        }
                    }
                    // The description line sits under the title row inside the same weighted
                    // column, so it shares that column's width.
                    Spacer(modifier = Modifier.size(AppTheme.dimensions.smallestSpacing))
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text(
                            text = startDescription,
                            color = AppTheme.colors.muted,
                            style = AppTheme.typography.caption2
                        )
                    }
                }
                Spacer(modifier = Modifier.size(AppTheme.dimensions.smallestSpacing))
                Column(
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.End
                ) {
                    Text(
                        text = value,
                        color = AppTheme.colors.title,
                        style = AppTheme.typography.paragraph3
                    )
                    // With no change, only the value is shown, and the spacer above the caption is
                    // skipped as well, so no empty gap is left.
                    if (change != null) {
                        Spacer(modifier = Modifier.size(AppTheme.dimensions.smallestSpacing))
                        Text(
                            text = change.formatPercentageWithIndicator,
                            color = change.color,
                            style = AppTheme.typography.caption2,
                            textAlign = TextAlign.End
                        )
                    }
                }
            }
        }
    )
}

/**
 * Dispatches one entry to a row composable by the type of its content. The title, action and click
 * handler are prepared once here and shared by all branches.
 */
@Composable
fun StatsComponent(
    statsEntry: StatsEntry,
    contractAddressCopied: () -> Unit,
    onShowTooltip: (TooltipInfo) -> Unit
) {
    val label = statsEntry.getTitle()
    // Null when the entry has no action, in which case the rows draw a plain title.
    val actionValue = statsEntry.action?.toKeyValueAction()
    // Bound to a local val so each branch gets the smart-cast content and can read its typed
    // fields.
    when (val content = statsEntry.content) {
        is StatsEntryContent.KeySlashedValues -> {
            // processValues formats what is displayed, but the click receives the raw first value.
            // For a Contract entry, this means the full address is copied while an abbreviated one
            // is shown.
            KeySlashedValueTableRow(
                title = label,
                values = processValues(statsEntry),
                valueColor = AppTheme.colors.body,
                titleColor = AppTheme.colors.title,
                action = actionValue,
                onIconClicked = statsEntry.getOnIconClicked(
                    value = content.values.firstOrNull(),
                    contractAddressCopied = contractAddressCopied,
                    onShowTooltip = onShowTooltip
                )
            )
        }
        is StatsEntryContent.KeyValues -> {
            // Same wiring as the slashed variant; only the row composable that lays out the values
            // differs.
            KeyValueTableRow(
                title = label,
                values = processValues(statsEntry),
                valueColor = AppTheme.colors.body,
                titleColor = AppTheme.colors.title,
                action = actionValue,
                onIconClicked = statsEntry.getOnIconClicked(
                    value = content.values.firstOrNull(),
                    contractAddressCopied = contractAddressCopied,
                    onShowTooltip = onShowTooltip
                )
            )
        }
        is StatsEntryContent.KeyValueChange -> {
            // Missing startDescription or value falls back to the empty_value string for display.
            // The click still gets the raw, possibly null value, and copying a null value puts an
            // empty string on the clipboard.
            PricePerformanceTableRow(
                modifier = Modifier.wrapContentHeight(),
                title = label,
                startDescription = content.startDescription
                    ?: stringResource(id = R.string.empty_value),
                value = content.value ?: stringResource(id = R.string.empty_value),
                change = content.valueChange,
                action = actionValue,
                onIconClicked = statsEntry.getOnIconClicked(
                    value = content.value,
                    contractAddressCopied = contractAddressCopied,
                    onShowTooltip = onShowTooltip
                )
            )
        }
        is StatsEntryContent.KeyValuePercentage -> {
            // A null value is shown as empty_value. A null percentChange also ends as empty_value,
            // because the let block is skipped and the elvis applies.
            CirculatingSupplyRow(
                modifier = Modifier.wrapContentHeight(),
                title = label,
                value = content.value
                    ?: stringResource(id = R.string.empty_value),
                percentChange = content.percentChange
                    ?.let {
                        // Only CirculatingSupply wraps the percentage in the
                        // circulating_supply_percentage format string; other entries with this
                        // content show the raw text.
                        if (statsEntry is StatsEntry.CirculatingSupply) {
                            stringResource(id = R.string.circulating_supply_percentage, it)
                        } else {
                            it
                        }
                    }
                    ?: stringResource(id = R.string.empty_value),
                action = actionValue,
                onIconClicked = statsEntry.getOnIconClicked(
                    value = content.value,
                    contractAddressCopied = contractAddressCopied,
                    onShowTooltip = onShowTooltip
                )
            )
        }
    }
}

/**
 * Turns an entry's value list into display strings. Only KeyValues and KeySlashedValues content
 * carry values; any other content, or a null or empty list, yields the single empty_value
 * placeholder. Range and Contract entries are reformatted, and every other entry type passes its
 * list through unchanged.
 */
@Composable
private fun processValues(entry: StatsEntry): List<String> {
    // The two safe casts try KeyValues first and then KeySlashedValues, so values stays null for
    // any other content type.
    val values = (entry.content as? StatsEntryContent.KeyValues)?.values
        ?: (entry.content as? StatsEntryContent.KeySlashedValues)?.values
    return if (values.isNullOrEmpty()) {
        listOf(stringResource(id = R.string.empty_value))
    } else {
        when (entry) {
            is StatsEntry.Range -> {
                // first value is the 24h high, second the 24h low
                val mappedValues = values.mapIndexed { index, value ->
                    when (index) {
                        // Values at index 2 or higher map to null and are dropped by
                        // filterNotNull. For example, ["10", "8", "7"] becomes the high string for
                        // "10" and the low string for "8".
                        0 -> stringResource(id = R.string.range_24hr_values_high, value)
                        1 -> stringResource(id = R.string.range_24hr_values_low, value)
                        else -> null
                    }
                }.filterNotNull()
                // Requires both high and low to be present. A one-element list such as ["10"] maps
                // to one string and falls back to the placeholder instead of showing a lone high.
                if (mappedValues.size == 2) {
                    mappedValues
                } else {
                    listOf(stringResource(id = R.string.empty_value))
                }
            }
            is StatsEntry.Contract -> {
                // Only the first value is shown, shortened with abbreviate(4, 6). Any further
                // values of a Contract entry are not displayed.
                listOf(
                    values.firstOrNull()
                        ?.abbreviate(4, 6)
                        ?: stringResource(id = R.string.empty_value)
                )
            }
            else -> {
                values
            }
        }
    }
}

/**
 * Exhaustive when expression, so adding a StatsEntryAction case fails compilation until it is
 * mapped here.
 */
private fun StatsEntryAction.toKeyValueAction(): KeyValueTableRowAction =
    when (this) {
        StatsEntryAction.Copy -> KeyValueTableRowAction.Copy
        StatsEntryAction.Tooltip -> KeyValueTableRowAction.Tooltip
    }

/**
 * Builds the click handler for a row. The context, title and description are read during
 * composition, because LocalContext.current and stringResource are composable reads and cannot be
 * called inside the plain lambda that runs on click.
 */
@Composable
private fun StatsEntry.getOnIconClicked(
    value: String?,
    contractAddressCopied: () -> Unit,
    onShowTooltip: (TooltipInfo) -> Unit
): () -> Unit {
    val context = LocalContext.current
    val entry = this
    val title = getTitle()
    val description = getDescription()
    // The lambda is remembered and rebuilt only when one of these keys changes, so recompositions
    // with equal inputs keep the same handler instance.
    return remember(entry, context, value, contractAddressCopied, onShowTooltip, title, description) {
        {
            // action is nullable; entries without an action still get a handler, and it does
            // nothing when invoked.
            when (entry.action) {
                StatsEntryAction.Copy -> {
                    // The clipboard write happens before contractAddressCopied is called, so the
                    // callback runs only after the copy.
                    context.copyToClipboard(value = value ?: "")
                    contractAddressCopied()
                }
                StatsEntryAction.Tooltip -> {
                    // description is the value resolved through getDescription during composition;
                    // for Contract and Network it resolves to the empty_value string.
                    onShowTooltip(TooltipInfo(title, description))
                }
                else -> {}
            }
        }
    }
}

/**
 * Maps every StatsEntry subtype to its label resource. Because the when is used as a value, adding
 * a subtype breaks compilation here until a label is chosen.
 */
@Composable
fun StatsEntry.getTitle(): String {
    return stringResource(
        id = when (this) {
            is StatsEntry.AllTimeHigh -> R.string.all_time_high
            is StatsEntry.AllTimeLow -> R.string.all_time_low
            is StatsEntry.CirculatingSupply -> R.string.circulating_supply
            is StatsEntry.Contract -> R.string.common_contract
            is StatsEntry.FDVTVLRatio -> R.string.fdv_to_tvl_ratio
            is StatsEntry.FullyDilutedValuation -> R.string.fully_diluted_valuation
            is StatsEntry.GenesisDate -> R.string.genesis_date
            is StatsEntry.MarketCap -> R.string.market_cap
            is StatsEntry.MarketCapFDVRatio -> R.string.market_cap_fdv_ratio
            is StatsEntry.MarketCapRank -> R.string.market_cap_rank
            is StatsEntry.MarketCapTVLRatio -> R.string.market_cap_to_tvl_ratio
            is StatsEntry.MaxSupply -> R.string.max_supply
            is StatsEntry.Network -> R.string.common_network
            is StatsEntry.Range -> R.string.range_24hr
            is StatsEntry.TotalSupply -> R.string.total_supply
            is StatsEntry.TotalValueLocked -> R.string.total_value_locked
            is StatsEntry.TotalVolume -> R.string.total_volume
        }
    )
}

/**
 * Provides the tooltip text per subtype. Contract and Network have no tooltip text and resolve to
 * empty_value, so a tooltip action on them would show that placeholder.
 */
@Composable
fun StatsEntry.getDescription(): String {
    return stringResource(
        id = when (this) {
            is StatsEntry.AllTimeHigh -> R.string.all_time_high_tooltip
            is StatsEntry.AllTimeLow -> R.string.all_time_low_tooltip
            is StatsEntry.CirculatingSupply -> R.string.circulating_supply_tooltip
            is StatsEntry.Contract -> R.string.empty_value
            is StatsEntry.FDVTVLRatio -> R.string.fdv_to_tvl_ratio_tooltip
            is StatsEntry.FullyDilutedValuation -> R.string.fully_diluted_valuation_tooltip
            is StatsEntry.GenesisDate -> R.string.genesis_date_tooltip
            is StatsEntry.MarketCap -> R.string.market_cap_tooltip
            is StatsEntry.MarketCapFDVRatio -> R.string.market_cap_fdv_ratio_tooltip
            is StatsEntry.MarketCapRank -> R.string.market_cap_rank_tooltip
            is StatsEntry.MarketCapTVLRatio -> R.string.market_cap_to_tvl_ratio_tooltip
            is StatsEntry.MaxSupply -> R.string.max_supply_tooltip
            is StatsEntry.Network -> R.string.empty_value
            is StatsEntry.Range -> R.string.range_24hr_tooltip
            is StatsEntry.TotalSupply -> R.string.total_supply_tooltip
            is StatsEntry.TotalValueLocked -> R.string.total_value_locked_tooltip
            is StatsEntry.TotalVolume -> R.string.total_volume_tooltip
        }
    )
}

/**
 * BasicInfo returns null, which makes StatsTab render its section without a header, only the top
 * spacer.
 */
@Composable
fun Section.getSectionTitle(): String? {
    return when (this) {
        Section.BasicInfo -> null
        Section.MarketMetrics -> stringResource(id = R.string.market_metrics_section)
        Section.PricePerformance -> stringResource(id = R.string.price_performance_section)
        Section.SupplyMetrics -> stringResource(id = R.string.supply_metrics_section)
    }
}

@Preview
@Composable
private fun PricePerformanceTableRow_preview() {
    // Shows the Tooltip title style, a description line and a rising change caption. No click
    // handler is passed, so the row has no onClick.
    PricePerformanceTableRow(
        title = "All time high",
        startDescription = "2024-03-12",
        value = "12 USD",
        change = ValueChange.Up(12.2),
        action = KeyValueTableRowAction.Tooltip,
    )
}

@Preview
@Composable
private fun CirculatingSupplyRow_Preview() {
    // Calls the row directly, so the percentChange text is shown as given, without the
    // circulating-supply format string.
    CirculatingSupplyRow(
        title = "Circulation Supply",
        value = "19M BTC",
        percentChange = "12.2% of max supply",
        action = KeyValueTableRowAction.Tooltip,
    )
}

@Composable
@Preview
private fun StatsTabEmptyState_Preview() {
    // With null sections the tab shows the progress bar followed by the empty footer.
    StatsTab(
        sections = null,
        contractAddressCopied = {},
        onShowTooltip = {},
        footer = { }
    )
}
