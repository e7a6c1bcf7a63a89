/*
 * For one asset, loads the fixed catalog, the flexible catalog and the rewards rates in parallel,
 * then merges them into an explore asset UI and a list of term options. The Start Earning flow
 * checks KYC flags per term kind, then opens a term picker, a funding source picker or the deposit
 * screen. pendingDepositTerm and fundingSourceOptions are set together when the funding sheet
 * opens, and are cleared together when it is dismissed or a source is picked. Start Earning needs
 * a completed load, because it reads termOptions and assetUi from the model state. The top-level
 * functions decide each action from term kinds and KYC flags alone, without touching state.
 */
package com.blockchain.earn.savings.overview

import com.blockchain.coincore.AssetAction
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
import com.blockchain.data.firstOutcome
import com.blockchain.earn.domain.models.RewardsRate
import com.blockchain.earn.domain.service.EarnRewardsService
import com.blockchain.earn.savings.common.EarnDepositFundingResult
import com.blockchain.earn.savings.common.EarnExploreFilter
import com.blockchain.earn.savings.common.EarnFundingSourceUi
import com.blockchain.earn.savings.common.EarnProductKind
import com.blockchain.earn.savings.common.EarnTermOption
import com.blockchain.earn.savings.common.EarnUiMapper
import com.blockchain.earn.savings.common.loadEarnFundingSources
import com.blockchain.earn.savings.common.resolveEarnDepositFunding
import com.blockchain.earn.savings.common.toExploreAssetUi
import com.blockchain.outcome.Outcome
import com.blockchain.outcome.getOrElse
import com.blockchain.outcome.getOrNull
import com.blockchain.outcome.map
import com.blockchain.preferences.CurrencyPrefs
import com.blockchain.savings.EarnService
import com.blockchain.savings.FixedTermSavingsConfiguration
import com.blockchain.savings.FixedTermSavingsConfigurationResult
import com.blockchain.savings.FlexibleCatalog
import info.blockchain.balance.AssetCatalogue
import info.blockchain.balance.Currency
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

/**
 * Loads explore offers for a single asset from shared explore catalogs.
 */
class EarnOverviewViewModel(
    private val assetId: String,
    private val exploreFilter: EarnExploreFilter,
    private val earnService: EarnService,
    private val interestService: EarnRewardsService,
    private val assetCatalogue: AssetCatalogue,
    private val coincore: Coincore,
    private val exchangeRatesDataManager: ExchangeRatesDataManager,
    private val currencyPrefs: CurrencyPrefs
) : MviViewModel<
    EarnOverviewIntent,
    EarnOverviewViewState,
    EarnOverviewModelState,
    EarnOverviewNavigationEvent,
    ModelConfigArgs.NoArgs
>(
    initialState = EarnOverviewModelState()
) {

    // Loading starts as soon as the view model is built, because viewCreated does nothing.
    init {
        onIntent(EarnOverviewIntent.LoadData)
    }

    // Every field is copied across unchanged; pendingDepositTerm stays internal and never reaches
    // the view.
    override fun EarnOverviewModelState.reduce(): EarnOverviewViewState =
        EarnOverviewViewState(
            assetUi = assetUi,
            maxApyPercentDisplay = maxApyPercentDisplay,
            termOptions = termOptions,
            fixedRequiresKycUpgrade = fixedRequiresKycUpgrade,
            flexibleRequiresKycUpgrade = flexibleRequiresKycUpgrade,
            showTermSheet = showTermSheet,
            showFundingSourceSheet = showFundingSourceSheet,
            fundingSourceOptions = fundingSourceOptions,
            startEarningState = startEarningState
        )

    override suspend fun handleIntent(modelState: EarnOverviewModelState, intent: EarnOverviewIntent) {
        when (intent) {
            EarnOverviewIntent.LoadData -> loadOverview()
            EarnOverviewIntent.StartEarning -> {
                // Example: one FIXED term with the fixed KYC flag set leads to the KYC sheet. One
                // unlocked term goes straight to openDeposit. Two terms with at least one unlocked
                // open the term sheet.
                when (
                    val action = resolveStartEarningAction(
                        modelState.termOptions,
                        modelState.fixedRequiresKycUpgrade,
                        modelState.flexibleRequiresKycUpgrade
                    )
                ) {
                    StartEarningAction.None -> Unit
                    StartEarningAction.OpenKyc ->
                        navigate(EarnOverviewNavigationEvent.OpenKycUpgradeNowSheet)
                    StartEarningAction.OpenTermSheet ->
                        updateState { it.copy(showTermSheet = true) }
                    is StartEarningAction.OpenDeposit ->
                        openDeposit(modelState, action.term)
                }
            }
            EarnOverviewIntent.DismissTermSheet ->
                updateState { it.copy(showTermSheet = false) }
            is EarnOverviewIntent.TermSelected -> {
                // The term is looked up again by id in the current options, so a tapped term that
                // is no longer listed is ignored, and the stored instance is used instead of the
                // tapped one.
                val tapped = modelState.termOptions.find { it.id == intent.term.id } ?: return
                updateState { it.copy(showTermSheet = false) }
                openDeposit(modelState, tapped)
            }
            // Clearing the pending term here makes any later FundingSourceSelected return early
            // until a new funding sheet is opened.
            EarnOverviewIntent.DismissFundingSourceSheet ->
                updateState {
                    it.copy(
                        showFundingSourceSheet = false,
                        pendingDepositTerm = null,
                        fundingSourceOptions = emptyList()
                    )
                }
            is EarnOverviewIntent.FundingSourceSelected -> {
                // Only acts while a funding sheet opened by openDeposit's multi-source branch is
                // pending.
                val term = modelState.pendingDepositTerm ?: return
                val asset = assetCatalogue.fromNetworkTicker(assetId) ?: return
                // Taken from the snapshot passed in, so all offered sources still reach the
                // deposit screen even though the state is emptied next.
                val allSources = modelState.fundingSourceOptions.map { it.source }
                updateState {
                    it.copy(
                        showFundingSourceSheet = false,
                        pendingDepositTerm = null,
                        fundingSourceOptions = emptyList()
                    )
                }
                navigate(
                    EarnOverviewNavigationEvent.OpenDeposit(
                        currency = asset,
                        availableTerms = modelState.termOptions,
                        selectedTerm = term,
                        fundingSource = intent.source,
                        availableFundingSources = allSources
                    )
                )
            }
        }
    }

    // Does nothing until the overview has loaded. A locked term kind routes to KYC. Otherwise the
    // number of funding sources decides the outcome: exactly one goes straight to deposit, several
    // open the picker sheet, and none falls through to the upsell check.
    private suspend fun openDeposit(modelState: EarnOverviewModelState, term: EarnTermOption) {
        modelState.assetUi as? DataResource.Data ?: return
        when (resolveTermDepositAction(term, modelState.fixedRequiresKycUpgrade, modelState.flexibleRequiresKycUpgrade)) {
            TermDepositAction.OpenKyc -> navigate(EarnOverviewNavigationEvent.OpenKycUpgradeNowSheet)
            TermDepositAction.OpenDeposit -> {
                val asset = assetCatalogue.fromNetworkTicker(assetId) ?: return
                // The same flag picks which sources are loaded and is passed as
                // includeInterestAsFunding further down, so fixed and flexible terms are funded
                // differently.
                val isFixed = term.kind == EarnProductKind.FIXED
                val fundingSources = loadEarnFundingSources(coincore, asset, isFixed)
                if (fundingSources.isNotEmpty()) {
                    if (fundingSources.size == 1) {
                        navigate(
                            EarnOverviewNavigationEvent.OpenDeposit(
                                currency = asset,
                                availableTerms = modelState.termOptions,
                                selectedTerm = term,
                                fundingSource = fundingSources.single().source,
                                availableFundingSources = fundingSources.map { it.source }
                            )
                        )
                    } else {
                        // The rate is fetched once for all rows; if it cannot be obtained, each
                        // row's fiat display becomes an empty string and the sheet still opens.
                        val rate = exchangeRatesDataManager
                            .exchangeRate(asset, currencyPrefs.selectedFiatCurrency)
                            .firstOutcome()
                            .getOrNull()
                        // Stores the term so FundingSourceSelected knows what the chosen source
                        // funds.
                        updateState { state ->
                            state.copy(
                                showFundingSourceSheet = true,
                                pendingDepositTerm = term,
                                fundingSourceOptions = fundingSources.map { balance ->
                                    EarnFundingSourceUi(
                                        source = balance.source,
                                        assetTicker = asset.displayTicker,
                                        cryptoBalanceDisplay = balance.cryptoBalance.toStringWithSymbol(),
                                        fiatBalanceDisplay = rate
                                            ?.convert(balance.cryptoBalance)
                                            ?.toStringWithSymbol()
                                            .orEmpty()
                                    )
                                }
                            )
                        }
                    }
                    // The upsell path below is reached only when no funding source exists.
                    return
                }

                // With canOpenExisting set to false, only the NeedsUpsell result leads anywhere;
                // every other result leaves the screen as it is.
                when (
                    val funding = resolveEarnDepositFunding(
                        coincore = coincore,
                        currency = asset,
                        includeInterestAsFunding = isFixed,
                        canOpenExisting = false
                    )
                ) {
                    is EarnDepositFundingResult.NeedsUpsell ->
                        navigate(
                            EarnOverviewNavigationEvent.OpenBuyOrReceiveSheet(
                                assetAction = AssetAction.InterestDeposit,
                                account = funding.account
                            )
                        )
                    else -> Unit
                }
            }
        }
    }

    // The three loads run as async children of coroutineScope, so they overlap and this function
    // returns only after all of them finish.
    private suspend fun loadOverview() = coroutineScope {
        // Hiding the term sheet prevents picks from a term list that is about to be replaced.
        updateState { it.copy(assetUi = DataResource.Loading, showTermSheet = false) }
        val fixedDeferred = async { earnService.loadFixedCatalog() }
        val rewardsDeferred = async { loadInterestRates() }
        val flexibleDeferred = async { loadFlexibleCatalog() }

        val fixed = fixedDeferred.await()
        val rewardsOutcome = rewardsDeferred.await()
        // A failed rates load becomes an empty map, so no flexible APY is found further down.
        val rates = rewardsOutcome.getOrElse { emptyMap() }
        val flexible = flexibleDeferred.await()
        val depositOutcome = flexible.depositAssetsOutcome()
        // A failed deposit asset load leaves an empty list, but the failure is kept in
        // depositOutcome for error selection.
        val flexibleDepositAssets = (depositOutcome as? Outcome.Success)?.value.orEmpty()

        val hasFixedExplore = fixed.exploreAssets.any {
            it.networkTicker.equals(assetId, ignoreCase = true)
        }
        // Awaiting the deferred again returns the same finished result; the user counts as
        // tradable only if the rates loaded.
        val flexibleCanEarn = flexible.canShowFlexibleForAsset(
            networkTicker = assetId,
            userTradable = rewardsDeferred.await() is Outcome.Success
        )

        // Built only so savingsCatalogLoadError can pick the configuration failure as the reported
        // cause.
        val fixedConfig = if (fixed.configurationUnavailable) {
            FixedTermSavingsConfigurationResult.Failure(IllegalStateException("Fixed configuration unavailable"))
        } else {
            FixedTermSavingsConfigurationResult.Available(FixedTermSavingsConfiguration(fixed.configuration))
        }

        // Tickers are compared in upper case, so an explore entry "eth" keeps a configuration
        // whose ticker is "ETH".
        val fixedAssetTickers = fixed.exploreAssets.map { it.networkTicker.uppercase() }.toSet()
        val activeConfigs = fixed.configuration.filter {
            fixedAssetTickers.contains(it.currency.networkTicker.uppercase())
        }
        // The fixed product is locked if it is locked for everyone or if this asset, upper-cased,
        // is in the per-asset KYC list.
        val fixedRequiresKycUpgrade = fixed.requiresKycUpgrade ||
            fixed.exploreAssetIdsRequiringKyc.contains(assetId.uppercase())
        val exploreAssets = EarnUiMapper.mapExploreAssets(
            fixedConfigs = activeConfigs,
            flexibleRates = rates,
            includeFixed = hasFixedExplore,
            includeFlexible = flexibleCanEarn,
            flexibleCurrencies = flexibleDepositAssets
        )
        // This match is case-sensitive, unlike the explore check above, so assetId must match the
        // mapped asset id exactly.
        val exploreAsset = exploreAssets.find { it.assetId == assetId }
        if (exploreAsset == null) {
            updateState {
                it.copy(
                    assetUi = DataResource.Error(
                        savingsCatalogLoadError(
                            fixedTermSavingsRefreshResult = fixedConfig,
                            fixedTermSavingsKycCtaState = depositOutcome,
                            interestAccountKycCtaState = rewardsOutcome,
                            currencyLookupFailure = IllegalStateException("Explore asset not found: $assetId")
                        )
                    )
                )
            }
            return@coroutineScope
        }

        // A null result means the asset has no offer that passes exploreFilter.
        val assetUi = exploreAsset.toExploreAssetUi(
            filter = exploreFilter,
            fixedAll = fixedRequiresKycUpgrade,
            flexibleAll = flexible.requiresKycUpgrade,
            fixedAssets = fixed.exploreAssetIdsRequiringKyc
        )
        if (assetUi == null) {
            updateState {
                it.copy(
                    assetUi = DataResource.Error(
                        savingsCatalogLoadError(
                            fixedTermSavingsRefreshResult = fixedConfig,
                            fixedTermSavingsKycCtaState = depositOutcome,
                            interestAccountKycCtaState = rewardsOutcome,
                            showPlaceholder = exploreFilter == EarnExploreFilter.FLEXIBLE,
                            currencyLookupFailure = IllegalStateException("No offers for $assetId with filter $exploreFilter")
                        )
                    )
                )
            }
            return@coroutineScope
        }

        // The fixed configuration is used only if the asset appears in fixed explore, and it is
        // matched by exact ticker.
        val fixedAssetConfig = if (hasFixedExplore) {
            activeConfigs.find { it.currency.networkTicker == assetId }
        } else {
            null
        }
        val flexibleApyPercent = if (flexibleCanEarn) {
            rates.entries.find { (currency, _) -> currency.networkTicker == assetId }?.value?.rate
        } else {
            null
        }
        val asset = assetCatalogue.fromNetworkTicker(assetId)
        // The flexible term is offered only when both an interest account and a trading account
        // resolve; short-circuiting skips the account lookups when an earlier check fails.
        val flexibleAccountReady = flexibleCanEarn &&
            asset != null &&
            resolveInterestAccount(asset) != null &&
            resolveTradingAccount(asset) != null
        val termOptions = EarnUiMapper.buildTermOptions(
            assetTicker = assetId,
            fixedConfig = fixedAssetConfig,
            flexibleRate = flexibleApyPercent,
            hasFlexibleOption = flexibleAccountReady
        )
        // Example: a fixed term at 4.0 and a flexible term at 2.5 give 4.0 as the headline. No
        // terms gives null, so the display is empty and the button is disabled.
        val maxRate = termOptions.maxOfOrNull { it.ratePercent }
        updateState {
            it.copy(
                assetUi = DataResource.Data(assetUi),
                maxApyPercentDisplay = maxRate?.let(EarnUiMapper::toRatePercentDisplay).orEmpty(),
                termOptions = termOptions,
                startEarningState = if (termOptions.isEmpty()) ButtonState.Disabled else ButtonState.Enabled,
                fixedRequiresKycUpgrade = fixedRequiresKycUpgrade,
                flexibleRequiresKycUpgrade = flexible.requiresKycUpgrade
            )
        }
    }

    private suspend fun loadInterestRates(): Outcome<Exception, Map<Currency, RewardsRate>> =
        interestService.getAllRates().firstOutcome()

    private suspend fun loadFlexibleCatalog(): FlexibleCatalog = earnService.loadFlexibleCatalog()

    // A null result here or from resolveTradingAccount keeps the flexible option out of the term
    // list.
    private suspend fun resolveInterestAccount(asset: Currency): CustodialRewardsAccount? =
        coincore.accounts(asset, AssetFilter.Interest)
            .map { accounts ->
                accounts.filterIsInstance<CustodialRewardsAccount>()
            }
            .first()
            .getOrNull()

    private suspend fun resolveTradingAccount(asset: Currency): CryptoAccount? =
        coincore.accounts(asset, AssetFilter.Trading)
            .map { accounts ->
                accounts.filterIsInstance<CryptoAccount>()
            }
            .first()
            .getOrNull()

    override fun viewCreated(args: ModelConfigArgs.NoArgs) = Unit
}

/**
 * Only FIXED and FLEXIBLE follow their KYC flags; STAKING and ACTIVE are never locked here.
 */
fun termRequiresKycUpgrade(
    kind: EarnProductKind,
    fixedRequiresKycUpgrade: Boolean,
    flexibleRequiresKycUpgrade: Boolean,
): Boolean =
    when (kind) {
        EarnProductKind.FIXED -> fixedRequiresKycUpgrade
        EarnProductKind.FLEXIBLE -> flexibleRequiresKycUpgrade
        EarnProductKind.STAKING,
        EarnProductKind.ACTIVE,
        -> false
    }

fun resolveStartEarningAction(
    options: List<EarnTermOption>,
    fixedRequiresKycUpgrade: Boolean,
    flexibleRequiresKycUpgrade: Boolean,
): StartEarningAction {
    // Matches the disabled button that loadOverview sets for an empty term list.
    if (options.isEmpty()) return StartEarningAction.None
    // Every available term is locked behind a KYC upgrade
    if (options.none { option ->
            !termRequiresKycUpgrade(option.kind, fixedRequiresKycUpgrade, flexibleRequiresKycUpgrade)
        }
    ) return StartEarningAction.OpenKyc

    // At this point at least one option is unlocked, so a single option opens its deposit
    // directly. With several options the sheet opens even if some are locked; those are checked
    // again in openDeposit when picked.
    return options.singleOrNull()?.let(StartEarningAction::OpenDeposit) ?: StartEarningAction.OpenTermSheet
}

fun resolveTermDepositAction(
    option: EarnTermOption,
    fixedRequiresKycUpgrade: Boolean,
    flexibleRequiresKycUpgrade: Boolean,
): TermDepositAction =
    if (termRequiresKycUpgrade(option.kind, fixedRequiresKycUpgrade, flexibleRequiresKycUpgrade)) {
        TermDepositAction.OpenKyc
    } else {
        TermDepositAction.OpenDeposit
    }

/**
 * Picks which exception to show when the overview cannot load, falling back to
 * currencyLookupFailure when nothing failed.
 */
fun savingsCatalogLoadError(
    fixedTermSavingsRefreshResult: FixedTermSavingsConfigurationResult,
    fixedTermSavingsKycCtaState: Outcome<Exception, *>,
    interestAccountKycCtaState: Outcome<Exception, *>,
    showPlaceholder: Boolean = false,
    currencyLookupFailure: Exception,
): Exception {
    // With the placeholder, a deposit-assets failure wins first, then a rates failure.
    if (showPlaceholder) {
        (fixedTermSavingsKycCtaState as? Outcome.Failure)?.let { return it.failure }
        (interestAccountKycCtaState as? Outcome.Failure)?.let { return it.failure }
    }
    // Without the placeholder the order is configuration failure, deposit-assets failure, rates
    // failure, then the lookup message. Example: if the configuration is unavailable and the rates
    // failed, FLEXIBLE reports the rates failure and any other filter reports the configuration
    // failure.
    return (fixedTermSavingsRefreshResult as? FixedTermSavingsConfigurationResult.Failure)?.cause
        ?: (fixedTermSavingsKycCtaState as? Outcome.Failure)?.failure
        ?: (interestAccountKycCtaState as? Outcome.Failure)?.failure
        ?: currencyLookupFailure
}
