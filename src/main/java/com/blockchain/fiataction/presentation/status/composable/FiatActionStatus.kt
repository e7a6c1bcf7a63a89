package com.blockchain.fiataction.presentation.status.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.blockchain.commonarch.presentation.mvi_v2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mviv2.compose.bindViewModel
import com.blockchain.componentlib.basic.ComposeColors
import com.blockchain.componentlib.basic.ComposeGravities
import com.blockchain.componentlib.basic.ComposeTypographies
import com.blockchain.componentlib.basic.SimpleText
import com.blockchain.componentlib.button.PrimaryButton
import com.blockchain.componentlib.loader.LoadingIndicator
import com.blockchain.componentlib.theme.AppColors
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.fiataction.FiatAction
import com.blockchain.fiataction.presentation.status.FiatActionStatus
import com.blockchain.fiataction.presentation.status.FiatActionStatusIntent
import com.blockchain.fiataction.presentation.status.FiatActionStatusNavigation
import com.blockchain.fiataction.presentation.status.FiatActionStatusViewModel
import com.blockchain.koin.payloadScope
import com.blockchain.stringResources.R
import org.koin.androidx.compose.koinViewModel

/** The deposit or withdrawal being made, then how it stands: Done closes, a failure may be tried again. */
@Composable
fun FiatActionStatus(
    onClose: () -> Unit,
    viewModel: FiatActionStatusViewModel = koinViewModel(scope = payloadScope),
) {
    bindViewModel(viewModel, ModelConfigArgs.NoArgs) { event ->
        when (event) {
            FiatActionStatusNavigation.Close -> onClose()
        }
    }
    val state by viewModel.viewState.collectAsStateWithLifecycle()
    val deposit = state.action == FiatAction.Deposit

    Column(modifier = Modifier.fillMaxSize().background(AppColors.background).padding(AppTheme.dimensions.standardSpacing)) {
        val status = state.status
        if (status == FiatActionStatus.Loading) {
            LoadingIndicator(color = AppColors.primary)
        }
        Line(
            stringResource(
                when (status) {
                    FiatActionStatus.Loading -> if (deposit) R.string.fiat_deposit_loading else R.string.fiat_withdraw_loading
                    FiatActionStatus.Success -> if (deposit) R.string.fiat_deposit_success else R.string.fiat_withdraw_success
                    FiatActionStatus.Pending -> R.string.fiat_action_pending
                    FiatActionStatus.ManualReview -> R.string.fiat_action_manual_review
                    is FiatActionStatus.Failed -> if (deposit) R.string.fiat_deposit_failed else R.string.fiat_withdraw_failed
                }
            ),
            ComposeTypographies.Title3
        )
        Line(
            stringResource(
                if (deposit) R.string.fiat_deposit_summary else R.string.fiat_withdraw_summary,
                state.amount,
                state.paymentMethodLabel
            ),
            ComposeTypographies.Body1
        )
        if (status is FiatActionStatus.Failed) {
            status.message?.let { Line(it, ComposeTypographies.Paragraph1) }
            PrimaryButton(
                text = stringResource(R.string.common_try_again),
                onClick = { viewModel.onIntent(FiatActionStatusIntent.Retry) },
                modifier = Modifier.fillMaxWidth().padding(top = AppTheme.dimensions.smallSpacing)
            )
        }
        if (status != FiatActionStatus.Loading) {
            PrimaryButton(
                text = stringResource(R.string.common_done),
                onClick = { viewModel.onIntent(FiatActionStatusIntent.Done) },
                modifier = Modifier.fillMaxWidth().padding(top = AppTheme.dimensions.smallSpacing)
            )
        }
    }
}

@Composable
private fun Line(text: String, style: ComposeTypographies) {
    SimpleText(
        text = text,
        style = style,
        color = ComposeColors.Title,
        gravity = ComposeGravities.Center,
        modifier = Modifier.fillMaxWidth().padding(vertical = AppTheme.dimensions.tinySpacing)
    )
}
