package com.blockchain.kycproviders.common.presentation.kyccomplete.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.blockchain.commonarch.presentation.mviv2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mviv2.compose.bindViewModel
import com.blockchain.componentlib.icons.Check
import com.blockchain.componentlib.icons.Icons
import com.blockchain.componentlib.screen.StatusScreen
import com.blockchain.componentlib.screen.StatusScreenButton
import com.blockchain.componentlib.screen.StatusScreenButtonStyle
import com.blockchain.componentlib.screen.StatusScreenState
import com.blockchain.componentlib.theme.AppColors
import com.blockchain.koin.payloadScope
import com.blockchain.kycproviders.common.presentation.kyccomplete.viewmodel.KycCompleteIntent
import com.blockchain.kycproviders.common.presentation.kyccomplete.viewmodel.KycCompleteNavigation
import com.blockchain.kycproviders.common.presentation.kyccomplete.viewmodel.KycCompleteViewModel
import com.blockchain.stringResources.R
import org.koin.androidx.compose.koinViewModel

@Composable
fun KycCompleteScreen(
    onOpenPrices: () -> Unit,
    onDone: () -> Unit,
) {
    val viewModel: KycCompleteViewModel = koinViewModel(scope = payloadScope)
    bindViewModel(viewModel, ModelConfigArgs.NoArgs) { event ->
        when (event) {
            KycCompleteNavigation.Done -> onDone()
            KycCompleteNavigation.OpenPrices -> onOpenPrices()
        }
    }
    StatusScreen(
        modifier = Modifier.fillMaxSize().background(AppColors.background),
        state = StatusScreenState.Success,
        icon = Icons.Check,
        title = stringResource(R.string.kyc_complete_title),
        description = stringResource(R.string.kyc_complete_description),
        buttons = listOf(
            StatusScreenButton(
                style = StatusScreenButtonStyle.Primary,
                text = stringResource(R.string.kyc_complete_continue),
                onClick = { viewModel.onIntent(KycCompleteIntent.ContinueClicked) },
            ),
            StatusScreenButton(
                style = StatusScreenButtonStyle.Secondary,
                text = stringResource(R.string.kyc_complete_prices),
                onClick = { viewModel.onIntent(KycCompleteIntent.OpenPricesClicked) },
            ),
        ),
    )
}
