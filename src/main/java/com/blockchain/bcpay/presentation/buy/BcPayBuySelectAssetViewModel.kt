package com.blockchain.bcpay.presentation.buy

import androidx.lifecycle.viewModelScope
import com.blockchain.bcpay.domain.BcPayProduct
import com.blockchain.bcpay.domain.eligiblepairs.BcPayEligiblePair
import com.blockchain.bcpay.domain.eligiblepairs.BcPayEligiblePairsService
import com.blockchain.bcpay.domain.paymentmethods.BcPayPaymentMethodsService
import com.blockchain.bcpay.domain.transaction.BcPayFiatCurrencyService
import com.blockchain.coincore.AssetFilter
import com.blockchain.coincore.Coincore
import com.blockchain.coincore.SingleAccount
import com.blockchain.coincore.impl.CryptoNonCustodialAccount
import com.blockchain.commonarch.presentation.mviv2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mviv2.MviViewModel
import com.blockchain.data.DataResource
import com.blockchain.data.filter
import com.blockchain.data.map
import com.blockchain.outcome.doOnFailure
import com.blockchain.outcome.doOnSuccess
import com.blockchain.outcome.getOrDefault
import info.blockchain.balance.AssetCatalogue
import info.blockchain.balance.AssetInfo
import info.blockchain.balance.FiatCurrency
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * MVI ViewModel for the BC Pay Buy "select asset" screen.
 *
 * Lists the distinct base assets of the eligible pairs for the product's fiat currency,
 * keeping only assets that have at least one non-archived non-custodial account, filtered
 * by the search term and sorted by score (descending), then by name.
 *
 * On AssetSelected: if exactly one non-custodial account exists for the chosen asset,
 * it is chosen directly together with the eligible payment method types. With multiple
 * accounts, navigates to a SelectAccount sheet; on AccountSelected, the account is looked
 * up and chosen.
 */
internal class BcPayBuySelectAssetViewModel(
    private val product: BcPayProduct,
    private val eligiblePairsService: BcPayEligiblePairsService,
    private val bcPayFiatCurrencyService: BcPayFiatCurrencyService,
    private val coincore: Coincore,
    private val assetCatalogue: AssetCatalogue,
    private val paymentMethodsService: BcPayPaymentMethodsService,
) : MviViewModel<
    BcPayBuySelectAssetIntent,
    BcPayBuySelectAssetViewState,
    BcPayBuySelectAssetModelState,
    BcPayBuySelectAssetNavigationEvent,
    ModelConfigArgs.NoArgs,
    >(BcPayBuySelectAssetModelState()) {

    override suspend fun handleIntent(
        modelState: BcPayBuySelectAssetModelState,
        intent: BcPayBuySelectAssetIntent,
    ) {
        when (intent) {
            BcPayBuySelectAssetIntent.LoadAssets -> loadAssets()
            is BcPayBuySelectAssetIntent.FilterSearch -> {
                // Only the term is stored; reduce applies it to the loaded pairs, so nothing is
                // refetched.
                updateState { copy(filterTerm = intent.term) }
            }

            is BcPayBuySelectAssetIntent.AssetSelected -> handleAssetSelected(intent.asset)

            is BcPayBuySelectAssetIntent.AccountSelected ->
                handleAccountSelected(intent.accountId, intent.ticker)
        }
    }

    /**
     * Pairs repeat a base asset once per quote, so bases are deduped by network ticker before the
     * search filter and sort apply; ties on score fall back to name order.
     */
    override fun BcPayBuySelectAssetModelState.reduce(): BcPayBuySelectAssetViewState =
        BcPayBuySelectAssetViewState(
            assets = pairs
                .map { eligiblePairs -> eligiblePairs.map { it.base } }
                .map { bases -> bases.distinctBy { it.networkTicker } }
                .filter { asset ->
                    filterTerm.isBlank() ||
                        asset.displayTicker.contains(filterTerm, ignoreCase = true) ||
                        asset.name.contains(filterTerm, ignoreCase = true)
                }
                .map { assets ->
                    assets.sortedWith(compareByDescending<AssetInfo> { it.score }.thenBy { it.name })
                },
        )

    /**
     * A failed lookup counts as no accounts, and archived accounts are dropped. Both the asset
     * list and the selection use this, so they apply the same rule.
     */
    private suspend fun nonCustodialAccountsFor(
        asset: AssetInfo,
    ): List<CryptoNonCustodialAccount> =
        coincore.accounts(asset, AssetFilter.NonCustodial)
            .getOrDefault(emptyList())
            .filterIsInstance<CryptoNonCustodialAccount>()
            .filter { !it.isArchived }

    private suspend fun handleAssetSelected(asset: AssetInfo) {
        val accounts = nonCustodialAccountsFor(asset)
        when {
            // Only logged; no navigation happens. This can occur if accounts change after loading
            // or the lookup fails.
            accounts.isEmpty() -> {
                Timber.w("No non-custodial accounts for ${asset.networkTicker}")
            }

            accounts.size == 1 -> {
                onAccountChosen(accounts.first())
            }

            else -> {
                val accountRefs = accounts.map { it.id }.toSet()
                navigate(
                    BcPayBuySelectAssetNavigationEvent.SelectAccount(
                        currency = asset,
                        accountIds = accountRefs,
                    ),
                )
            }
        }
    }

    private suspend fun handleAccountSelected(accountId: String, ticker: String) {
        // An unknown ticker ends the flow without navigating, as does a failed account lookup
        // below.
        val asset = assetCatalogue.assetInfoFromNetworkTicker(ticker)
        if (asset == null) {
            Timber.w("AccountSelected: unknown ticker $ticker for id=$accountId")
            return
        }
        coincore.account(accountId, asset)
            .doOnSuccess { account -> onAccountChosen(account) }
            .doOnFailure { error ->
                Timber.w(error, "AccountSelected lookup failed: id=$accountId ticker=$ticker")
            }
    }

    private fun onAccountChosen(account: SingleAccount) {
        // Reads the payment method types at the moment of choice. If their fetch has not finished
        // or has failed, the event carries the current state value instead.
        navigate(
            BcPayBuySelectAssetNavigationEvent.AccountChosen(
                account = account,
                eligiblePaymentMethodTypes = modelState.eligiblePaymentMethodTypes,
            ),
        )
    }

    private fun loadAssets() {
        viewModelScope.launch {
            // Resolved first because both the payment methods fetch and the pairs fetch need the
            // fiat currency.
            val fiat = bcPayFiatCurrencyService.fiatCurrency(product)

            // Eligible payment methods are not on the critical path — a failed fetch
            // shouldn't gate the asset list. The call runs in parallel and the asset list
            // flows ahead; the methods are read when an account is chosen.
            launch { loadEligiblePaymentMethods(fiat) }

            // Runs while the payment methods job is in flight; that child job is tied to this
            // launched coroutine.
            eligiblePairsService.eligiblePairs(fiat)
                .doOnSuccess { pairs ->
                    val withAccounts = filterPairsWithNonCustodialAccount(pairs)
                    updateState { copy(pairs = DataResource.Data(withAccounts)) }
                }
                .doOnFailure { error ->
                    updateState { copy(pairs = DataResource.Error(IllegalStateException(error.message))) }
                }
        }
    }

    /**
     * Drops pairs whose base asset has zero non-custodial accounts in the user's wallet.
     * Parallelised via `coroutineScope + async` — each distinct base asset's account
     * lookup is independent.
     */
    private suspend fun filterPairsWithNonCustodialAccount(
        pairs: List<BcPayEligiblePair>,
    ): List<BcPayEligiblePair> {
        // Dedupe first so each base asset's accounts are fetched once, however many pairs share
        // it.
        val distinctBases = pairs
            .map { it.base }
            .distinctBy { it.networkTicker }
        // coroutineScope returns only after every lookup has finished. The set keeps the tickers
        // whose base asset has at least one usable account.
        val tickersWithAccount = coroutineScope {
            distinctBases.map { asset ->
                async {
                    val ticker = asset.networkTicker
                    ticker.takeIf { nonCustodialAccountsFor(asset).isNotEmpty() }
                }
            }.awaitAll().filterNotNull().toSet()
        }
        // Every pair whose base survives is kept, including several pairs with the same base.
        return pairs.filter { it.base.networkTicker in tickersWithAccount }
    }

    /**
     * Pulls the user's eligible payment methods for the buy picker. The list flows into
     * the AccountChosen navigation event. Failures are only logged, leaving
     * `eligiblePaymentMethodTypes` as it was.
     */
    private suspend fun loadEligiblePaymentMethods(fiatCurrency: FiatCurrency) {
        paymentMethodsService.eligiblePaymentMethods(fiatCurrency)
            .doOnSuccess { methods ->
                updateState {
                    // Replaces any previous list outright.
                    copy(
                        eligiblePaymentMethodTypes = methods.toWalletPaymentMethodTypes(),
                    )
                }
            }.doOnFailure { error ->
                Timber.w(error, "Eligible payment methods fetch failed; falling through to empty list")
            }
    }

    override fun viewCreated(args: ModelConfigArgs.NoArgs) {
        // Loading is driven by the LoadAssets intent.
    }
}
