package com.blockchain.transactions.receive.accounts

import androidx.lifecycle.viewModelScope
import com.blockchain.coincore.ActionState
import com.blockchain.coincore.AssetAction
import com.blockchain.coincore.Coincore
import com.blockchain.coincore.SingleAccount
import com.blockchain.commonarch.presentation.mvi_v2.Intent
import com.blockchain.commonarch.presentation.mvi_v2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mvi_v2.ModelState
import com.blockchain.commonarch.presentation.mvi_v2.MviViewModel
import com.blockchain.commonarch.presentation.mvi_v2.NavigationEvent
import com.blockchain.commonarch.presentation.mvi_v2.ViewState
import com.blockchain.data.DataResource
import com.blockchain.walletmode.WalletModeService
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx3.await

sealed interface ReceiveAccountsIntent : Intent<ReceiveAccountsModelState> {
    data object LoadData : ReceiveAccountsIntent
    data class Search(val term: String) : ReceiveAccountsIntent
    data class AccountSelected(val account: SingleAccount) : ReceiveAccountsIntent
}

data class ReceiveAccountsModelState(
    val accounts: DataResource<List<SingleAccount>> = DataResource.Loading,
    val searchTerm: String = ""
) : ModelState

/** One account of the list: its label and the asset it holds. */
data class ReceiveAccountItem(
    val account: SingleAccount,
    val label: String,
    val assetName: String,
    val ticker: String
)

data class ReceiveAccountsViewState(
    val accounts: DataResource<List<ReceiveAccountItem>>,
    val searchTerm: String
) : ViewState

sealed interface ReceiveAccountsNavigation : NavigationEvent {
    data class AccountDetail(val account: SingleAccount) : ReceiveAccountsNavigation
}

/**
 * The accounts of the wallet's current mode that can receive now (trading accounts in the
 * custodial mode, the DeFi accounts in the other), filtered by name or ticker.
 */
class ReceiveAccountsViewModel(
    private val coincore: Coincore,
    private val walletModeService: WalletModeService
) : MviViewModel<
    ReceiveAccountsIntent,
    ReceiveAccountsViewState,
    ReceiveAccountsModelState,
    ReceiveAccountsNavigation,
    ModelConfigArgs.NoArgs
    >(ReceiveAccountsModelState()) {

    override fun viewCreated(args: ModelConfigArgs.NoArgs) {
        onIntent(ReceiveAccountsIntent.LoadData)
    }

    override suspend fun handleIntent(modelState: ReceiveAccountsModelState, intent: ReceiveAccountsIntent) {
        when (intent) {
            ReceiveAccountsIntent.LoadData -> loadAccounts()
            is ReceiveAccountsIntent.Search -> updateState { it.copy(searchTerm = intent.term) }
            is ReceiveAccountsIntent.AccountSelected -> navigate(ReceiveAccountsNavigation.AccountDetail(intent.account))
        }
    }

    private fun loadAccounts() {
        viewModelScope.launch {
            val accounts = try {
                val mode = walletModeService.walletMode.first()
                DataResource.Data(
                    coincore.activeWalletsInMode(mode).first().accounts.filter {
                        it.stateOfAction(AssetAction.Receive).await() == ActionState.Available
                    }
                )
            } catch (e: Exception) {
                DataResource.Error(e)
            }
            updateState { it.copy(accounts = accounts) }
        }
    }

    override fun ReceiveAccountsModelState.reduce() = ReceiveAccountsViewState(
        accounts = when (val all = accounts) {
            is DataResource.Data -> DataResource.Data(
                all.data.map {
                    ReceiveAccountItem(it, it.label, it.currency.name, it.currency.displayTicker)
                }.filter {
                    searchTerm.isBlank() ||
                        it.assetName.contains(searchTerm, ignoreCase = true) ||
                        it.ticker.contains(searchTerm, ignoreCase = true) ||
                        it.label.contains(searchTerm, ignoreCase = true)
                }
            )
            is DataResource.Error -> all
            DataResource.Loading -> DataResource.Loading
        },
        searchTerm = searchTerm
    )
}
