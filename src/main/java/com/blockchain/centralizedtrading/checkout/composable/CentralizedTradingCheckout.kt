package com.blockchain.centralizedtrading.checkout.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.blockchain.centralizedtrading.checkout.CentralizedTradingCheckoutIntent
import com.blockchain.centralizedtrading.checkout.CentralizedTradingCheckoutViewModel
import com.blockchain.centralizedtrading.common.title
import com.blockchain.centralizedtrading.domain.CentralizedTradingOrderTypeOption
import com.blockchain.chrome.LocalNavControllerProvider
import com.blockchain.commonarch.presentation.mvi_v2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mviv2.compose.bindViewModel
import com.blockchain.componentlib.button.PrimaryButton
import com.blockchain.componentlib.navigation.NavigationBar
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.data.DataResource
import com.blockchain.data.dataOrNull
import com.blockchain.koin.payloadScope
import com.blockchain.stringResources.R
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

/**
 * The checkout: the trade's amounts, the quoted rate, fee and what is received, and the confirm
 * button, which opens the status screen.
 */
@Composable
fun CentralizedTradingCheckout(
    selectedOrderType: CentralizedTradingOrderTypeOption,
    onBack: () -> Unit,
    onGoHome: () -> Unit,
) {
    val navController = LocalNavControllerProvider.current
    val viewModel: CentralizedTradingCheckoutViewModel = koinViewModel(
        scope = payloadScope,
        key = selectedOrderType.toString()
    ) { parametersOf(selectedOrderType) }
    bindViewModel(viewModel, ModelConfigArgs.NoArgs) { event ->
        handleCentralizedTradingNavigation(event, navController)
    }
    val state by viewModel.viewState.collectAsStateWithLifecycle()
    val config = state.config.dataOrNull()

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(AppTheme.colors.background)
    ) {
        NavigationBar(
            title = config?.direction?.title() ?: stringResource(R.string.common_confirm),
            onBackButtonClick = onBack,
            onCloseButtonClick = onGoHome,
        )
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(AppTheme.dimensions.smallSpacing),
            verticalArrangement = Arrangement.spacedBy(AppTheme.dimensions.smallSpacing)
        ) {
            config?.let {
                Text(
                    text = it.fiatAmount.toStringWithSymbol(),
                    style = AppTheme.typography.title1,
                    color = AppTheme.colors.title,
                )
            }
            state.checkoutItems.forEach { item ->
                Row(modifier = Modifier.fillMaxWidth()) {
                    Text(
                        text = stringResource(item.title),
                        style = AppTheme.typography.paragraph1,
                        color = AppTheme.colors.body,
                        modifier = Modifier.weight(1f)
                    )
                    Text(text = item.value, style = AppTheme.typography.paragraph2, color = AppTheme.colors.title)
                }
            }
            if (state.quote is DataResource.Error) {
                Text(
                    text = stringResource(R.string.checkout_quote_failed),
                    style = AppTheme.typography.paragraph1,
                    color = AppTheme.colors.error,
                )
            }
        }
        Spacer(modifier = Modifier.padding(AppTheme.dimensions.tinySpacing))
        state.buttonStatus?.let { button ->
            PrimaryButton(
                text = config?.direction?.title() ?: stringResource(R.string.common_confirm),
                state = button.state,
                onClick = { viewModel.onIntent(CentralizedTradingCheckoutIntent.Confirm) },
                testTag = "CHECKOUT_CONFIRM",
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(AppTheme.dimensions.smallSpacing)
            )
        }
    }
}
