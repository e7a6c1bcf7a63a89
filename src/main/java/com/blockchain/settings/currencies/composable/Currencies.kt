/*
 * Renders a currency picker sheet: a flat header with a close action above a body that switches on
 * the load state of the currency list. While loading it shows a shimmer placeholder, on error a
 * warning card, and with data a lazy list of selectable rows. The caller owns all selection and
 * progress state, passing the selected and in-progress currencies in and receiving taps through
 * onItemClick, so the screen holds no state of its own.
 */
package com.blockchain.settings.currencies.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.blockchain.componentlib.alert.AlertType
import com.blockchain.componentlib.alert.CardAlert
import com.blockchain.componentlib.lazylist.roundedCornersItems
import com.blockchain.componentlib.sheets.SheetFlatHeader
import com.blockchain.componentlib.system.ShimmerLoadingCard
import com.blockchain.componentlib.tablerow.SelectableTableRow
import com.blockchain.componentlib.tablerow.SelectableTableRowState
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.appColors
import com.blockchain.data.DataResource
import com.blockchain.stringResources.R
import info.blockchain.balance.FiatCurrency

/**
 * Stateless: a tap only calls onItemClick, and rows change state only when the caller recomposes
 * with new selectedCurrency or loadingForCurrency values.
 */
@Composable
fun CurrenciesScreen(
    title: String,
    resource: DataResource<List<FiatCurrency>>,
    selectedCurrency: FiatCurrency?,
    loadingForCurrency: FiatCurrency?,
    onItemClick: (FiatCurrency) -> Unit,
    onBackClick: () -> Unit
) {
    Column(
        modifier = Modifier
            .background(appColors.background)
            .padding(
                top = AppTheme.dimensions.tinySpacing
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The header's close action is wired to onBackClick, so closing and going back are the
        // same event for the caller.
        SheetFlatHeader(title = title, onCloseClick = onBackClick)

        Column(
            modifier = Modifier
                .padding(AppTheme.dimensions.smallSpacing)
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            when (resource) {
                DataResource.Loading -> {
                    // Three placeholder rows without end blocks stand in for the list until data
                    // arrives.
                    ShimmerLoadingCard(rowCount = 3, showEndBlocks = false)
                }

                is DataResource.Data -> {
                    with(resource.data) {
                        // the selected currency is moved to the top of the list
                        val items =
                            if (selectedCurrency != null && contains(selectedCurrency)) {
                                // For [USD, EUR, GBP] with EUR selected, this yields [EUR, USD,
                                // GBP]; minus drops only the first equal element, so the rest keep
                                // their order.
                                listOf(selectedCurrency) + minus(selectedCurrency)
                            } else {
                                // With no selection, or one not in the list, the list is shown in
                                // its given order.
                                this
                            }
                        LazyColumn {
                            roundedCornersItems(
                                items = items,
                                content = { currency ->
                                    SelectableTableRow(
                                        title = currency.name,
                                        subtitle = currency.symbol,
                                        state = when {
                                            // Selected is tested before Loading, so a currency
                                            // that is both shows as Selected; matching is by
                                            // symbol rather than object equality.
                                            currency.symbol == selectedCurrency?.symbol -> SelectableTableRowState.Selected
                                            currency.symbol == loadingForCurrency?.symbol -> SelectableTableRowState.Loading
                                            else -> SelectableTableRowState.Idle
                                        },
                                        onClick = {
                                            onItemClick(currency)
                                        }
                                    )
                                }
                            )
                        }
                    }
                }

                is DataResource.Error -> {
                    // The card cannot be dismissed and offers no retry, so it stays until the
                    // caller supplies a different resource.
                    CardAlert(
                        title = stringResource(id = R.string.currencies_load_error),
                        alertType = AlertType.Warning,
                        isDismissable = false
                    )
                }
            }
        }
    }
}
