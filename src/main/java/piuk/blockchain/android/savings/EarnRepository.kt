/*
 * Implements EarnService by combining cached stores, the savings API, three reward services,
 * feature permissions and exchange rates into fixed-term contract operations, product catalogs and
 * an earnings overview. loadOverview loads the fixed-term, flexible, staking and active-rewards
 * products at the same time. Each product loader first asks loadProductAccess whether the feature
 * may be used, and only then loads balances, rates, contracts or eligible assets. The currencies
 * found in those results are priced in the selected fiat currency, and everything is handed to
 * resolveSavingsOverview. Responses that cannot be fully mapped to domain models are reported to
 * remoteLogger as non-fatal errors. Successful create and auto-renew updates mark the fixed-term
 * stores stale, so later reads fetch again.
 */
package piuk.blockchain.android.savings

import com.blockchain.api.services.SavingsApiService
import com.blockchain.core.price.ExchangeRatesDataManager
import com.blockchain.data.firstOutcome
import com.blockchain.earn.data.dataresources.fixedterms.FixedTermsConfigStore
import com.blockchain.earn.domain.models.EarnAccountBalance
import com.blockchain.earn.domain.models.RewardsRate
import com.blockchain.earn.domain.service.EarnRewardsService
import com.blockchain.earn.domain.service.FixedTermsService
import com.blockchain.logging.RemoteLogger
import com.blockchain.nabu.Feature
import com.blockchain.nabu.FeatureAccess
import com.blockchain.nabu.api.getuser.domain.UserFeaturePermissionService
import com.blockchain.outcome.Outcome
import com.blockchain.outcome.flatMap
import com.blockchain.outcome.fold
import com.blockchain.outcome.getOrDefault
import com.blockchain.outcome.getOrNull
import com.blockchain.outcome.map
import com.blockchain.preferences.CurrencyPrefs
import com.blockchain.savings.EarnService
import com.blockchain.savings.FixedCatalog
import com.blockchain.savings.FixedSavingsProduct
import com.blockchain.savings.FixedTermSavingsConfigurationResult
import com.blockchain.savings.FixedTermSavingsContract
import com.blockchain.savings.FixedTermSavingsContractStatus
import com.blockchain.savings.FixedTermSavingsCreateRequest
import com.blockchain.savings.FixedTermSavingsMaturity
import com.blockchain.savings.FixedTermSavingsPage
import com.blockchain.savings.FixedTermSavingsPreview
import com.blockchain.savings.FlexibleCatalog
import com.blockchain.savings.FlexibleDepositAssets
import com.blockchain.savings.SavingsEarningExplore
import com.blockchain.savings.SavingsProductAvailability
import com.blockchain.savings.SavingsProductBalance
import com.blockchain.savings.resolveSavingsOverview
import com.blockchain.savings.savingsAssetId
import info.blockchain.balance.AssetCatalogue
import info.blockchain.balance.Currency
import info.blockchain.balance.Money
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

/**
 * The three EarnRewardsService parameters share a type and are told apart only by which one is
 * passed where: interestService backs the flexible product and its deposit assets, stakingService
 * backs staking, and activeRewardsService backs active rewards.
 */
class EarnRepository(
    private val assetCatalogue: AssetCatalogue,
    private val currencyPrefs: CurrencyPrefs,
    private val savingsInstrumentsStore: SavingsInstrumentsStore,
    private val savingsRatesStore: SavingsRatesStore,
    private val savingsLimitsStore: SavingsLimitsStore,
    private val fixedTermSavingsStore: FixedTermSavingsStore,
    private val fixedTermsConfigStore: FixedTermsConfigStore,
    private val fixedTermSavingsDetailStore: FixedTermSavingsDetailStore,
    private val fixedTermSavingsPreviewStore: FixedTermSavingsPreviewStore,
    private val savingsApiService: SavingsApiService,
    private val remoteLogger: RemoteLogger,
    private val interestService: EarnRewardsService,
    private val stakingService: EarnRewardsService,
    private val activeRewardsService: EarnRewardsService,
    private val fixedTermsService: FixedTermsService,
    private val exchangeRatesDataManager: ExchangeRatesDataManager,
    private val userFeaturePermissionService: UserFeaturePermissionService,
) : EarnService {

    /**
     * Read from currencyPrefs on every access, not cached, so two reads during one load can see
     * different values if the preference changes in between.
     */
    private val selectedFiatCurrency: Currency
        get() = currencyPrefs.selectedFiatCurrency

    /**
     * The limit is clamped before it becomes part of the store key, so 0 is sent as 1 and 250 as
     * 100. Only the first emission of the keyed stream is used, turned into an Outcome by
     * firstOutcome. A store failure passes through map unchanged.
     */
    override suspend fun fixedTermContracts(
        limit: Int,
        cursor: String?,
        asset: Currency?,
        status: FixedTermSavingsContractStatus?,
    ): Outcome<Exception, FixedTermSavingsPage> =
        fixedTermSavingsStore.streamWithKey(
            FixedTermSavingsStore.Key(
                limit = limit.coerceIn(1, 100),
                cursor = cursor,
                asset = asset?.networkTicker,
                status = status?.toDto(),
            ),
        ).firstOutcome().map { response ->
            val mapped = response.toDomain(assetCatalogue)
            // The response item count minus the mapped item count is the number of contracts the
            // mapping did not keep. For example, 10 received and 8 mapped logs 2. The page is
            // still returned as a success with the 8.
            val droppedCount = response.items.size - mapped.items.size
            if (droppedCount > 0) {
                remoteLogger.logNonFatal(
                    IllegalStateException(
                        "Savings: dropped $droppedCount fixed-term contracts while mapping",
                    ),
                )
            }
            mapped
        }

    /**
     * The detail store is keyed by contract id. A contract that maps to null becomes a logged
     * Failure rather than a Success.
     */
    override suspend fun fixedTermContract(contractId: String): Outcome<Exception, FixedTermSavingsContract> =
        fixedTermSavingsDetailStore.streamWithKey(contractId).firstOutcome().flatMap { response ->
            val contract = response.toDomain(assetCatalogue)
            if (contract != null) {
                Outcome.Success(contract)
            } else {
                val error = IllegalStateException("Unknown currency for fixed-term contract $contractId")
                remoteLogger.logNonFatal(error)
                Outcome.Failure(error)
            }
        }

    /**
     * Turns the store Outcome into the sealed configuration result: a store failure becomes
     * Failure(cause), and a mapped configuration becomes Available. Assets dropped during mapping
     * are only logged and do not make the result a failure.
     */
    override suspend fun fixedTermConfiguration(): FixedTermSavingsConfigurationResult =
        fixedTermsConfigStore.stream().firstOutcome().map { response ->
            val mapped = response.toDomain(assetCatalogue)
            val droppedCount = response.assets.size - mapped.assets.size
            if (droppedCount > 0) {
                remoteLogger.logNonFatal(
                    IllegalStateException(
                        "Earn: dropped $droppedCount fixed-term config assets while mapping",
                    ),
                )
            }
            mapped
        }.fold(
            onFailure = { cause -> FixedTermSavingsConfigurationResult.Failure(cause) },
            onSuccess = { configuration -> FixedTermSavingsConfigurationResult.Available(configuration) },
        )

    /**
     * The preview store is keyed by the amount and maturity DTOs together, so each distinct amount
     * and maturity pair has its own cache entry.
     */
    override suspend fun previewFixedTerm(
        amount: Money,
        maturity: FixedTermSavingsMaturity,
    ): Outcome<Exception, FixedTermSavingsPreview> =
        fixedTermSavingsPreviewStore.streamWithKey(
            FixedTermSavingsPreviewStore.Key(
                amount = amount.toSavingsMoneyDto(),
                maturity = maturity.toDto(),
            ),
        ).firstOutcome().flatMap { response ->
            val preview = response.toDomain(assetCatalogue)
            if (preview != null) {
                Outcome.Success(preview)
            } else {
                val error = IllegalStateException("Unable to map fixed-term preview")
                remoteLogger.logNonFatal(error)
                Outcome.Failure(error)
            }
        }

    /**
     * Calls the API directly rather than a store, passing the caller's idempotency key through
     * unchanged. A response that cannot be mapped is logged and returned as a Failure.
     */
    override suspend fun createFixedTerm(
        request: FixedTermSavingsCreateRequest,
    ): Outcome<Exception, FixedTermSavingsContract> =
        savingsApiService.createFixedTermSavings(
            idempotencyKey = request.idempotencyKey,
            amount = request.amount.toSavingsMoneyDto(),
            maturity = request.maturity.toDto(),
            fundingSource = request.fundingSource.toDto(),
            autoRenew = request.autoRenew,
        ).flatMap { response ->
            val contract = response.toDomain(assetCatalogue)
            if (contract != null) {
                Outcome.Success(contract)
            } else {
                val error = IllegalStateException("Unable to map created fixed-term contract")
                remoteLogger.logNonFatal(error)
                Outcome.Failure(error)
            }
        }.also { created ->
            if (created is Outcome.Success) {
                // Runs only when both the API call and the mapping succeeded. It uses the new
                // contract's id so that id's detail entry is refreshed along with the list and
                // preview stores.
                invalidateFixedTermCaches(created.value.contractId)
            }
        }

    /**
     * Sends the new auto-renew flag for the contract and maps the returned contract. An unmappable
     * response is logged and returned as a Failure.
     */
    override suspend fun updateFixedTermAutoRenew(
        contractId: String,
        autoRenew: Boolean,
    ): Outcome<Exception, FixedTermSavingsContract> =
        savingsApiService.updateFixedTermSavingsAutoRenew(
            id = contractId,
            autoRenew = autoRenew,
        ).flatMap { response ->
            val contract = response.toDomain(assetCatalogue)
            if (contract != null) {
                Outcome.Success(contract)
            } else {
                val error = IllegalStateException("Unable to map updated fixed-term contract")
                remoteLogger.logNonFatal(error)
                Outcome.Failure(error)
            }
        }.also { updated ->
            if (updated is Outcome.Success) {
                // Invalidates using the caller's contractId rather than an id read from the
                // response.
                invalidateFixedTermCaches(contractId)
            }
        }

    override suspend fun loadFlexibleCatalog(): FlexibleCatalog {
        // A KYC-blocked user still gets Available here (see loadProductAccess), so deposit assets
        // are loaded for them too, with requiresKycUpgrade set.
        val access = loadProductAccess(Feature.DepositInterest)
        return if (access.availability is SavingsProductAvailability.Available) {
            FlexibleCatalog(
                availability = access.availability,
                depositAssets = loadFlexibleDepositAssets(),
                requiresKycUpgrade = access.requiresKycUpgrade,
            )
        } else {
            // When access is Unavailable or Failure, no deposit assets are fetched. The flag
            // unavailable=false means the missing list is explained by availability, not by a
            // failed asset request.
            FlexibleCatalog(
                availability = access.availability,
                depositAssets = FlexibleDepositAssets(assets = emptyList(), unavailable = false),
                requiresKycUpgrade = access.requiresKycUpgrade,
            )
        }
    }

    override suspend fun loadFixedCatalog(): FixedCatalog {
        // Reuses the full fixed product load with past contracts skipped. The active contracts it
        // also fetches are not carried into the catalog.
        val product = loadFixedProduct(includePastFixed = false)
        return FixedCatalog(
            availability = product.availability,
            requiresKycUpgrade = product.requiresKycUpgrade,
            configuration = product.configuration,
            exploreAssets = product.exploreAssets,
            exploreAssetIdsRequiringKyc = product.exploreAssetIdsRequiringKyc,
            configurationUnavailable = product.configurationUnavailable,
            exploreAssetsUnavailable = product.exploreAssetsUnavailable,
        )
    }

    override suspend fun loadOverview(
        includePastFixed: Boolean,
        forceFreshBalances: Boolean,
    ) = coroutineScope {
        // Captured once, so the rate lookup and resolveSavingsOverview use the same fiat currency.
        val fiatCurrency = selectedFiatCurrency
        // The four products load concurrently inside coroutineScope. An exception thrown by any of
        // them cancels the others and is rethrown from loadOverview; a failure reported as a value
        // stays inside that product's result.
        val fixed = async { loadFixedProduct(includePastFixed) }
        val flexible = async { loadFlexibleProduct(forceFreshBalances) }
        val staking = async { loadStakingProduct(forceFreshBalances) }
        val active = async { loadActiveProduct(forceFreshBalances) }
        val fixedResult = fixed.await()
        val flexibleResult = flexible.await()
        val stakingResult = staking.await()
        val activeResult = active.await()
        // May contain duplicates and the fiat currency itself; loadExchangeRates removes both.
        val currencies = fixedResult.activeContracts.map { it.currency } +
            fixedResult.pastContracts.map { it.currency } +
            flexibleResult.earningBalances.map { it.currency } +
            stakingResult.earningBalances.map { it.currency } +
            activeResult.earningBalances.map { it.currency }

        resolveSavingsOverview(
            fiatCurrency = fiatCurrency,
            exchangeRates = loadExchangeRates(currencies, fiatCurrency),
            fixed = fixedResult,
            flexible = flexibleResult,
            staking = stakingResult,
            active = activeResult,
        )
    }

    /** The balance as the product's earning entry, with the product's rate for its asset. */
    private fun toSavingsProductBalance(
        balance: EarnAccountBalance,
        rates: Map<Currency, RewardsRate>,
    ) = SavingsProductBalance(
        currency = balance.currency,
        totalBalance = balance.totalBalance,
        ratePercent = rates.rateFor(balance.currency)?.rate,
        isEligibleToDeposit = true,
    )

    /**
     * Tries an exact key lookup first, then falls back to a case-insensitive ticker match. For
     * example, a key whose ticker is "eth" still serves a balance in "ETH" when the two Currency
     * objects are not equal. Returns null when neither matches, which leaves ratePercent null.
     */
    private fun Map<Currency, RewardsRate>.rateFor(currency: Currency): RewardsRate? =
        get(currency)
            ?: entries.firstOrNull { it.key.networkTicker.equals(currency.networkTicker, ignoreCase = true) }
                ?.value

    /**
     * A failed request yields an empty list with unavailable=true and the cause kept, so callers
     * can tell a failure apart from a genuinely empty list.
     */
    private suspend fun loadFlexibleDepositAssets(): FlexibleDepositAssets =
        interestService.getAvailableAssets()
            .firstOutcome()
            .fold(
                onSuccess = { assets -> FlexibleDepositAssets(assets = assets, unavailable = false) },
                onFailure = { cause ->
                    FlexibleDepositAssets(assets = emptyList(), unavailable = true, failure = cause)
                },
            )

    private suspend fun loadFixedProduct(includePastFixed: Boolean): FixedSavingsProduct = coroutineScope {
        // Access, configuration, active contracts, past contracts and explore assets are all
        // requested concurrently before anything is awaited.
        val access = async { loadProductAccess(Feature.DepositFixedTerm) }
        val configuration = async { fixedTermConfiguration() }
        // Only the first page of at most 100 active contracts is read; its nextAfterId is not
        // followed here.
        val activeContracts = async { fixedTermContracts(limit = 100, cursor = null, status = FixedTermSavingsContractStatus.ACTIVE) }
        val pastContracts = async {
            // Past (closed) contracts are fetched, across all pages, only when includePastFixed is
            // set. Otherwise the result is null, which becomes an empty list below.
            if (includePastFixed) loadAllFixedTermContracts(status = FixedTermSavingsContractStatus.CLOSED) else null
        }
        val exploreCatalog = async {
            // Tickers that the asset catalogue does not recognise are silently dropped by
            // mapNotNull.
            fixedTermsService.getExploreAssets().firstOutcome()
                .map { tickers -> tickers.mapNotNull(assetCatalogue::fromNetworkTicker) }
        }
        val products = configuration.await()
        val accessResult = access.await()
        // With access granted, availability depends on the configuration: a configuration Failure
        // becomes Failure(cause). Otherwise the access result (Unavailable or Failure) is used as
        // it is.
        val availability = if (accessResult.availability == SavingsProductAvailability.Available) {
            products.toProductAvailability()
        } else {
            accessResult.availability
        }
        val exploreResult = exploreCatalog.await()
        // A failed explore request gives an empty list here; the failure is recorded separately in
        // exploreAssetsUnavailable.
        val exploreAssets = (exploreResult as? Outcome.Success)?.value.orEmpty()

        val active = activeContracts.await()
        val past = pastContracts.await()
        // The configuration assets are exposed only when the final availability is Available.
        // Active and past contracts are filled in whatever the availability, with a failed fetch
        // becoming an empty list and a true ...Unavailable flag.
        FixedSavingsProduct(
            availability = availability,
            requiresKycUpgrade = accessResult.requiresKycUpgrade,
            configuration = (products as? FixedTermSavingsConfigurationResult.Available)?.configuration?.assets
                ?.takeIf { availability == SavingsProductAvailability.Available }.orEmpty(),
            activeContracts = (active as? Outcome.Success)?.value?.items.orEmpty(),
            pastContracts = (past as? Outcome.Success)?.value.orEmpty(),
            activeContractsUnavailable = active is Outcome.Failure,
            pastContractsUnavailable = past is Outcome.Failure,
            exploreAssets = exploreAssets,
            exploreAssetIdsRequiringKyc = if (accessResult.requiresKycUpgrade) {
                // When a KYC upgrade is required, every explore asset's ticker is marked as
                // needing it.
                exploreAssets.mapTo(mutableSetOf()) { currency -> currency.networkTicker }
            } else {
                emptySet()
            },
            configurationUnavailable = accessResult.availability != SavingsProductAvailability.Available ||
                products is FixedTermSavingsConfigurationResult.Failure,
            exploreAssetsUnavailable = accessResult.availability != SavingsProductAvailability.Available ||
                exploreResult is Outcome.Failure,
        )
    }

    /**
     * Only the configuration outcome is considered here; access is checked by the caller before
     * this is used.
     */
    private fun FixedTermSavingsConfigurationResult.toProductAvailability(): SavingsProductAvailability =
        when (this) {
            is FixedTermSavingsConfigurationResult.Available -> SavingsProductAvailability.Available
            is FixedTermSavingsConfigurationResult.Failure -> SavingsProductAvailability.Failure(cause)
        }

    /**
     * The thin wrappers in this group each pair one feature flag with the reward service that
     * backs that product.
     */
    private suspend fun loadFlexibleProduct(forceFresh: Boolean): SavingsEarningExplore =
        loadEarningExploreProduct(
            feature = Feature.DepositInterest,
            service = interestService,
            forceFresh = forceFresh,
        )

    private suspend fun loadStakingProduct(forceFresh: Boolean): SavingsEarningExplore =
        loadEarningExploreProduct(
            feature = Feature.DepositStaking,
            service = stakingService,
            forceFresh = forceFresh,
        )

    private suspend fun loadActiveProduct(forceFresh: Boolean): SavingsEarningExplore =
        loadEarningExploreProduct(
            feature = Feature.DepositActiveRewards,
            service = activeRewardsService,
            forceFresh = forceFresh,
        )

    private suspend fun loadEarningExploreProduct(
        feature: Feature,
        service: EarnRewardsService,
        forceFresh: Boolean,
    ): SavingsEarningExplore {
        // Access is checked before any service call, so an Unavailable or failed feature makes no
        // balance, rate or eligibility requests and returns empty lists.
        val access = loadProductAccess(feature)
        if (access.availability !is SavingsProductAvailability.Available) {
            return SavingsEarningExplore(
                availability = access.availability,
                requiresKycUpgrade = access.requiresKycUpgrade,
                earningBalances = emptyList(),
                exploreAssets = emptyList(),
            )
        }
        // Reached for granted users and for KYC-blocked users, since both map to Available.
        val product = loadEarningAndExplore(service, forceFresh)

        return SavingsEarningExplore(
            availability = access.availability,
            requiresKycUpgrade = access.requiresKycUpgrade,
            earningBalances = product.earningBalances,
            earningBalancesUnavailable = product.earningBalancesUnavailable,
            exploreAssets = product.exploreAssets,
            exploreAssetIdsRequiringKyc = product.exploreAssetIdsRequiringKyc,
            exploreAssetsUnavailable = product.exploreAssetsUnavailable,
            exploreAssetsFailure = product.exploreAssetsFailure,
            ratesByAssetId = product.ratesByAssetId,
        )
    }

    /**
     * Reads the first emission of the feature's access stream. Granted gives Available with no KYC
     * upgrade. Access blocked only by KYC still gives Available, with requiresKycUpgrade true, so
     * the product and its assets stay visible. Any other denial gives Unavailable, and a failed
     * stream gives Failure(cause).
     */
    private suspend fun loadProductAccess(feature: Feature): ProductAccess =
        userFeaturePermissionService.getAccessForFeature(feature)
            .firstOutcome()
            .fold(
                onSuccess = { access ->
                    when {
                        access is FeatureAccess.Granted -> ProductAccess(
                            availability = SavingsProductAvailability.Available,
                            requiresKycUpgrade = false,
                        )
                        access.isBlockedDueToKyc() -> ProductAccess(
                            availability = SavingsProductAvailability.Available,
                            requiresKycUpgrade = true,
                        )
                        else -> ProductAccess(
                            availability = SavingsProductAvailability.Unavailable,
                            requiresKycUpgrade = false,
                        )
                    }
                },
                onFailure = { cause ->
                    ProductAccess(
                        availability = SavingsProductAvailability.Failure(cause),
                        requiresKycUpgrade = false,
                    )
                },
            )

    private suspend fun loadEarningAndExplore(
        service: EarnRewardsService,
        forceFresh: Boolean,
    ) = coroutineScope {
        // Rates, balances, eligible assets and user-eligible assets are requested concurrently.
        // Any of them can fail on its own without failing the whole product.
        val rates = async { service.getRates() }
        val balances = async {
            service.getBalances(
                forceFresh = forceFresh,
                fiatCurrency = selectedFiatCurrency.networkTicker,
            )
        }
        val eligibility = async { service.getEligibleAssets() }
        // The user-eligible tickers decide both which balances are kept and which explore assets
        // need KYC. If this call fails, the list is empty, so every balance is dropped and every
        // explore asset is marked as requiring KYC.
        val users = async { service.getEligibleUserAssets().firstOutcome() }
        val ratesResult = rates.await()
        val balancesResult = balances.await()
        val eligibilityResult = eligibility.await()
        val usersResult = users.await()

        // Example: eligible assets BTC and ETH, user-eligible tickers [BTC], and balances in BTC
        // and ETH. The result keeps only the BTC balance and marks ETH as requiring KYC. If rates
        // fail, balances keep a null rate and ratesByAssetId is empty.
        EarningAndExploreLoaded(
            earningBalances = balancesResult.getOrDefault(emptyList())
                .filter { balance -> balance.currency.networkTicker in usersResult.getOrDefault(emptyList()) }
                .map { balance -> toSavingsProductBalance(balance, ratesResult.getOrDefault(emptyMap())) },
            earningBalancesUnavailable = balancesResult.isFailure,
            exploreAssets = eligibilityResult.getOrDefault(emptyList()),
            exploreAssetIdsRequiringKyc = eligibilityResult.getOrDefault(emptyList())
                .filter { currency -> currency.networkTicker !in usersResult.getOrDefault(emptyList()) }
                .mapTo(mutableSetOf()) { currency -> currency.networkTicker },
            exploreAssetsUnavailable = eligibilityResult.isFailure,
            exploreAssetsFailure = eligibilityResult.exceptionOrNull() as? Exception,
            ratesByAssetId = ratesResult.getOrDefault(emptyMap())
                .map { (currency, rate) -> currency.savingsAssetId() to rate.rate }.toMap(),
        )
    }

    /**
     * Drops the fiat currency itself and keeps the first currency for each ticker. Each rate task
     * is awaited before the next currency is started, so the requests run one after another. A
     * thrown exception or a missing rate skips that currency. Example: [BTC, USD, BTC, ETH] priced
     * in USD requests BTC and ETH; if ETH has no rate, the result is {BTC: rate}.
     */
    private suspend fun loadExchangeRates(
        currencies: List<Currency>,
        fiatCurrency: Currency,
    ) = coroutineScope {
        currencies
            .filter { currency -> currency != fiatCurrency }
            .distinctBy(Currency::networkTicker)
            .mapNotNull { currency ->
                runCatching {
                    currency to async {
                        exchangeRatesDataManager.exchangeRate(currency, fiatCurrency)
                            .firstOutcome()
                            .getOrNull()
                    }.await()
                }.getOrNull()
            }
            .mapNotNull { (currency, rate) -> rate?.let { currency to it } }
            .toMap()
    }

    /**
     * Reads pages of up to 100 contracts, following nextAfterId. Any failed page discards
     * everything collected so far and returns that failure.
     */
    private suspend fun loadAllFixedTermContracts(
        status: FixedTermSavingsContractStatus?,
    ): Outcome<Exception, List<FixedTermSavingsContract>> {
        val items = mutableListOf<FixedTermSavingsContract>()
        // Cursors already requested; a repeated cursor ends paging
        val cursorHistory = mutableSetOf<String>()
        var cursor: String? = null
        do {
            when (val page = fixedTermContracts(limit = 100, cursor = cursor, status = status)) {
                is Outcome.Success -> {
                    items += page.value.items
                    val next = page.value.nextAfterId
                    if (next == null || !cursorHistory.add(next)) {
                        return Outcome.Success(items.toList())
                    }
                    cursor = next
                }
                is Outcome.Failure -> return Outcome.Failure(page.failure)
            }
        } while (true)
    }

    /**
     * The list and preview stores are marked stale as a whole, because any cached page or preview
     * may include the changed contract. The detail store is narrowed to one entry when an id is
     * given, and cleared entirely when it is null.
     */
    private fun invalidateFixedTermCaches(contractId: String?) {
        fixedTermSavingsStore.markStoreAsStale()
        fixedTermSavingsPreviewStore.markStoreAsStale()
        if (contractId != null) {
            fixedTermSavingsDetailStore.markAsStale(contractId)
        } else {
            fixedTermSavingsDetailStore.markStoreAsStale()
        }
    }

    /**
     * Result of the feature check. requiresKycUpgrade is true only when access is blocked due to
     * KYC, and that case reports Available.
     */
    private data class ProductAccess(
        val availability: SavingsProductAvailability,
        val requiresKycUpgrade: Boolean,
    )

    /**
     * Intermediate result of loadEarningAndExplore. Its fields are copied one-to-one into
     * SavingsEarningExplore by loadEarningExploreProduct. ratesByAssetId is keyed by
     * savingsAssetId, and toMap keeps the last rate when two currencies share an id.
     */
    private data class EarningAndExploreLoaded(
        val earningBalances: List<SavingsProductBalance>,
        val earningBalancesUnavailable: Boolean,
        val exploreAssets: List<Currency>,
        val exploreAssetIdsRequiringKyc: Set<String>,
        val exploreAssetsUnavailable: Boolean,
        val exploreAssetsFailure: Exception?,
        val ratesByAssetId: Map<String, Double>,
    )
}
