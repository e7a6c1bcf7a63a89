/*
 * Shows a sheet that lists order types with their eligibility, lets the user pick one and hands
 * the pick back through the navigation back stack as a JSON string under UPDATED_ORDER_TYPE. The
 * entry composable gets a view model built with the current selection, renders its state and
 * forwards new picks as intents. The model answers with navigation events: it either returns an
 * option directly or opens a recurring-buy frequency picker. That picker's frequency arrives on
 * the current back stack entry and is returned the same way, wrapped as a RecurringBuy option.
 */
package com.blockchain.centralizedtrading.ordertype.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.flowWithLifecycle

import com.blockchain.centralizedtrading.common.title
import com.blockchain.centralizedtrading.common.description
import com.blockchain.centralizedtrading.common.icon
import com.blockchain.centralizedtrading.domain.CentralizedTradingOrderType
import com.blockchain.centralizedtrading.domain.CentralizedTradingOrderTypeOption
import com.blockchain.centralizedtrading.navigation.toSelectRecurringBuy
import com.blockchain.centralizedtrading.ordertype.CentralizedTradingOrderTypeEligibility
import com.blockchain.centralizedtrading.ordertype.CentralizedTradingOrderTypeIntent
import com.blockchain.centralizedtrading.ordertype.CentralizedTradingOrderTypeNavigation
import com.blockchain.centralizedtrading.ordertype.CentralizedTradingOrderTypeViewModel
import com.blockchain.chrome.LocalNavControllerProvider
import com.blockchain.chrome.setResult
import com.blockchain.componentlib.icons.Check
import com.blockchain.componentlib.icons.Icons
import com.blockchain.componentlib.lazylist.roundedCornersItems
import com.blockchain.componentlib.sheets.SheetHeader
import com.blockchain.componentlib.tablerow.DefaultTableRow
import com.blockchain.componentlib.theme.AppColors
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.utils.collectAsStateLifecycleAware
import com.blockchain.core.recurringbuy.domain.model.RecurringBuyFrequency
import com.blockchain.koin.payloadScope
import com.blockchain.presentation.backstack.CollectStateUpdates
import com.blockchain.stringResources.R

import kotlinx.coroutines.flow.collectLatest
import kotlinx.serialization.json.Json

import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

/**
 * Key for the encoded option on the back stack; the reading side must use this key and decode with
 * the CentralizedTradingOrderTypeOption serializer.
 */
const val UPDATED_ORDER_TYPE = "UPDATED_ORDER_TYPE"

@Composable
fun CentralizedTradingOrderType(
    selected: CentralizedTradingOrderType,
    close: () -> Unit
) {
    val backStack = LocalNavControllerProvider.current
    // Encodes the option with its generated serializer so it travels as a string result, stores
    // it, and only then closes the sheet.
    fun onResult(option: CentralizedTradingOrderTypeOption) {
        backStack.setResult(
            UPDATED_ORDER_TYPE,
            Json.encodeToString(
                CentralizedTradingOrderTypeOption.serializer(),
                option
            )
        )
        close()
    }

    // The view model comes from the Koin payload scope and receives the current selection as its
    // constructor parameter.
    koinViewModel<CentralizedTradingOrderTypeViewModel>(
        scope = payloadScope,
        parameters = { parametersOf(selected) }
    ).also { model ->
        val viewState = model.viewState.collectAsStateLifecycleAware()

        val lifecycleOwner = LocalLifecycleOwner.current
        // Remembered per flow and lifecycle owner so the lifecycle-bound wrapper is not rebuilt on
        // each recomposition; events are delivered only while the owner is at least STARTED.
        val navLifecycleAware = remember(model.navigationEventFlow, lifecycleOwner) {
            model.navigationEventFlow
                .flowWithLifecycle(lifecycleOwner.lifecycle, Lifecycle.State.STARTED)
        }

        // Keyed on the model so collection restarts only if a different model instance appears;
        // collectLatest drops the handling of an event when a newer one arrives.
        LaunchedEffect(model) {
            navLifecycleAware.collectLatest {
                // SetResult ends the sheet at once; SelectRecurringBuy defers the answer until the
                // frequency picker reports back through the collector below.
                when (it) {
                    is CentralizedTradingOrderTypeNavigation.SetResult -> onResult(
                        option = it.option
                    )

                    is CentralizedTradingOrderTypeNavigation.SelectRecurringBuy -> backStack.toSelectRecurringBuy(
                        it.source,
                        null
                    )
                }
            }
        }

        CentralizedTradingOrderTypeScreen(
            options = viewState.value.orderTypes,
            selected = selected,
            onSelected = {
                if (it != selected) {
                    // Only a type different from the current one reaches the model, which decides
                    // whether to return it or ask for a frequency.
                    model.onIntent(
                        CentralizedTradingOrderTypeIntent.TypeSelected(it)
                    )
                } else {
                    // Tapping the current type, such as Single when Single is selected, closes the
                    // sheet without setting any result.
                    close()
                }
            },
            onDismiss = close
        )
    }

    // Waits for a RecurringBuyFrequency stored under this key on the current entry; when there is
    // no current entry nothing is collected.
    backStack.currentBackStackEntry?.let { entry ->
        CollectStateUpdates(
            entry,
            "UPDATED_RECURRING_BUY_FREQUENCY"
        ) { frequency: RecurringBuyFrequency ->
            onResult(
                option = CentralizedTradingOrderTypeOption.RecurringBuy(
                    frequency
                )
            )
        }
    }
}

/**
 * Draws the header and one row per key of options, in the map's iteration order, marking the row
 * equal to selected.
 */
@Composable
private fun CentralizedTradingOrderTypeScreen(
    options: Map<CentralizedTradingOrderType, CentralizedTradingOrderTypeEligibility>,
    selected: CentralizedTradingOrderType?,
    onSelected: (CentralizedTradingOrderType) -> Unit,
    onDismiss: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(AppColors.background),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        SheetHeader(
            title = stringResource(R.string.order_type),
            onClosePress = onDismiss
        )

        LazyColumn(
            modifier = Modifier
                .padding(
                    start = AppTheme.dimensions.smallSpacing,
                    top = AppTheme.dimensions.tinySpacing,
                    end = AppTheme.dimensions.smallSpacing,
                    bottom = AppTheme.dimensions.smallSpacing
                )
        ) {
            roundedCornersItems(
                items = options.keys.toList()
            ) { type ->
                val isSelected = type == selected
                // The key comes from options.keys, so the lookup cannot miss.
                val eligibility = options[type]!!
                OrderType(
                    type = type,
                    isSelected = isSelected,
                    eligibility = eligibility,
                    onClick = {
                        onSelected(type)
                    }
                )
            }
        }
    }
}

/**
 * Renders one row: a fixed test tag per type, text and icon from the type's helpers, and a check
 * mark when selected. Only an Eligible row gets a click handler; any other eligibility gets a null
 * onClick and is drawn at half opacity.
 */
@Composable
private fun OrderType(
    type: CentralizedTradingOrderType,
    isSelected: Boolean,
    eligibility: CentralizedTradingOrderTypeEligibility,
    onClick: () -> Unit
) {
    DefaultTableRow(
        testTag = when (type) {
            CentralizedTradingOrderType.Single -> "MARKET_ORDER"
            CentralizedTradingOrderType.Recurring -> "RECURRING_ORDER"
            CentralizedTradingOrderType.AdvTrading -> "LIMIT_ORDER"
        },
        primaryText = type.title(),
        secondaryText = type.description(eligibility = eligibility),
        onClick = (eligibility as? CentralizedTradingOrderTypeEligibility.Eligible)?.let { onClick },
        startImageResource = type.icon(isSelected),
        endImageResource = if (isSelected) {
            Icons.Check.withTint(AppColors.success)
        } else {
            null
        },
        modifier = Modifier.alpha(
            when (eligibility) {
                is CentralizedTradingOrderTypeEligibility.Eligible -> 1f
                else -> 0.5f
            }
        )
    )
}

/**
 * Preview with all three types eligible and Single selected.
 */
@Composable
@Preview
private fun PreviewCentralizedTradingOrderTypeScreen() {
    CentralizedTradingOrderTypeScreen(
        options = mapOf(
            CentralizedTradingOrderType.Single to CentralizedTradingOrderTypeEligibility.Eligible,
            CentralizedTradingOrderType.Recurring to CentralizedTradingOrderTypeEligibility.Eligible,
            CentralizedTradingOrderType.AdvTrading to CentralizedTradingOrderTypeEligibility.Eligible
        ),
        selected = CentralizedTradingOrderType.Single,
        onSelected = {},
        onDismiss = {}
    )
}
