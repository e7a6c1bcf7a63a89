package com.blockchain.kycproviders.common.presentation.kycpending

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.blockchain.commonarch.presentation.mviv2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mviv2.compose.bindViewModel
import com.blockchain.componentlib.icons.Icons
import com.blockchain.componentlib.icons.Pending
import com.blockchain.componentlib.screen.StatusScreen
import com.blockchain.componentlib.screen.StatusScreenButton
import com.blockchain.componentlib.screen.StatusScreenButtonStyle
import com.blockchain.componentlib.screen.StatusScreenState
import com.blockchain.componentlib.theme.AppColors
import com.blockchain.koin.payloadScope
import com.blockchain.stringResources.R
import org.koin.androidx.compose.koinViewModel

@Composable
fun PendingKycScreen(onDone: () -> Unit) {
    val viewModel: PendingKycViewModel = koinViewModel(scope = payloadScope)
    bindViewModel(viewModel, ModelConfigArgs.NoArgs) { event ->
        when (event) {
            PendingKycNavigation.Done -> onDone()
        }
    }
    StatusScreen(
        modifier = Modifier.fillMaxSize().background(AppColors.background),
        state = StatusScreenState.Pending,
        icon = Icons.Pending,
        title = stringResource(R.string.kyc_pending_title),
        description = stringResource(R.string.kyc_pending_description),
        buttons = listOf(
            StatusScreenButton(
                style = StatusScreenButtonStyle.Primary,
                text = stringResource(R.string.kyc_done),
                onClick = { viewModel.onIntent(PendingKycIntent.DoneClicked) },
            )
        ),
    )
}
