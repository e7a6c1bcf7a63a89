/*
 * Keeps a list of balance items for a home screen section: a Refresh intent runs load, which fills
 * the model state with balances in the selected fiat currency, or empties it. reduce passes that
 * list straight to the view state.
 */
package com.blockchain.home.presentation.ondo

import com.blockchain.commonarch.presentation.mviv2.MviViewModel
import com.blockchain.preferences.CurrencyPrefs
import com.blockchain.featureflag.FeatureFlag
import com.blockchain.commonarch.presentation.mviv2.ViewArgs

class TokenisedOndoNotesViewModel(
    private val featureFlag: FeatureFlag,
    private val balanceService: BalanceService,
    private val currencyPrefs: CurrencyPrefs,
) :
    MviViewModel<OndoIntent, OndoViewState, OndoModelState, Any, ViewArgs>(initialState =
    OndoModelState(items = emptyList())) {

    override fun viewCreated(args: ViewArgs) {}

    suspend fun load() {
        // Each early exit clears items, so a refresh after the flag turns off or balances vanish
        // drops earlier results.
        if (!featureFlag.coEnabled()) {
            updateState { copy(items = emptyList()) }
            return
        }

        if (!balanceService.hasBalances()) {
            updateState { copy(items = emptyList()) }
            return
        }

        val balances = balanceService.balances(fiat = currencyPrefs.selectedFiatCurrency)

        updateState { copy(items = balances) }

    }


    override fun OndoModelState.reduce(): OndoViewState {
        return OndoViewState(ondoItems = items)
    }

    override suspend fun handleIntent(modelState: OndoModelState, intent: OndoIntent) {
        return when(intent) {
            OndoIntent.Refresh ->  {
                load()
            }
        }
    }


}
