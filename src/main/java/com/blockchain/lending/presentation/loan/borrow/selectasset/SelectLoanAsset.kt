package com.blockchain.lending.presentation.loan.borrow.selectasset

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.blockchain.chrome.LocalNavControllerProvider
import com.blockchain.chrome.navigation.LocalBlockchainFeatureNavigation
import com.blockchain.componentlib.alert.CardAlertError
import com.blockchain.componentlib.navigation.NavigationBar
import com.blockchain.componentlib.system.ShimmerLoadingCard
import com.blockchain.componentlib.tablerow.DefaultTableRow
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.utils.collectAsStateLifecycleAware
import com.blockchain.data.DataResource
import com.blockchain.koin.payloadScope
import com.blockchain.lending.presentation.loan.navigation.startBorrowFlow
import com.blockchain.stringResources.R
import com.blockchain.utils.formatPercent
import org.koin.compose.viewmodel.koinViewModel

/** The assets the user can borrow, each with its rate and the most that can be borrowed of it. */
@Composable
fun SelectLoanAsset(
    onBack: () -> Unit,
    onClose: () -> Unit
) {
    val navController = LocalNavControllerProvider.current
    val featureNavigation = LocalBlockchainFeatureNavigation.current
    val viewModel: SelectLoanAssetViewModel = koinViewModel(scope = payloadScope)
    LaunchedEffect(viewModel) {
        viewModel.navigationEventFlow.collect { event ->
            when (event) {
                SelectLoanAssetEffect.NotEligible -> featureNavigation.kyc.goToVerificationPrompt()
                // the dashboard asks for more collateral before it opens this list
                SelectLoanAssetEffect.BelowMinimumCollateral -> onBack()
                is SelectLoanAssetEffect.EnterAmount -> navController.startBorrowFlow(event.loanAsset)
            }
        }
    }
    val state by viewModel.viewState.collectAsStateLifecycleAware()

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(AppTheme.colors.background)
    ) {
        NavigationBar(title = stringResource(R.string.borrow), onBackButtonClick = onBack, onCloseButtonClick = onClose)
        Column(modifier = Modifier.padding(AppTheme.dimensions.smallSpacing)) {
            when (val assets = state.loanAssets) {
                DataResource.Loading -> ShimmerLoadingCard()
                is DataResource.Error -> CardAlertError(
                    title = stringResource(R.string.borrow),
                    description = stringResource(R.string.common_error)
                )
                is DataResource.Data -> assets.data.forEach { asset ->
                    DefaultTableRow(
                        primaryText = asset.currency.name,
                        secondaryText = asset.availableRates.firstOrNull()?.rate?.formatPercent(),
                        testTag = "LOAN_ASSET_${asset.currency.networkTicker}",
                        onClick = { viewModel.onIntent(SelectLoanAssetIntent.LoanAssetSelected(asset.currency)) }
                    )
                }
            }
        }
    }
}
