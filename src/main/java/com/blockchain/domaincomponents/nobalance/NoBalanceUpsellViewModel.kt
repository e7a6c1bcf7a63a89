package com.blockchain.domaincomponents.nobalance

import android.content.Context
import androidx.lifecycle.viewModelScope
import com.blockchain.coincore.AssetAction
import com.blockchain.coincore.AssetFilter
import com.blockchain.coincore.Coincore
import com.blockchain.commonarch.presentation.mviv2.EmptyNavEvent
import com.blockchain.commonarch.presentation.mviv2.Intent
import com.blockchain.commonarch.presentation.mviv2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mviv2.ModelState
import com.blockchain.commonarch.presentation.mviv2.MviViewModel
import com.blockchain.commonarch.presentation.mviv2.ViewState
import com.blockchain.domaincomponents.nobalance.composable.NoBalanceUpsellContent
import com.blockchain.outcome.getOrNull
import info.blockchain.balance.Currency
import kotlinx.coroutines.launch
import piuk.blockchain.android.R

data class NoBalanceUpsellModelState(
    val content: List<NoBalanceUpsellContent> = emptyList()
) : ModelState

data class NoBalanceUpsellViewState(
    val content: List<NoBalanceUpsellContent>
) : ViewState

sealed interface NoBalanceUpsellIntent : Intent<NoBalanceUpsellModelState>

/**
 * What to say to a user whose account [label] holds no [currency]: that it is empty, then the ways
 * to fund it: buying, where the user has a trading account of the currency, and receiving.
 */
class NoBalanceUpsellViewModel(
    private val label: String,
    private val currency: Currency,
    private val coincore: Coincore,
    private val context: Context
) : MviViewModel<NoBalanceUpsellIntent, NoBalanceUpsellViewState, NoBalanceUpsellModelState, EmptyNavEvent,
    ModelConfigArgs.NoArgs>(NoBalanceUpsellModelState()) {

    override fun viewCreated(args: ModelConfigArgs.NoArgs) {
        viewModelScope.launch {
            val canBuy = coincore.accounts(currency, AssetFilter.Trading).getOrNull().orEmpty().isNotEmpty()
            updateState {
                copy(
                    content = listOfNotNull(
                        NoBalanceUpsellContent.Text(
                            title = context.getString(R.string.no_balance_upsell_title, currency.displayTicker, label),
                            description = context.getString(R.string.no_balance_upsell_description, currency.displayTicker)
                        ),
                        NoBalanceUpsellContent.Action(AssetAction.Buy).takeIf { canBuy },
                        NoBalanceUpsellContent.Action(AssetAction.Receive)
                    )
                )
            }
        }
    }

    override fun NoBalanceUpsellModelState.reduce() = NoBalanceUpsellViewState(content)

    override suspend fun handleIntent(modelState: NoBalanceUpsellModelState, intent: NoBalanceUpsellIntent) {}
}
