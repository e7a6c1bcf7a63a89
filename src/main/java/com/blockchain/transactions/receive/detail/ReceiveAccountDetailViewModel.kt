package com.blockchain.transactions.receive.detail

import androidx.lifecycle.viewModelScope
import com.blockchain.coincore.Coincore
import com.blockchain.coincore.impl.AccountReceiveAddress
import com.blockchain.commonarch.presentation.mvi_v2.Intent
import com.blockchain.commonarch.presentation.mvi_v2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mvi_v2.ModelState
import com.blockchain.commonarch.presentation.mvi_v2.MviViewModel
import com.blockchain.commonarch.presentation.mvi_v2.NavigationEvent
import com.blockchain.commonarch.presentation.mvi_v2.ViewState
import com.blockchain.data.DataResource
import com.blockchain.outcome.Outcome
import info.blockchain.balance.AssetCatalogue
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx3.await

sealed interface ReceiveAccountDetailIntent : Intent<ReceiveAccountDetailModelState> {
    data object LoadData : ReceiveAccountDetailIntent
    data object CopyAddress : ReceiveAccountDetailIntent
    data object MemoExplanation : ReceiveAccountDetailIntent
}

/** The address shown: what to send to, the memo that must go with it, if any. */
data class ReceiveAddressDetail(
    val address: String,
    val memo: String?
)

data class ReceiveAccountDetailModelState(
    val accountLabel: String = "",
    val assetTicker: String = "",
    val network: ReceiveAccountNetwork? = null,
    val address: DataResource<ReceiveAddressDetail> = DataResource.Loading,
    val copied: Boolean = false
) : ModelState

data class ReceiveAccountDetailViewState(
    val accountLabel: String,
    val assetTicker: String,
    val network: ReceiveAccountNetwork?,
    val address: DataResource<ReceiveAddressDetail>,
    val copied: Boolean
) : ViewState

sealed interface ReceiveAccountDetailNavigation : NavigationEvent {
    data class CopyToClipboard(val address: String) : ReceiveAccountDetailNavigation
    data class MemoExplanation(val assetTicker: String) : ReceiveAccountDetailNavigation
}

/** The receive address of the account [accountId] of [networkTicker], for its QR code and copying. */
class ReceiveAccountDetailViewModel(
    private val networkTicker: String,
    private val accountId: String,
    private val coincore: Coincore,
    private val assetCatalogue: AssetCatalogue
) : MviViewModel<
    ReceiveAccountDetailIntent,
    ReceiveAccountDetailViewState,
    ReceiveAccountDetailModelState,
    ReceiveAccountDetailNavigation,
    ModelConfigArgs.NoArgs
    >(ReceiveAccountDetailModelState()) {

    override fun viewCreated(args: ModelConfigArgs.NoArgs) {
        onIntent(ReceiveAccountDetailIntent.LoadData)
    }

    override suspend fun handleIntent(modelState: ReceiveAccountDetailModelState, intent: ReceiveAccountDetailIntent) {
        when (intent) {
            ReceiveAccountDetailIntent.LoadData -> loadAddress()
            ReceiveAccountDetailIntent.CopyAddress -> (modelState.address as? DataResource.Data)?.let {
                navigate(ReceiveAccountDetailNavigation.CopyToClipboard(it.data.address))
                updateState { state -> state.copy(copied = true) }
            }
            ReceiveAccountDetailIntent.MemoExplanation ->
                navigate(ReceiveAccountDetailNavigation.MemoExplanation(modelState.assetTicker))
        }
    }

    private fun loadAddress() {
        viewModelScope.launch {
            val asset = assetCatalogue.assetInfoFromNetworkTicker(networkTicker)
            if (asset == null) {
                updateState { it.copy(address = DataResource.Error(NoSuchElementException("Unknown asset $networkTicker"))) }
                return@launch
            }
            updateState {
                it.copy(assetTicker = asset.displayTicker, network = ReceiveAccountNetwork(asset.logo, asset.name))
            }
            when (val account = coincore.account(accountId, asset)) {
                is Outcome.Failure -> updateState { it.copy(address = DataResource.Error(account.failure)) }
                is Outcome.Success -> {
                    updateState { it.copy(accountLabel = account.value.label) }
                    val address = try {
                        val receive = account.value.receiveAddress.await()
                        DataResource.Data(ReceiveAddressDetail(receive.address, (receive as? AccountReceiveAddress)?.memo))
                    } catch (e: Exception) {
                        DataResource.Error(e)
                    }
                    updateState { it.copy(address = address) }
                }
            }
        }
    }

    override fun ReceiveAccountDetailModelState.reduce() = ReceiveAccountDetailViewState(
        accountLabel = accountLabel,
        assetTicker = assetTicker,
        network = network,
        address = address,
        copied = copied
    )
}
