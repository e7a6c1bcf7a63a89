/*
 * Renders the lending dashboard's key-info block: a heading, a grouped list of table rows for
 * currencies, LTV limits, interest rates and borrow limits, and then an FAQ paragraph with a
 * learn-more button. LendingKeyInfo picks which rate rows to show from the nullable fields and
 * flags on LendingKeyInfoData. The tiered, single and optimized rate rows all build their
 * right-hand value column through LendingKeyInfoInterestRateEndValue and LendingKeyInfoEndValue.
 * Those rows read their required rates with requireNotNull, so each rate must be non-null whenever
 * its branch is composed. Two previews render tiered and single-rate variants built from
 * previewTieredKeyInfoData.
 */
package com.blockchain.lending.presentation.dashboard.keyinfo

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import com.blockchain.componentlib.basic.ExtraInfoText
import com.blockchain.componentlib.basic.InfoSheetData
import com.blockchain.componentlib.button.MinimalPrimaryButton
import com.blockchain.componentlib.card.GroupedItemsContainer
import com.blockchain.componentlib.tablerow.FlexibleTableRow
import com.blockchain.componentlib.tablerow.KeyValueTableRow
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.utils.clickableNoEffect
import com.blockchain.componentlib.utils.dottedUnderline
import com.blockchain.componentlib.utils.openUrl
import com.blockchain.lending.LendingLimits
import com.blockchain.lending.presentation.dashboard.LendingKeyInfoData
import com.blockchain.lending.presentation.dashboard.toLtvThresholdPercent
import com.blockchain.presentation.preview.PreviewBTC
import com.blockchain.presentation.preview.PreviewETH
import com.blockchain.presentation.preview.previewUSDAmount
import com.blockchain.stringResources.R
import com.blockchain.utils.formatPercent
import java.text.DecimalFormat

/**
 * The pattern "#.#" keeps at most one fractional digit and drops a zero fraction, so 30.0 formats
 * as "30" and 42.56 as "42.6". The decimal separator follows the default locale at the time the
 * formatter is created.
 */
val ltvThresholdFormat: DecimalFormat = DecimalFormat("#.#")

@Composable
fun LendingKeyInfo(
    data: LendingKeyInfoData,
    onLearnMoreClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = stringResource(R.string.key_info),
            style = AppTheme.typography.body3,
            color = AppTheme.colors.title,
        )

        Spacer(modifier = Modifier.size(AppTheme.dimensions.verySmallSpacing))

        GroupedItemsContainer {
            // Tickers are joined with ", ", so an empty currency list gives an empty value string
            // rather than hiding the row.
            KeyValueTableRow(
                key = stringResource(id = R.string.loan_currencies),
                value = data.loanCurrencies.joinToString(", ") { it.displayTicker },
            )
            KeyValueTableRow(
                key = stringResource(R.string.supported_collaterals),
                value = data.collateralCurrencies.joinToString(", ") { it.displayTicker },
            )
            KeyValueTableRow(
                key = stringResource(R.string.max_initial_ltv),
                value = formatPercent(data.initialLtv),
                infoSheetData = InfoSheetData(
                    title = stringResource(R.string.max_initial_ltv),
                    description = stringResource(R.string.max_initial_ltv_description),
                ),
            )
            // The rate rows appear only when lowestInterestRate is set. hasTieredRates then picks
            // the tiered row, which needs variableInterestRate, or the single row, which needs
            // lowestInterestRate.
            if (data.lowestInterestRate != null) {
                if (data.hasTieredRates) {
                    LendingKeyInfoTieredInterestRateRow(data = data)
                } else {
                    LendingKeyInfoSingleInterestRateRow(data = data)
                }
            }
            // The optimized row is independent of the rate rows above and shows whenever
            // optimizedRate is non-null, even if lowestInterestRate is null.
            if (data.optimizedRate != null) {
                LendingKeyInfoOptimizedRateRow(data = data)
            }
            KeyValueTableRow(
                key = stringResource(R.string.liquidation_ltv),
                value = formatPercent(data.liquidationLtv),
                infoSheetData = InfoSheetData(
                    title = stringResource(R.string.liquidation_ltv),
                    description = stringResource(R.string.liquidation_ltv_description),
                ),
            )
            // The min and max rows print the borrowLimits amounts with their currency symbol.
            // There is no check that min is below max.
            KeyValueTableRow(
                key = stringResource(R.string.min_loan_amount),
                value = data.borrowLimits.min.toStringWithSymbol(),
            )
            KeyValueTableRow(
                key = stringResource(R.string.max_loan_amount),
                value = data.borrowLimits.max.toStringWithSymbol(),
            )
        }

        Spacer(modifier = Modifier.size(AppTheme.dimensions.standardSpacing))

        Text(
            text = stringResource(R.string.lending_key_info_faq),
            style = AppTheme.typography.paragraph2,
            color = AppTheme.colors.body,
        )

        Spacer(modifier = Modifier.size(AppTheme.dimensions.tinySpacing))

        // The button only forwards the click, so the caller decides what "learn more" opens.
        MinimalPrimaryButton(
            text = stringResource(R.string.common_learn_more),
            onClick = onLearnMoreClick,
        )
    }
}

@Composable
@Preview(showBackground = true)
private fun PreviewLendingKeyInfoTieredRates() {
    LendingKeyInfo(
        data = previewTieredKeyInfoData(),
        onLearnMoreClick = {},
    )
}

@Composable
@Preview(showBackground = true)
private fun PreviewLendingKeyInfoSingleRate() {
    // Starts from the tiered data and clears the variable and optimized fields, which hides the
    // optimized row. It also turns off both the multiple-rate and loan-size flags.
    val data = previewTieredKeyInfoData().copy(
        lowestInterestRate = 8.9,
        variableInterestRate = null,
        hasMultipleInterestRates = false,
        hasLoanSizeTiers = false,
        optimizedRate = null,
        optimizedRateLtvThreshold = null,
    )
    LendingKeyInfo(
        data = data,
        onLearnMoreClick = {},
    )
}

/**
 * Both borrow limits use the same preview amount, so the min and max rows show identical values in
 * previews.
 */
fun previewTieredKeyInfoData(): LendingKeyInfoData {
    return LendingKeyInfoData(
        loanCurrencies = listOf(PreviewBTC, PreviewETH),
        collateralCurrencies = listOf(PreviewBTC, PreviewETH),
        initialLtv = 50.0,
        liquidationLtv = 95.0,
        lowestInterestRate = 8.9,
        variableInterestRate = 8.9,
        hasMultipleInterestRates = true,
        hasLoanSizeTiers = true,
        optimizedRate = 1.9,
        optimizedRateLtvThreshold = 30.0,
        borrowLimits = LendingLimits(
            min = previewUSDAmount,
            max = previewUSDAmount,
        ),
    )
}

@Composable
private fun LendingKeyInfoSingleInterestRateRow(
    data: LendingKeyInfoData,
) {
    // LendingKeyInfo composes this row only after checking that lowestInterestRate is non-null, so
    // requireNotNull does not throw when called from there.
    val lowestRate = requireNotNull(data.lowestInterestRate).toDouble()

    // With loan-size tiers, a flexible row adds the "based on loan size" caption and its tooltip.
    // Without tiers, a plain key/value row is used, and multiple rates wrap the percent in
    // interest_rate_from; for example, 8.9 becomes formatPercent(8.9) inside that string.
    if (data.hasLoanSizeTiers) {
        LendingKeyInfoInterestRateRow(
            lowestRate = lowestRate,
            hasMultipleRates = data.hasMultipleInterestRates,
            showLoanSizeAnnotation = true,
        )
    } else {
        KeyValueTableRow(
            key = stringResource(R.string.interest_rate),
            value = if (data.hasMultipleInterestRates) {
                stringResource(
                    R.string.interest_rate_from,
                    formatPercent(lowestRate),
                )
            } else {
                formatPercent(lowestRate)
            },
        )
    }
}

@Composable
private fun LendingKeyInfoTieredInterestRateRow(
    data: LendingKeyInfoData,
) {
    // LendingKeyInfo does not check variableInterestRate, so requireNotNull throws
    // IllegalArgumentException if it is null when hasTieredRates selects this row.
    val variableRate = requireNotNull(data.variableInterestRate).toDouble()
    // A null threshold makes the title a plain Text with no info sheet. Otherwise the formatted
    // threshold is passed as the format argument to both the sheet title and the sheet
    // description.
    val ltvThresholdString = data.optimizedRateLtvThreshold?.formatLtvThresholdArg()

    // Both title variants use weight(1f), so the title takes the width left over by the
    // end-aligned value column.
    FlexibleTableRow(
        contentPadding = PaddingValues(AppTheme.dimensions.smallSpacing),
        title = {
            ltvThresholdString?.let { thresholdStr ->
                ExtraInfoText(
                    text = stringResource(R.string.interest_rate),
                    infoSheetData = InfoSheetData(
                        title = stringResource(R.string.borrow_variable_rate_title, thresholdStr),
                        description = stringResource(R.string.borrow_variable_rate_description, thresholdStr),
                    ),
                    modifier = Modifier.weight(1f),
                    color = AppTheme.colors.title,
                    style = AppTheme.typography.paragraph3,
                )
            } ?: Text(
                text = stringResource(R.string.interest_rate),
                color = AppTheme.colors.title,
                modifier = Modifier.weight(1f),
                style = AppTheme.typography.paragraph3,
            )
        },
        value = {
            LendingKeyInfoInterestRateEndValue(
                variableRate = variableRate,
                hasMultipleRates = data.hasMultipleInterestRates,
                hasLoanSizeTiers = data.hasLoanSizeTiers,
                loanSizeTooltipInfo = InfoSheetData(
                    title = stringResource(R.string.variable_based_on_loan_size_title),
                    description = stringResource(R.string.variable_based_on_loan_size_description),
                ),
            )
        },
    )
}

@Composable
private fun LendingKeyInfoOptimizedRateRow(
    data: LendingKeyInfoData,
) {
    // The context is read during composition because LocalContext.current cannot be read inside
    // the later click callback, which runs outside composition.
    val context = LocalContext.current
    // LendingKeyInfo composes this row only when optimizedRate is non-null, which keeps
    // requireNotNull from throwing on that path.
    val optimizedRate = requireNotNull(data.optimizedRate).toDouble()
    val ltvThresholdString = data.optimizedRateLtvThreshold?.formatLtvThresholdArg()

    // This row passes onClick to LendingKeyInfoEndValue, so its caption is drawn as clickable,
    // dotted-underlined text instead of an info-sheet caption.
    FlexibleTableRow(
        contentPadding = PaddingValues(AppTheme.dimensions.smallSpacing),
        title = {
            ltvThresholdString?.let { thresholdStr ->
                ExtraInfoText(
                    text = stringResource(R.string.borrow_optimized_rate),
                    infoSheetData = InfoSheetData(
                        title = stringResource(R.string.borrow_optimized_rate_title, thresholdStr),
                        description = stringResource(R.string.borrow_optimized_rate_description, thresholdStr),
                    ),
                    modifier = Modifier.weight(1f),
                    color = AppTheme.colors.title,
                    style = AppTheme.typography.paragraph3,
                )
            } ?: Text(
                text = stringResource(R.string.borrow_optimized_rate),
                color = AppTheme.colors.title,
                modifier = Modifier.weight(1f),
                style = AppTheme.typography.paragraph3,
            )
        },
        value = {
            LendingKeyInfoEndValue(
                value = formatPercent(optimizedRate),
                detail = stringResource(R.string.learn_how_to_get_it),
                onClick = {
                    context.openUrl("https://support.lender.example/hc/en-us/articles/27406592182940")
                },
            )
        },
    )
}

/**
 * Used only by the single-rate path when loan-size tiers exist. Unlike the tiered row, its title
 * never carries an info sheet. lowestRate is passed through as variableRate, so the displayed
 * figure is the lowest rate.
 */
@Composable
private fun LendingKeyInfoInterestRateRow(
    lowestRate: Double,
    hasMultipleRates: Boolean,
    showLoanSizeAnnotation: Boolean,
) {
    val loanSizeTooltipInfo = InfoSheetData(
        title = stringResource(R.string.variable_based_on_loan_size_title),
        description = stringResource(R.string.variable_based_on_loan_size_description),
    )
    FlexibleTableRow(
        contentPadding = PaddingValues(AppTheme.dimensions.smallSpacing),
        title = {
            Text(
                text = stringResource(R.string.interest_rate),
                color = AppTheme.colors.title,
                modifier = Modifier.weight(1f),
                style = AppTheme.typography.paragraph3,
            )
        },
        value = {
            LendingKeyInfoInterestRateEndValue(
                variableRate = lowestRate,
                hasMultipleRates = hasMultipleRates,
                hasLoanSizeTiers = showLoanSizeAnnotation,
                loanSizeTooltipInfo = loanSizeTooltipInfo,
            )
        },
    )
}

/**
 * hasMultipleRates wraps the percent in interest_rate_from. hasLoanSizeTiers adds the caption and
 * the tooltip together, so this path never shows the caption without its info sheet.
 */
@Composable
private fun LendingKeyInfoInterestRateEndValue(
    variableRate: Double,
    hasMultipleRates: Boolean,
    hasLoanSizeTiers: Boolean,
    loanSizeTooltipInfo: InfoSheetData,
) {
    LendingKeyInfoEndValue(
        value = if (hasMultipleRates) {
            stringResource(
                id = R.string.interest_rate_from,
                formatArgs = arrayOf(formatPercent(variableRate)),
            )
        } else {
            formatPercent(variableRate)
        },
        detail = if (hasLoanSizeTiers) {
            stringResource(
                id = R.string.based_on_loan_size,
            )
        } else {
            null
        },
        info = if (hasLoanSizeTiers) {
            loanSizeTooltipInfo
        } else {
            null
        },
    )
}

/**
 * Stacks the value above an optional caption, both aligned to the end. A null detail shows only
 * the value. For the caption, onClick wins over info when both are given; info gives an info-sheet
 * caption; with neither, the caption is plain text.
 */
@Composable
private fun LendingKeyInfoEndValue(
    value: String,
    detail: String? = null,
    info: InfoSheetData? = null,
    onClick: (() -> Unit)? = null,
) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.End,
    ) {
        Text(
            text = value,
            color = AppTheme.colors.title,
            style = AppTheme.typography.paragraph3,
            textAlign = TextAlign.End,
        )
        if (detail != null) {
            if (onClick != null) {
                // remember keeps the layout result across recompositions. It starts as null until
                // the first layout, and then onTextLayout stores it for dottedUnderline to read.
                val layoutResultState = remember { mutableStateOf<TextLayoutResult?>(null) }
                Text(
                    text = detail,
                    color = AppTheme.colors.body,
                    style = AppTheme.typography.caption2,
                    textAlign = TextAlign.End,
                    onTextLayout = { layoutResultState.value = it },
                    modifier = Modifier
                        .dottedUnderline(layoutResultState, AppTheme.colors.body)
                        .clickableNoEffect(onClick = onClick),
                )
            } else if (info != null) {
                // Unlike the other two caption branches, this one passes no textAlign. Its
                // alignment comes only from the column's end alignment.
                ExtraInfoText(
                    text = detail,
                    infoSheetData = info,
                    color = AppTheme.colors.body,
                    style = AppTheme.typography.caption2,
                )
            } else {
                Text(
                    text = detail,
                    color = AppTheme.colors.body,
                    style = AppTheme.typography.caption2,
                    textAlign = TextAlign.End,
                )
            }
        }
    }
}

// Formats the LTV threshold as the percentage argument used in the rate info sheets.
fun Double.formatLtvThresholdArg(): String =
    ltvThresholdFormat.format(toLtvThresholdPercent())
