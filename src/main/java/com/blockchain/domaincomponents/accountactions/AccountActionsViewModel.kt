package com.blockchain.domaincomponents.accountactions

import androidx.lifecycle.viewModelScope
import com.blockchain.coincore.AccountBalance
import com.blockchain.coincore.ActionState
import com.blockchain.coincore.AssetAction
import com.blockchain.coincore.Coincore
import com.blockchain.coincore.SingleAccount
import com.blockchain.commonarch.presentation.mviv2.Intent
import com.blockchain.commonarch.presentation.mviv2.ModelState
import com.blockchain.commonarch.presentation.mviv2.MviViewModel
import com.blockchain.commonarch.presentation.mviv2.NavigationEvent
import com.blockchain.commonarch.presentation.mviv2.ViewState
import com.blockchain.data.DataResource
import com.blockchain.outcome.Outcome
import com.blockchain.utils.awaitOutcome
import info.blockchain.balance.AssetCatalogue
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx3.await

data class AccountActionsModelState(
    val account: DataResource<SingleAccount> = DataResource.Loading,
    val balance: AccountBalance? = null,
    val actions: DataResource<List<AccountAction>> = DataResource.Loading
) : ModelState

data class AccountActionsViewState(
    val label: String?,
    val balance: String?,
    val fiatBalance: String?,
    val actions: DataResource<List<AccountAction>>
) : ViewState

sealed interface AccountActionsIntent : Intent<AccountActionsModelState> {
    /** The user picked [action]: it starts when available, else the no-balance upsell shows. */
    data class ActionClicked(val action: AccountAction) : AccountActionsIntent {
        override fun isValidFor(modelState: AccountActionsModelState) =
            modelState.account is DataResource.Data && action.state != ActionState.Unavailable
    }
}

sealed interface AccountActionsNavigation : NavigationEvent {
    data class Start(val action: AssetAction, val account: SingleAccount) : AccountActionsNavigation
    data class NoBalance(val action: AssetAction, val account: SingleAccount) : AccountActionsNavigation
}

/**
 * The actions sheet of one account: its label and balance, and each action the account offers
 * with its state (an action the account does not offer is left out).
 */
class AccountActionsViewModel(
    private val args: AccountActionsArgs,
    private val coincore: Coincore,
    private val assetCatalogue: AssetCatalogue
) : MviViewModel<AccountActionsIntent, AccountActionsViewState, AccountActionsModelState, AccountActionsNavigation,
    AccountActionsArgs>(AccountActionsModelState()) {

    override fun viewCreated(args: AccountActionsArgs) {
        viewModelScope.launch {
            val currency = assetCatalogue.fromNetworkTicker(args.currencyNetworkTicker)
            val account = currency?.let { coincore.account(args.accountIdentifier, it) }
            if (account !is Outcome.Success) {
                val error = (account as? Outcome.Failure)?.failure
                    ?: IllegalArgumentException("Unknown currency ${args.currencyNetworkTicker}")
                updateState { copy(account = DataResource.Error(error), actions = DataResource.Error(error)) }
                return@launch
            }
            updateState { copy(account = DataResource.Data(account.value)) }
            val balance = account.value.balanceRx().firstOrError().awaitOutcome()
            updateState { copy(balance = (balance as? Outcome.Success)?.value) }
            val actions = try {
                DataResource.Data(
                    ACTIONS.map { it(account.value.stateOfAction(ACTION_OF.getValue(it)).await()) }
                        .filter { it.state != ActionState.Unavailable }
                )
            } catch (e: Exception) {
                DataResource.Error(e)
            }
            updateState { copy(actions = actions) }
        }
    }

    override fun AccountActionsModelState.reduce() = AccountActionsViewState(
        label = (account as? DataResource.Data)?.data?.label,
        balance = balance?.total?.toStringWithSymbol(),
        fiatBalance = balance?.totalFiat?.toStringWithSymbol(),
        actions = actions
    )

    override suspend fun handleIntent(modelState: AccountActionsModelState, intent: AccountActionsIntent) {
        when (intent) {
            is AccountActionsIntent.ActionClicked -> {
                val account = (modelState.account as DataResource.Data).data
                navigate(
                    if (intent.action.state == ActionState.Available) {
                        AccountActionsNavigation.Start(intent.action.action, account)
                    } else {
                        AccountActionsNavigation.NoBalance(intent.action.action, account)
                    }
                )
            }
        }
    }

    private companion object {
        val ACTIONS: List<(ActionState) -> AccountAction> = listOf(
            { AccountAction.Buy(it) },
            { AccountAction.Sell(it) },
            { AccountAction.Send(it) },
            { AccountAction.Receive(it) },
            { AccountAction.Swap(it) },
            { AccountAction.Interest(it, null) },
            { AccountAction.AdvTrading(it) }
        )
        val ACTION_OF: Map<(ActionState) -> AccountAction, AssetAction> =
            ACTIONS.associateWith { it(ActionState.Unavailable).action }
    }
}
