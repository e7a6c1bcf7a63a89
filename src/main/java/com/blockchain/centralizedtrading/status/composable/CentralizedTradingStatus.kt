package com.blockchain.centralizedtrading.status.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.blockchain.analytics.Analytics
import com.blockchain.analytics.DeepLinkAnalytics
import com.blockchain.centralizedtrading.domain.CentralizedTradingOrderDirection
import com.blockchain.centralizedtrading.domain.CentralizedTradingOrderTypeOption
import com.blockchain.centralizedtrading.status.CentralizedTradingOrderStateUi
import com.blockchain.centralizedtrading.status.CentralizedTradingStatusIntent
import com.blockchain.centralizedtrading.status.CentralizedTradingStatusViewModel
import com.blockchain.chrome.navigation.LocalBlockchainFeatureNavigation
import com.blockchain.commonarch.presentation.mvi_v2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mviv2.compose.bindViewModel
import com.blockchain.componentlib.button.PrimaryButton
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.data.DataResource
import com.blockchain.data.dataOrNull
import com.blockchain.koin.payloadScope
import com.blockchain.paymentmethods.card.verification.VerificationGooglePay
import com.blockchain.stringResources.R
import com.blockchain.transactions.buy.status.composable.GooglePayConfirmationResult
import java.math.BigDecimal
import kotlinx.coroutines.launch
import org.koin.compose.koinInject
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

/**
 * The order placed on the quote: in progress, done (what was bought, sold or swapped for) or failed;
 * Done asks the view model what the trade leads to (its cross-sell prompt, else the flow closes),
 * Try again goes back to the amount.
 */
@Composable
fun CentralizedTradingStatus(
    quoteId: String,
    amountReceived: BigDecimal,
    selectedOrderType: CentralizedTradingOrderTypeOption,
    onBack: () -> Unit,
    onGoHome: () -> Unit,
    isFirstBuy: Boolean,
) {
    val viewModel: CentralizedTradingStatusViewModel = koinViewModel(scope = payloadScope, key = quoteId) {
        parametersOf(quoteId, amountReceived, selectedOrderType)
    }
    val navigation = LocalBlockchainFeatureNavigation.current
    val deepLinkAnalytics: DeepLinkAnalytics = koinInject()
    val analytics: Analytics = koinInject()
    val googlePayInfoJson = remember { mutableStateOf<String?>(null) }
    val scope = rememberCoroutineScope()
    bindViewModel(viewModel, ModelConfigArgs.NoArgs) { event ->
        scope.launch {
            onNavigationEvent(event, navigation, onGoHome, isFirstBuy, deepLinkAnalytics, analytics, googlePayInfoJson)
        }
    }
    // The payment sheet takes the request the view model sent; its answer confirms the trade.
    googlePayInfoJson.value?.let { json ->
        VerificationGooglePay(
            paymentDataJson = json,
            onResult = { result ->
                googlePayInfoJson.value = null
                viewModel.onIntent(
                    when (result) {
                        is GooglePayConfirmationResult.Confirmed ->
                            CentralizedTradingStatusIntent.GooglePayConfirmationSuccessful(result.paymentData)
                        GooglePayConfirmationResult.Canceled -> CentralizedTradingStatusIntent.GooglePayConfirmationFailed
                    }
                )
            },
            onFailure = {
                googlePayInfoJson.value = null
                viewModel.onIntent(CentralizedTradingStatusIntent.GooglePayConfirmationFailed)
            },
        )
    }
    val state by viewModel.viewState.collectAsStateWithLifecycle()
    val order = state.order.dataOrNull()

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(AppTheme.colors.background)
            .padding(AppTheme.dimensions.standardSpacing),
        verticalArrangement = Arrangement.spacedBy(AppTheme.dimensions.smallSpacing, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        val (title, description) = when (val status = state.status) {
            DataResource.Loading -> stringResource(R.string.ct_status_in_progress) to null
            is DataResource.Error -> stringResource(R.string.common_error) to stringResource(R.string.ct_status_failed)
            is DataResource.Data -> when (status.data) {
                CentralizedTradingOrderStateUi.Successful -> stringResource(
                    when (order?.direction) {
                        CentralizedTradingOrderDirection.Sell -> R.string.ct_status_sold
                        CentralizedTradingOrderDirection.Swap -> R.string.ct_status_swapped
                        else -> R.string.ct_status_bought
                    },
                    order?.quoteAmount?.toStringWithSymbol().orEmpty()
                ) to order?.let { stringResource(R.string.ct_status_spent, it.amount.toStringWithSymbol()) }
                else -> stringResource(R.string.ct_status_in_progress) to stringResource(R.string.ct_status_pending)
            }
        }
        Text(text = title, style = AppTheme.typography.title3, color = AppTheme.colors.title, textAlign = TextAlign.Center)
        description?.let {
            Text(text = it, style = AppTheme.typography.body1, color = AppTheme.colors.body, textAlign = TextAlign.Center)
        }
        if (state.canDismiss) {
            if (state.status is DataResource.Error) {
                PrimaryButton(
                    text = stringResource(R.string.common_try_again),
                    onClick = onBack,
                    modifier = Modifier.fillMaxWidth()
                )
            } else {
                PrimaryButton(
                    text = stringResource(R.string.common_done),
                    onClick = { viewModel.onIntent(CentralizedTradingStatusIntent.CrossSell) },
                    modifier = Modifier.fillMaxWidth()
                )
            }
        }
    }
}
