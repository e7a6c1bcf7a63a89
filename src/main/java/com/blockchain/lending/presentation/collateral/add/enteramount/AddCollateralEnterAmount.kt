package com.blockchain.lending.presentation.collateral.add.enteramount

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.blockchain.chrome.LocalNavControllerProvider
import com.blockchain.componentlib.button.AlertButton
import com.blockchain.componentlib.button.PrimaryButton
import com.blockchain.componentlib.keyboard.NumericKeyboard
import com.blockchain.componentlib.navigation.NavigationBar
import com.blockchain.componentlib.system.ShimmerText
import com.blockchain.componentlib.theme.AppColors
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.utils.collectAsStateLifecycleAware
import com.blockchain.data.map
import com.blockchain.koin.payloadScope
import com.blockchain.lending.presentation.collateral.navigation.toAddCollateralCheckout
import com.blockchain.lending.presentation.common.AvailableBalance
import com.blockchain.lending.presentation.common.EnterAmountCta
import com.blockchain.lending.presentation.common.EnterAmountError
import com.blockchain.lending.presentation.common.LendingEnterAmountInput
import com.blockchain.stringResources.R
import org.koin.compose.viewmodel.koinViewModel

/**
 * The amount to post as collateral from the trading account: the borrowing power it adds, the
 * trading balance (MAX takes it all), and the preview, or the amount's error in its place.
 */
@Composable
fun AddCollateralEnterAmount(
    onBack: () -> Unit,
    onClose: () -> Unit
) {
    val navController = LocalNavControllerProvider.current
    val viewModel: AddCollateralEnterAmountViewModel = koinViewModel(scope = payloadScope)
    val state by viewModel.viewState.collectAsStateLifecycleAware()

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(AppColors.background)
    ) {
        NavigationBar(
            title = stringResource(R.string.add_collateral),
            onBackButtonClick = onBack,
            onCloseButtonClick = onClose
        )
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = AppTheme.dimensions.smallSpacing, vertical = AppTheme.dimensions.tinySpacing),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Surface(shape = AppTheme.shapes.large, color = AppColors.backgroundSecondary) {
                Row(modifier = Modifier.padding(AppTheme.dimensions.smallSpacing)) {
                    Text(
                        text = stringResource(R.string.borrowing_power),
                        style = AppTheme.typography.paragraph3,
                        color = AppColors.body
                    )
                    Spacer(modifier = Modifier.weight(1f))
                    ShimmerText(
                        resource = state.estimatedBorrowingPower.map { "+" + it.toStringWithSymbol() },
                        textStyle = AppTheme.typography.paragraph2,
                        textColor = AppColors.title
                    )
                }
            }
            Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.BottomCenter) {
                LendingEnterAmountInput(
                    amount = state.amount,
                    onFlip = { viewModel.onIntent(AddCollateralEnterAmountIntent.FlipInputs) }
                )
            }
            // With a margin call open, the amount that would resolve it.
            if (state.showResolveMarginCall) {
                Text(
                    modifier = Modifier.padding(top = AppTheme.dimensions.tinySpacing),
                    text = stringResource(R.string.add_collateral_to_resolve_margin_call, state.amountToResolveMarginCall.toStringWithSymbol()),
                    style = AppTheme.typography.caption1,
                    color = AppColors.warning
                )
            }
            Spacer(modifier = Modifier.weight(1f).heightIn(min = AppTheme.dimensions.standardSpacing))
            AvailableBalance(
                label = stringResource(R.string.available),
                resource = state.availableBalance,
                onClick = { viewModel.onIntent(AddCollateralEnterAmountIntent.SelectMax) }
            )
            Spacer(modifier = Modifier.size(AppTheme.dimensions.smallSpacing))
            when (val cta = state.button) {
                is EnterAmountCta.Default -> PrimaryButton(
                    modifier = Modifier.fillMaxWidth(),
                    text = stringResource(R.string.common_preview),
                    state = cta.state,
                    testTag = "PREVIEW",
                    onClick = { navController.toAddCollateralCheckout() }
                )
                // Below the minimum the alert takes the minimum; over the balance it says so.
                is EnterAmountCta.Error -> AlertButton(
                    modifier = Modifier.fillMaxWidth(),
                    text = when (val error = cta.error) {
                        is EnterAmountError.BelowMinLimit -> stringResource(R.string.minimum_amount_value, error.limit)
                        else -> stringResource(R.string.not_enough_funds_no_currency)
                    },
                    onClick = {
                        if (cta.error is EnterAmountError.BelowMinLimit) {
                            viewModel.onIntent(AddCollateralEnterAmountIntent.SelectMinDeposit)
                        }
                    }
                )
            }
        }
        NumericKeyboard(onClick = { viewModel.onIntent(AddCollateralEnterAmountIntent.KeyboardClick(it)) })
    }
}
