package com.blockchain.transactions.receive.detail.composable

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.blockchain.chrome.localNavControllerProvider
import com.blockchain.commonarch.presentation.mvi_v2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mviv2.compose.bindViewModel
import com.blockchain.componentlib.basic.ComposeColors
import com.blockchain.componentlib.basic.ComposeGravities
import com.blockchain.componentlib.basic.ComposeTypographies
import com.blockchain.componentlib.basic.SimpleText
import com.blockchain.componentlib.button.MinimalPrimaryButton
import com.blockchain.componentlib.button.PrimaryButton
import com.blockchain.componentlib.loader.LoadingIndicator
import com.blockchain.componentlib.navigation.NavigationBar
import com.blockchain.componentlib.theme.AppColors
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.utils.QRCodeEncoder
import com.blockchain.data.DataResource
import com.blockchain.koin.payloadScope
import com.blockchain.stringResources.R
import com.blockchain.transactions.receive.detail.ReceiveAccountDetailIntent
import com.blockchain.transactions.receive.detail.ReceiveAccountDetailNavigation
import com.blockchain.transactions.receive.detail.ReceiveAccountDetailViewModel
import com.blockchain.transactions.receive.navigation.toReceiveMemoExplanation
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf

/** One account's receive address: its QR code, the address to copy, and the memo that goes with it. */
@Composable
fun ReceiveAccountDetail(
    networkTicker: String,
    accountId: String,
    viewModel: ReceiveAccountDetailViewModel = koinViewModel(
        scope = payloadScope,
        key = "$networkTicker/$accountId",
        parameters = { parametersOf(networkTicker, accountId) }
    ),
    onBackPressed: () -> Unit
) {
    val context = LocalContext.current
    val navController = localNavControllerProvider.current
    bindViewModel(viewModel, ModelConfigArgs.NoArgs) { event ->
        when (event) {
            is ReceiveAccountDetailNavigation.CopyToClipboard -> {
                val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                clipboard.setPrimaryClip(ClipData.newPlainText("address", event.address))
            }
            is ReceiveAccountDetailNavigation.MemoExplanation -> navController.toReceiveMemoExplanation(event.assetTicker)
        }
    }
    val state by viewModel.viewState.collectAsStateWithLifecycle()

    Column(modifier = Modifier.fillMaxSize().background(AppColors.background)) {
        NavigationBar(
            title = stringResource(R.string.receive_detail_title, state.assetTicker),
            onBackButtonClick = onBackPressed
        )
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .padding(AppTheme.dimensions.smallSpacing),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(AppTheme.dimensions.smallSpacing)
        ) {
            SimpleText(state.accountLabel, ComposeTypographies.Title3, ComposeColors.Title, ComposeGravities.Center)
            state.network?.let {
                SimpleText(
                    stringResource(R.string.receive_detail_network, it.name),
                    ComposeTypographies.Caption1,
                    ComposeColors.Body,
                    ComposeGravities.Center
                )
            }
            when (val address = state.address) {
                DataResource.Loading -> LoadingIndicator(color = AppColors.primary)
                is DataResource.Error -> SimpleText(
                    stringResource(R.string.receive_detail_error),
                    ComposeTypographies.Body1,
                    ComposeColors.Error,
                    ComposeGravities.Center
                )
                is DataResource.Data -> {
                    val qr = remember(address.data.address) { QRCodeEncoder.encodeAsBitmap(address.data.address, QR_SIZE) }
                    qr?.let {
                        Image(
                            bitmap = it.asImageBitmap(),
                            contentDescription = stringResource(R.string.receive_detail_qr),
                            modifier = Modifier.size(220.dp).testTag("RECEIVE_QR")
                        )
                    }
                    SimpleText(
                        address.data.address,
                        ComposeTypographies.Body2,
                        ComposeColors.Title,
                        ComposeGravities.Center,
                        modifier = Modifier.testTag("RECEIVE_ADDRESS")
                    )
                    address.data.memo?.let { memo ->
                        SimpleText(
                            stringResource(R.string.receive_detail_memo, memo),
                            ComposeTypographies.Body2,
                            ComposeColors.Title,
                            ComposeGravities.Center
                        )
                        MinimalPrimaryButton(
                            text = stringResource(R.string.whats_a_memo),
                            onClick = { viewModel.onIntent(ReceiveAccountDetailIntent.MemoExplanation) }
                        )
                    }
                    Spacer(modifier = Modifier.size(AppTheme.dimensions.smallSpacing))
                    PrimaryButton(
                        text = stringResource(
                            if (state.copied) R.string.receive_detail_copied else R.string.receive_detail_copy
                        ),
                        onClick = { viewModel.onIntent(ReceiveAccountDetailIntent.CopyAddress) },
                        modifier = Modifier.fillMaxWidth()
                    )
                }
            }
        }
    }
}

private const val QR_SIZE = 600
