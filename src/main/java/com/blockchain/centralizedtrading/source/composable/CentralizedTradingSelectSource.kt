/*
 * Shows a sheet for picking what a centralized trade is paid with, then hands the pick back to the
 * previous screen. The current context starts as initialContext and is kept in remembered state.
 * The context decides which sections render: cash and stablecoins, linked payment methods, crypto
 * assets, linkable payment methods, and an "other payment methods" row. Every selection is
 * JSON-encoded and stored as a navigation result under CENTRALIZED_TRADING_SOURCE, after which
 * close runs. Tapping the other-methods row widens the context to SHOW_ALL and scrolls back to the
 * top.
 */
package com.blockchain.centralizedtrading.source.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.DpSize
import com.blockchain.centralizedtrading.common.CentralizedTradingAssetSelection
import com.blockchain.centralizedtrading.common.CentralizedTradingAssetSelection.PaymentMethod
import com.blockchain.centralizedtrading.source.CentralizedTradingSourceContext
import com.blockchain.centralizedtrading.source.cashandstablecoins.composable.CashAndStableCoinsTradeSource
import com.blockchain.centralizedtrading.source.crypto.composable.CentralizedTradingSourceCryptoAssets
import com.blockchain.centralizedtrading.source.linkablemethods.CentralizedTradingLinkablePaymentMethods
import com.blockchain.centralizedtrading.source.linkedmethods.CentralizedTradingLinkedPaymentMethods
import com.blockchain.chrome.localNavControllerProvider
import com.blockchain.chrome.setResult
import com.blockchain.componentlib.card.GroupedItemsContainer
import com.blockchain.componentlib.icons.ChevronRight
import com.blockchain.componentlib.icons.Icons
import com.blockchain.componentlib.icons.Wallet
import com.blockchain.componentlib.icons.withBackground
import com.blockchain.componentlib.sheets.SheetHeader
import com.blockchain.componentlib.tablerow.DefaultTableRow
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.appColors
import com.blockchain.stringResources.R
import kotlinx.coroutines.launch
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * Key for the navigation result; the reader must use the same key and decode the JSON back into
 * CentralizedTradingAssetSelection.
 */
const val CENTRALIZED_TRADING_SOURCE = "CENTRALIZED_TRADING_SOURCE"

@Composable
fun CentralizedTradingSelectSource(
    initialContext: CentralizedTradingSourceContext,
    close: () -> Unit
) {
    val navController = localNavControllerProvider.current
    // Remembered so the child sections receive the same lambda across recompositions; it is
    // rebuilt only when navController or close change. The result is set before close runs, so it
    // is already stored when this sheet is dismissed.
    val onItemSelected: (CentralizedTradingAssetSelection) -> Unit = remember(navController, close) {
        { item ->
            navController.setResult(CENTRALIZED_TRADING_SOURCE, Json.encodeToString(item))
            close()
        }
    }
    // Plain remember with no key, so a new initialContext passed in later is ignored while this
    // stays in composition. Because it is not rememberSaveable, the widened context is lost on
    // configuration change.
    val asset: MutableState<CentralizedTradingSourceContext> = remember {
        mutableStateOf(initialContext)
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(appColors.background),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        SheetHeader(
            title = stringResource(R.string.pay_with),
            onClosePress = close
        )

        val scrollState = rememberScrollState()
        val coroutineScope = rememberCoroutineScope()
        Column(
            modifier = Modifier
                .padding(AppTheme.dimensions.smallSpacing)
                .verticalScroll(scrollState),
            verticalArrangement = Arrangement.spacedBy(AppTheme.dimensions.smallSpacing),
            horizontalAlignment = Alignment.Start
        ) {
            // Each section checks membership on its own, and sections render in this order.
            // Example: with CASH_STABLECOINS_ONLY, the page shows cash and stablecoins, linked
            // methods, linkable methods and the other-methods row, but not crypto.
            if (listOf(
                    CentralizedTradingSourceContext.SHOW_ALL,
                    CentralizedTradingSourceContext.CASH_STABLECOINS_ONLY
                ).contains(asset.value)
            ) {
                CashAndStableCoinsTradeSource(onItemSelected = onItemSelected)
            }

            if (listOf(
                    CentralizedTradingSourceContext.SHOW_ALL,
                    CentralizedTradingSourceContext.CASH_STABLECOINS_ONLY
                ).contains(asset.value)
            ) {
                // Linked method ids are wrapped in PaymentMethod so they go through the same
                // result path as asset picks.
                CentralizedTradingLinkedPaymentMethods(
                    paymentMethodSelected = remember(onItemSelected) {
                        { paymentMethodId: String -> onItemSelected(PaymentMethod(paymentMethodId)) }
                    }
                )
            }

            if (listOf(
                    CentralizedTradingSourceContext.SHOW_ALL,
                    CentralizedTradingSourceContext.CRYPTO_ONLY
                ).contains(asset.value)
            ) {
                // includeStableCoins is true only under CRYPTO_ONLY. Under SHOW_ALL it is false,
                // and the cash and stablecoins section is shown alongside.
                CentralizedTradingSourceCryptoAssets(
                    includeStableCoins = asset.value == CentralizedTradingSourceContext.CRYPTO_ONLY,
                    onSelected = onItemSelected
                )
            }

            if (listOf(
                    CentralizedTradingSourceContext.SHOW_ALL,
                    CentralizedTradingSourceContext.CASH_STABLECOINS_ONLY
                ).contains(asset.value)
            ) {
                // Uses the same id-to-PaymentMethod wrapping as the linked methods, with its own
                // remembered lambda.
                CentralizedTradingLinkablePaymentMethods(
                    paymentMethodSelected = remember(onItemSelected) {
                        { paymentMethodId: String -> onItemSelected(PaymentMethod(paymentMethodId)) }
                    }
                )
            }

            // Shown only while the list is narrowed; under SHOW_ALL every section is already
            // visible, so the row is hidden.
            if (listOf(
                    CentralizedTradingSourceContext.CASH_STABLECOINS_ONLY,
                    CentralizedTradingSourceContext.CRYPTO_ONLY
                ).contains(asset.value)
            ) {
                GroupedItemsContainer {
                    DefaultTableRow(
                        primaryText = stringResource(R.string.other_payment_methods),
                        onClick = remember(coroutineScope, scrollState) {
                            {
                                // Writing the state recomposes the column with all sections.
                                asset.value = CentralizedTradingSourceContext.SHOW_ALL
                                // scrollTo is a suspend function, so it runs in the composition's
                                // coroutine scope; this keeps the newly shown top sections in view
                                // after the list grows.
                                coroutineScope.launch {
                                    scrollState.scrollTo(0)
                                }
                            }
                        },
                        testTag = "SELECT_OTHER_METHODS",
                        startImageResource = Icons.Filled.Wallet
                            .withTint(appColors.title)
                            .withBackground(
                                appColors.background,
                                DpSize(AppTheme.dimensions.mediumSpacing, AppTheme.dimensions.mediumSpacing),
                                AppTheme.dimensions.largeSpacing
                            ),
                        endImageResource = Icons.ChevronRight.withTint(appColors.title)
                    )
                }
            }
        }
    }
}
