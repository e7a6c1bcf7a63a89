package piuk.blockchain.android.custodialactivity

import com.blockchain.api.activity.data.ActivityAmountDto
import com.blockchain.api.activity.data.ActivityPaymentMethodDto
import com.blockchain.api.activity.data.ActivityPriceDto
import com.blockchain.api.activity.data.ActivityRecurringBuyDto
import com.blockchain.api.activity.data.ActivityTransactionDto
import com.blockchain.data.firstOutcome
import com.blockchain.domain.custodialactivity.CustodialActivity
import com.blockchain.domain.custodialactivity.CustodialActivityActionRequired
import com.blockchain.domain.custodialactivity.CustodialActivityCategory
import com.blockchain.domain.custodialactivity.CustodialActivityPage
import com.blockchain.domain.custodialactivity.CustodialActivityPaymentMethod
import com.blockchain.domain.custodialactivity.CustodialActivityRecurringBuy
import com.blockchain.domain.custodialactivity.CustodialActivityService
import com.blockchain.domain.custodialactivity.CustodialActivityState
import com.blockchain.domain.fiatcurrencies.FiatCurrenciesService
import com.blockchain.featureflag.FeatureFlag
import com.blockchain.outcome.Outcome
import com.blockchain.outcome.flatMap
import com.blockchain.outcome.getOrNull
import com.blockchain.outcome.map
import info.blockchain.balance.AssetCatalogue
import info.blockchain.balance.Currency
import info.blockchain.balance.CurrencyPair
import info.blockchain.balance.ExchangeRate
import info.blockchain.balance.FiatCurrency
import info.blockchain.balance.Money
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

/**
 * Every conversion helper relies on assetCatalogue, so a currency ticker it does not know affects
 * amounts and prices alike.
 */
class CustodialActivityRepository(
    private val unifiedCustodialActivityFF: FeatureFlag,
    private val assetCatalogue: AssetCatalogue,
    private val fiatCurrenciesService: FiatCurrenciesService,
    private val custodialActivityStore: CustodialActivityStore,
    private val custodialActivityDetailStore: CustodialActivityDetailStore
) : CustodialActivityService {

    override suspend fun activities(
        asset: Currency?,
        lastActivity: CustodialActivity?,
        search: String?,
        categories: List<CustodialActivityCategory>?
    ): Outcome<Throwable, CustodialActivityPage> {
        // With the flag off, callers get an empty page with hasNext false, so they will not ask
        // for more pages. The single activity lookup below is not gated by this flag.
        if (unifiedCustodialActivityFF.coEnabled().not()) {
            return Outcome.Success(CustodialActivityPage(items = emptyList(), hasNext = false))
        }

        // The display currency is part of both store keys, so data converted for one fiat currency
        // is kept apart from another.
        val displayCurrency = fiatCurrenciesService.getSelectedDisplayCurrency()

        val categoryNames = categories?.map { it.name }

        // Pending items are requested only on the first load; later pages fetch regular items
        // after the given activity.
        return if (lastActivity != null) {
            fetchPage(
                displayCurrency,
                asset,
                pending = false,
                lastTransaction = lastActivity,
                search = search,
                categoryNames = categoryNames
            )
        } else {
            // coroutineScope returns only after both async fetches have finished.
            coroutineScope {
                val pending = async {
                    fetchPage(
                        displayCurrency,
                        asset,
                        pending = true,
                        lastTransaction = null,
                        search = search,
                        categoryNames = categoryNames
                    )
                }
                // Only this regular page decides success: its failure fails the whole call, while
                // a pending failure becomes an empty list through getOrNull. Example: pending [A,
                // B] and page [B, C] give [A, B, C], because distinctBy keeps the first copy of B.
                // hasNext comes from the regular page only.
                val firstPage = async {
                    fetchPage(
                        displayCurrency,
                        asset,
                        pending = false,
                        lastTransaction = null,
                        search = search,
                        categoryNames = categoryNames
                    )
                }

                // pending items go first, duplicates of the first page are dropped
                firstPage.await().map { page ->
                    CustodialActivityPage(
                        items = ((pending.await().getOrNull()?.items ?: listOf()) + page.items).distinctBy { it.id },
                        hasNext = page.hasNext
                    )
                }
            }
        }
    }

    /**
     * A DTO whose category, state or display amount cannot be mapped turns into a Failure that
     * names the id, not a null success.
     */
    override suspend fun activity(id: String): Outcome<Throwable, CustodialActivity> {
        val displayCurrency = fiatCurrenciesService.getSelectedDisplayCurrency()

        return custodialActivityDetailStore
            .streamWithKey(
                CustodialActivityDetailStore.Key(
                    displayCurrency = displayCurrency,
                    id = id
                )
            )
            .firstOutcome()
            .flatMap { activityDto ->
                activityDto.toDomain()?.let { Outcome.Success(it) }
                    ?: Outcome.Failure(IllegalStateException("Could not map transaction $id"))
            }
    }

    /**
     * The last activity's id and raw creation timestamp together form the paging cursor; both are
     * null when the first page is requested.
     */
    private suspend fun fetchPage(
        displayCurrency: FiatCurrency,
        asset: Currency?,
        lastTransaction: CustodialActivity? = null,
        pending: Boolean = false,
        search: String? = null,
        categoryNames: List<String>? = null
    ): Outcome<Throwable, CustodialActivityPage> {
        return custodialActivityStore
            .streamWithKey(
                CustodialActivityStore.Key(
                    displayCurrency = displayCurrency,
                    asset = asset,
                    lastActivityId = lastTransaction?.id,
                    lastActivityCreatedAtRaw = lastTransaction?.createdAtIso,
                    pendingOnly = pending,
                    search = search,
                    categoryNames = categoryNames
                )
            ).firstOutcome()
            .map { activitiesDto ->
                val activities = activitiesDto.transactions.mapNotNull { it.toDomain() }
                // Items the converter rejected are already gone at this point, and distinctBy
                // keeps the first item for each id.
                CustodialActivityPage(
                    items = activities.distinctBy { it.id },
                    hasNext = activitiesDto.hasNext
                )
            }
    }

    /**
     * Returns null to drop the transaction. The category name must match an enum constant exactly.
     * If the category is absent or unmatched, fallbackCategory is tried, so an unknown category
     * with a fallback that matches a constant yields that constant.
     */
    private fun ActivityTransactionDto.toDomain(): CustodialActivity? {
        val category = this.category
            ?.let { category -> CustodialActivityCategory.values().firstOrNull { it.name == category } }
            ?: this.fallbackCategory
                ?.let { fallback -> CustodialActivityCategory.values().firstOrNull { it.name == fallback } }
            ?: return null
        // The state string must equal a CustodialActivityState name exactly, or the whole
        // transaction is dropped.
        val state =
            CustodialActivityState.values().firstOrNull { it.name == this.state }
                ?: return null
        // Only the display amount is required. Send, receive and the fees below become null when
        // their ticker is unknown, and the activity is still kept.
        val displayCurrencyAmount = this.displayCurrencyAmount.toMoney()
            ?: return null
        // actionsRequired is a single TRAVEL_RULE entry when isActionNeeded is set and an empty
        // list otherwise. Prices whose pair cannot be resolved are left out of the list.
        return CustodialActivity(
            id = this.id,
            category = category,
            send = this.send?.toMoney(),
            receive = this.receive?.toMoney(),
            displayCurrencyAmount = displayCurrencyAmount,
            state = state,
            createdAtIso = this.createdAt,
            actionsRequired = this.takeIf { it.isActionNeeded }
                ?.let { listOf(CustodialActivityActionRequired.TRAVEL_RULE) }
                .orEmpty(),
            prices = this.details?.prices.orEmpty().mapNotNull { it.toExchangeRate() },
            fee = this.details?.fee?.toMoney(),
            networkFee = this.details?.networkFee?.toMoney(),
            paymentMethod = this.details?.paymentMethod?.toDomain(),
            recurringBuy = this.details?.recurringBuy?.toDomain(),
            address = this.details?.address,
            network = this.details?.networkName,
            txHash = this.details?.txHash,
            explorerUrl = this.details?.explorerUrl,
            fromAccount = this.fromAccount,
            toAccount = this.toAccount
        )
    }

    private fun ActivityPaymentMethodDto.toDomain() =
        CustodialActivityPaymentMethod(
            type = this.type,
            id = this.id,
            name = this.name,
            reference = this.reference
        )

    private fun ActivityRecurringBuyDto.toDomain() =
        CustodialActivityRecurringBuy(
            id = this.id,
            period = this.period,
            nextPayment = this.nextPayment
        )

    /**
     * Returns null when the catalogue cannot split the raw pair into known currencies, so the
     * caller skips that price.
     */
    private fun ActivityPriceDto.toExchangeRate(): ExchangeRate? {
        val pair = CurrencyPair.fromRawPair(
            fromCurrencyTicker = this.pair,
            assetCatalogue = assetCatalogue
        ) ?: return null

        return ExchangeRate(
            rate = this.exchangeRate.toBigDecimal(),
            from = pair.source,
            to = pair.destination
        )
    }

    /**
     * The symbol is looked up as a network ticker, and an unknown one gives null. The value is
     * read in major units, so a value of 1.5 becomes one and a half whole units of that currency,
     * not minor units.
     */
    private fun ActivityAmountDto.toMoney(): Money? {
        val currency = assetCatalogue.fromNetworkTicker(symbol)
            ?: return null

        return Money.fromMajor(
            currency = currency,
            value = value.toBigDecimal()
        )
    }
}
