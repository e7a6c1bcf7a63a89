/*
 * Drives the detail screen of one flexible rewards position whose asset ticker is parsed from
 * positionId. A LoadData intent resets the state, then fetches balance, rate, fixed-term catalog,
 * fiat exchange rate, rewards and trading accounts, limits and eligibility concurrently and
 * publishes them in one final state update. The accounts and fixed-term options stored by that
 * load are read back by later intents, so Deposit, Withdraw, OpenFixedUpsell and FixedTermSelected
 * do nothing until a load has filled them. reduce exposes everything to the view except the two
 * accounts, which stay in model state for navigation only.
 */
package com.blockchain.earn.savings.detail.flexible

import com.blockchain.coincore.AssetFilter
import com.blockchain.coincore.Coincore
import com.blockchain.coincore.CryptoAccount
import com.blockchain.coincore.first
import com.blockchain.coincore.impl.CustodialRewardsAccount
import com.blockchain.commonarch.presentation.mviv2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mviv2.MviViewModel
import com.blockchain.componentlib.button.ButtonState
import com.blockchain.core.price.ExchangeRatesDataManager
import com.blockchain.data.DataResource
import com.blockchain.data.FreshnessStrategy
import com.blockchain.data.dataOrNull
import com.blockchain.data.firstOutcome
import com.blockchain.domain.earn.EarnProductType
import com.blockchain.domain.eligibility.model.EarnRewardsEligibility
import com.blockchain.earn.detail.common.withdrawButtonState
import com.blockchain.earn.domain.models.EarnAccountBalance
import com.blockchain.earn.domain.models.interest.InterestAccountBalance
import com.blockchain.earn.domain.models.interest.InterestLimits
import com.blockchain.earn.domain.service.EarnRewardsService
import com.blockchain.earn.savings.common.EarnPosition
import com.blockchain.earn.savings.common.EarnUiMapper
import com.blockchain.outcome.Outcome
import com.blockchain.outcome.getOrElse
import com.blockchain.outcome.getOrNull
import com.blockchain.outcome.map
import com.blockchain.outcome.toDataResource
import com.blockchain.preferences.CurrencyPrefs
import com.blockchain.savings.EarnService
import info.blockchain.balance.AssetCatalogue
import info.blockchain.balance.Currency
import info.blockchain.balance.ExchangeRate
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

/**
 * positionId is only read in loadFlexibleDetail, where EarnUiMapper turns it into an asset ticker;
 * an id it cannot parse ends the load with an error position.
 */
class EarnFlexibleDetailViewModel(
    private val positionId: String,
    private val earnService: EarnService,
    private val interestService: EarnRewardsService,
    private val exchangeRatesDataManager: ExchangeRatesDataManager,
    private val currencyPrefs: CurrencyPrefs,
    private val assetCatalogue: AssetCatalogue,
    private val coincore: Coincore
) : MviViewModel<
    EarnFlexibleDetailIntent,
    EarnFlexibleDetailViewState,
    EarnFlexibleDetailModelState,
    EarnFlexibleDetailNavigationEvent,
    ModelConfigArgs.NoArgs
>(EarnFlexibleDetailModelState()) {

    // Nothing is loaded here; data arrives only when the screen sends a LoadData intent.
    override fun viewCreated(args: ModelConfigArgs.NoArgs) {
    }

    // earnAccount and tradingAccount are deliberately absent from the view state.
    override fun EarnFlexibleDetailModelState.reduce() =
        EarnFlexibleDetailViewState(
            position = position,
            currency = currency,
            maxFixedTermApyPercentDisplay = maxFixedTermApyPercentDisplay,
            fixedTermOptions = fixedTermOptions,
            fixedRequiresKycUpgrade = fixedRequiresKycUpgrade,
            showFixedUpsellSheet = showFixedUpsellSheet,
            depositState = depositState,
            withdrawState = withdrawState
        )

    override suspend fun handleIntent(modelState: EarnFlexibleDetailModelState, intent: EarnFlexibleDetailIntent) {
        when (intent) {
            is EarnFlexibleDetailIntent.LoadData ->
                loadFlexibleDetail()

            EarnFlexibleDetailIntent.Deposit -> {
                // Both accounts stay null until a load resolves them, so an early or failed load
                // makes this intent a silent no-op.
                val earn = modelState.earnAccount ?: return
                val trading = modelState.tradingAccount ?: return
                navigate(EarnFlexibleDetailNavigationEvent.Deposit(EarnProductType.INTEREST, earn, trading))
            }
            EarnFlexibleDetailIntent.Withdraw -> {
                val earn = modelState.earnAccount ?: return
                val trading = modelState.tradingAccount ?: return
                navigate(EarnFlexibleDetailNavigationEvent.Withdraw(EarnProductType.INTEREST, earn, trading))
            }
            is EarnFlexibleDetailIntent.OpenFixedUpsell -> {
                // With no fixed-term options the sheet is never shown.
                if (modelState.fixedTermOptions.isEmpty()) return
                updateState { it.copy(showFixedUpsellSheet = true) }
            }
            is EarnFlexibleDetailIntent.DismissFixedUpsellSheet ->
                updateState { it.copy(showFixedUpsellSheet = false) }

            is EarnFlexibleDetailIntent.FixedTermSelected -> {
                // The term is matched by id against the loaded options, so a term not in the
                // current list is ignored and the state's own instance is passed on.
                val selected = modelState.fixedTermOptions.firstOrNull { it.id == intent.term.id } ?: return
                // The sheet closes before either branch below runs.
                updateState { it.copy(showFixedUpsellSheet = false) }
                // A required KYC upgrade takes precedence, and the fixed deposit screen is not
                // opened.
                if (modelState.fixedRequiresKycUpgrade) {
                    navigate(EarnFlexibleDetailNavigationEvent.OpenKycUpgradeNowSheet)
                    return
                }
                // Requires a loaded EarnPosition; while the position is Loading or Error nothing
                // is navigated.
                val pos = modelState.position.dataOrNull() as? EarnPosition ?: return
                val currency = assetCatalogue.fromNetworkTicker(pos.assetId) ?: return
                navigate(
                    EarnFlexibleDetailNavigationEvent.OpenFixedDeposit(
                        asset = currency,
                        fixedTermOptions = modelState.fixedTermOptions,
                        selectedFixedTerm = selected
                    )
                )
            }
        }
    }

    private suspend fun loadFlexibleDetail() {
        coroutineScope {
            // Fixed options, accounts and button states from a previous load stay until the final
            // update below replaces them.
            updateState { it.copy(position = DataResource.Loading, currency = null, showFixedUpsellSheet = false) }
            val ticker = EarnUiMapper.assetTickerFromFlexiblePositionId(positionId)
            if (ticker == null) {
                updateState {
                    it.copy(position = DataResource.Error(IllegalArgumentException("Invalid flexible position id: $positionId")))
                }
                return@coroutineScope
            }
            val cryptoCurrency = assetCatalogue.fromNetworkTicker(ticker) ?: run {
                updateState {
                    it.copy(position = DataResource.Error(IllegalStateException("Unknown currency: $ticker")))
                }
                return@coroutineScope
            }
            // The currency is published before any remote data so the screen can show the asset
            // while loading.
            updateState { it.copy(currency = cryptoCurrency) }
            val fiat = currencyPrefs.selectedFiatCurrency

            // All sources are fetched concurrently and awaited in turn.
            val balanceDeferred = async { loadFlexibleBalance(cryptoCurrency) }
            val rateDeferred = async { loadFlexibleRate(cryptoCurrency) }
            // Unlike the other loaders this call is not wrapped in an Outcome, so if it throws,
            // coroutineScope cancels the sibling jobs and the exception leaves this method.
            val fixedCatalogDeferred = async { earnService.loadFixedCatalog() }
            val exchangeDeferred = async { loadExchangeRate(cryptoCurrency, fiat) }
            val interestAccount = async { resolveInterestAccount(cryptoCurrency) }
            val tradingAccount = async { resolveTradingAccount(cryptoCurrency) }
            val interestLimits = async { loadInterestLimits(cryptoCurrency) }
            val eligibility = async { loadInterestEligibility(cryptoCurrency) }

            // Only a balance failure aborts the screen; coroutineScope still waits for the other
            // jobs to finish, and their results are dropped.
            val flexibleBalanceOutcome = balanceDeferred.await()
            val flexible = when (flexibleBalanceOutcome) {
                is Outcome.Failure -> {
                    updateState { s -> s.copy(position = flexibleBalanceOutcome.toDataResource()) }
                    return@coroutineScope
                }
                is Outcome.Success -> flexibleBalanceOutcome.value
            }

            val fixedCatalog = fixedCatalogDeferred.await()
            // This match compares tickers exactly, while fixedAvailable below ignores case.
            val usdtCombinedConfig = fixedCatalog.configuration.firstOrNull { it.currency.networkTicker == cryptoCurrency.networkTicker }
            // The flexible rate falls back to the fixed catalog's base rate for this asset.
            val minimumKycToGoldRateResolved = rateDeferred.await() ?: usdtCombinedConfig?.baseRatePercent
            val fiatPriceRate = exchangeDeferred.await()

            val interestAccountDeferred = interestAccount.await()
            val tradingAccountDeferred = tradingAccount.await()
            val limits = interestLimits.await()
            // A failed eligibility load yields null, which counts as not eligible.
            val isEligible = eligibility.await() is EarnRewardsEligibility.Eligible

            val cur = cryptoCurrency.networkTicker
            val tickerUpper = cur.uppercase()
            // Either a catalog-wide flag or the upper-cased ticker in the KYC list forces the
            // upgrade, e.g. "btc" is looked up as "BTC".
            val requiresKycUpgrade = fixedCatalog.requiresKycUpgrade ||
                fixedCatalog.exploreAssetIdsRequiringKyc.contains(tickerUpper)
            val fixedAvailable = fixedCatalog.exploreAssets.any { it.networkTicker.equals(cur, ignoreCase = true) }

            val flexibleBalance = flexible as? InterestAccountBalance
            // Deposit and withdraw both need the rewards and trading accounts.
            val hasResolvedAccounts = interestAccountDeferred != null && tradingAccountDeferred != null
            val depositEnabled = hasResolvedAccounts && isEligible
            // Visibility and enablement differ: a total of 1 with an actionable balance of 0 shows
            // a disabled withdraw button. A balance that is not an InterestAccountBalance hides
            // it.
            val canWithdrawByBalance = flexibleBalance?.totalBalance?.isPositive() == true
            val withdrawalCapable = hasResolvedAccounts &&
                flexibleBalance?.actionableBalance?.isPositive() == true &&
                limits?.maxWithdrawalFiatValue?.isPositive() == true
            val withdrawState = withdrawButtonState(
                isVisible = canWithdrawByBalance,
                isEnabled = withdrawalCapable
            )

            // The list holds zero or one rate, so the map is empty or has a single entry keyed by
            // this asset's ticker.
            val detailPosition = EarnUiMapper.mapFlexibleBalance(
                balance = flexible,
                rateFraction = minimumKycToGoldRateResolved,
                rates = listOfNotNull(fiatPriceRate).associateBy { cur }
            )

            // Fixed term options are only offered when the asset is listed in the fixed catalog's explore assets.
            val usdtFixedConfig = usdtCombinedConfig.takeIf { fixedAvailable }
            // The flexible option is excluded here; these are only the fixed-term choices.
            val fixedOptions = EarnUiMapper.buildTermOptions(
                assetTicker = cur,
                fixedConfig = usdtFixedConfig,
                flexibleRate = null,
                hasFlexibleOption = false
            )
            // The highest fixed-term rate becomes the upsell display; no options means null.
            val maxFixedApyDisplay =
                fixedOptions.maxOfOrNull { it.ratePercent }?.let { EarnUiMapper.toRatePercentDisplay(it) }

            val depositState = if (depositEnabled) ButtonState.Enabled else ButtonState.Disabled
            // All derived values land in one update, so the view never shows data with stale
            // buttons.
            updateState { state ->
                state.copy(
                    position = DataResource.Data(detailPosition),
                    maxFixedTermApyPercentDisplay = maxFixedApyDisplay,
                    fixedTermOptions = fixedOptions,
                    fixedRequiresKycUpgrade = requiresKycUpgrade,
                    earnAccount = interestAccountDeferred,
                    tradingAccount = tradingAccountDeferred,
                    depositState = depositState,
                    withdrawState = withdrawState
                )
            }
        }
    }

    // FreshnessStrategy.Fresh requests current data rather than cached data, and only the first
    // emission is taken.
    private suspend fun loadFlexibleBalance(currency: Currency): Outcome<Exception, EarnAccountBalance> =
        interestService.getBalanceFor(currency, FreshnessStrategy.Fresh).firstOutcome()

    /** Flexible rewards rate in percent, or null when it cannot be loaded. */
    private suspend fun loadFlexibleRate(currency: Currency): Double? =
        interestService.getRate(currency)
            .firstOutcome()
            .getOrElse { null }
            ?.rate

    // A failed rate load becomes null, so the mapper gets an empty rates map.
    private suspend fun loadExchangeRate(currency: Currency, fiat: Currency): ExchangeRate? =
        exchangeRatesDataManager.exchangeRate(currency, fiat)
            .firstOutcome()
            .getOrElse { null }

    // Yields null both on failure and when the result is not an InterestLimits, which disables
    // withdrawal.
    private suspend fun loadInterestLimits(currency: Currency): InterestLimits? =
        interestService.getLimitsForAsset(currency)
            .firstOutcome()
            .getOrElse { null }
            as? InterestLimits

    // Any failure collapses to null rather than aborting the load.
    private suspend fun loadInterestEligibility(currency: Currency): EarnRewardsEligibility? =
        interestService.getEligibilityForAsset(currency)
            .firstOutcome()
            .getOrElse { null }

    // Only CustodialRewardsAccount entries are kept before coincore's first is applied; a null
    // result disables deposit and withdraw.
    private suspend fun resolveInterestAccount(currency: Currency): CustodialRewardsAccount? =
        coincore.accounts(currency, AssetFilter.Interest)
            .map { list -> list.filterIsInstance<CustodialRewardsAccount>() }
            .first()
            .getOrNull()

    // Mirrors resolveInterestAccount with the trading filter; a null here equally disables both
    // buttons and blocks navigation.
    private suspend fun resolveTradingAccount(currency: Currency): CryptoAccount? =
        coincore.accounts(currency, AssetFilter.Trading)
            .map { list -> list.filterIsInstance<CryptoAccount>() }
            .first()
            .getOrNull()
}
