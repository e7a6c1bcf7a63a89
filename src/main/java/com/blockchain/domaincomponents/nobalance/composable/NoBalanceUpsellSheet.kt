package com.blockchain.domaincomponents.nobalance.composable

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.res.stringResource
import com.blockchain.coincore.AssetAction
import com.blockchain.commonarch.presentation.mviv2.ModelConfigArgs
import com.blockchain.componentlib.sheets.BottomSheet
import com.blockchain.componentlib.sheets.BottomSheetButton
import com.blockchain.componentlib.sheets.ButtonType
import com.blockchain.domaincomponents.accountactions.title
import com.blockchain.domaincomponents.nobalance.NoBalanceUpsellViewModel
import com.blockchain.koin.payloadScope
import info.blockchain.balance.Currency
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

/** The sheet shown for an account [label] without [currency]: what it lacks and the ways to fund it. */
@Composable
fun NoBalanceUpsellSheet(
    label: String,
    currency: Currency,
    onAction: (AssetAction) -> Unit,
    onClose: () -> Unit,
    viewModel: NoBalanceUpsellViewModel = koinViewModel(scope = payloadScope, key = "$label.${currency.networkTicker}") {
        parametersOf(label, currency)
    }
) {
    LaunchedEffect(viewModel) { viewModel.viewCreated(ModelConfigArgs.NoArgs) }
    val state by viewModel.viewState.collectAsState()
    val text = state.content.filterIsInstance<NoBalanceUpsellContent.Text>().firstOrNull() ?: return
    val actions = state.content.filterIsInstance<NoBalanceUpsellContent.Action>()

    BottomSheet(
        title = text.title,
        body = text.description,
        onClosePress = onClose,
        buttons = actions.mapIndexed { index, action ->
            BottomSheetButton(
                buttonType = if (index == 0) ButtonType.PRIMARY else ButtonType.MINIMAL,
                text = stringResource(action.assetAction.title()),
                onClick = { onAction(action.assetAction) }
            )
        }
    )
}
