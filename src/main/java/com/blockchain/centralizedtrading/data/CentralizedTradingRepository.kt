package com.blockchain.centralizedtrading.data

import com.blockchain.api.centralizedtrading.CentralizedTradingApi
import com.blockchain.api.centralizedtrading.CentralizedTradingOrderConfirmRequestDto
import com.blockchain.api.centralizedtrading.CentralizedTradingOrderInput
import com.blockchain.api.centralizedtrading.CentralizedTradingOrderOutput
import com.blockchain.api.centralizedtrading.CentralizedTradingOrderRequest
import com.blockchain.api.centralizedtrading.CentralizedTradingOrderResponseDto
import com.blockchain.api.centralizedtrading.RecurringBuy
import com.blockchain.api.nabu.generated.api.BrokerageApi
import com.blockchain.api.nabu.generated.model.BrokerageQuoteRequest
import com.blockchain.api.paymentmethods.models.SimpleBuyConfirmationAttributes
import com.blockchain.api.nabu.generated.api.BalancesApi
import com.blockchain.api.nabu.generated.model.BrokerageLimitsRequest
import com.blockchain.api.nabu.generated.model.BrokerageLimitsRequestInput
import com.blockchain.api.nabu.generated.model.UnifiedBalancesCategory
import com.blockchain.centralizedtrading.domain.CashAndStableCoinsService
import com.blockchain.centralizedtrading.domain.CentralizedTradingSourceService
import com.blockchain.centralizedtrading.domain.CentralizedTradingTargetCategory
import com.blockchain.centralizedtrading.domain.CentralizedTradingTargetService
import com.blockchain.coincore.AssetFilter
import com.blockchain.coincore.Coincore
import com.blockchain.coincore.CryptoAccount
import com.blockchain.coincore.balance.AccountWithBalance
import com.blockchain.coincore.balance.withBalance
import com.blockchain.core.buy.domain.SimpleBuyService
import com.blockchain.core.price.ExchangeRatesDataManager
import com.blockchain.data.firstOutcome
import com.blockchain.domain.paymentmethods.PaymentMethodService
import com.blockchain.domain.paymentmethods.PaymentMethodsRequestType
import com.blockchain.domain.paymentmethods.model.PaymentLimits
import com.blockchain.domain.paymentmethods.model.PaymentMethod
import com.blockchain.domain.paymentmethods.model.PaymentMethodsFeature
import com.blockchain.nabu.datamanagers.TransferLimits
import com.blockchain.outcome.flatMap
import com.blockchain.outcome.getOrNull
import com.blockchain.preferences.CurrencyPrefs
import com.blockchain.walletmode.WalletMode
import info.blockchain.balance.AssetCategory
import info.blockchain.balance.AssetInfo
import info.blockchain.balance.CryptoCurrency
import info.blockchain.balance.CurrencyPair
import info.blockchain.balance.ExchangeRate
import com.blockchain.centralizedtrading.domain.CentralizedTradingOrderDirection
import com.blockchain.centralizedtrading.domain.CentralizedTradingOrderResponse
import com.blockchain.centralizedtrading.domain.CentralizedTradingOrderResponseState
import com.blockchain.centralizedtrading.domain.CentralizedTradingQuote
import com.blockchain.centralizedtrading.domain.CentralizedTradingSource
import com.blockchain.centralizedtrading.domain.CentralizedTradingTransactionService
import com.blockchain.centralizedtrading.domain.QuoteAmount
import com.blockchain.centralizedtrading.domain.direction
import com.blockchain.core.custodial.models.QuoteFee
import com.blockchain.core.recurringbuy.domain.model.RecurringBuyFrequency
import com.blockchain.outcome.Outcome
import com.blockchain.outcome.map
import com.blockchain.settings.paymentmethods.LinkedPaymentMethodsService
import com.blockchain.utils.fromIso8601ToUtc
import info.blockchain.balance.AssetCatalogue
import info.blockchain.balance.Currency
import info.blockchain.balance.Money
import java.math.BigDecimal
import java.math.BigInteger

/**
 * Buy, sell and swap on the custodial trading accounts: a quote of the brokerage for the pair of
 * source and target, then a trade on that quote, confirmed and read back.
 */
class CentralizedTradingRepository(
    private val brokerageApi: BrokerageApi,
    private val centralizedTradingApi: CentralizedTradingApi,
    internal val assetCatalogue: AssetCatalogue,
    private val coincore: Coincore,
    private val balancesApi: BalancesApi,
    private val paymentMethodService: PaymentMethodService,
    private val simpleBuyService: SimpleBuyService,
    private val exchangeRates: ExchangeRatesDataManager,
    private val currencyPrefs: CurrencyPrefs,
    private val linkedPaymentMethodsService: LinkedPaymentMethodsService,
) : CentralizedTradingTransactionService, CentralizedTradingSourceService, CentralizedTradingTargetService {

    /** Stable coins are the buyable assets listed in the stable-coin category. */
    internal val cashAndStableCoinsService = object : CashAndStableCoinsService {
        override suspend fun stableCoins(): Outcome<Exception, List<Currency>> =
            buyPairs().map { pairs ->
                pairs.map { it.source }.distinct().filter { (it as? AssetInfo)?.categories?.contains(STABLE_COIN) == true }
            }
    }

    private suspend fun buyPairs(): Outcome<Exception, List<CurrencyPair>> =
        simpleBuyService.getPairs(WalletMode.CUSTODIAL).firstOutcome()

    /** The fiat of a source: a payment method's own, else the user's display currency (what a sale pays out). */
    internal fun CentralizedTradingSource.fiatCurrency(): Currency = when (this) {
        is CentralizedTradingSource.FiatPaymentMethod -> method.currency
        is CentralizedTradingSource.CryptoAccount -> currencyPrefs.selectedFiatCurrency
    }

    /** What a payment method buys: the assets with a buy pair in its currency. */
    internal suspend fun targetBuyAssets(source: CentralizedTradingSource.FiatPaymentMethod): Outcome<Exception, List<Currency>> =
        buyPairs().map { pairs -> pairs.filter { it.destination == source.method.currency }.map { it.source }.distinct() }

    /** What a crypto sells or swaps for: the fiats it has a pair in, and the other buyable assets. */
    internal suspend fun targetSellAssets(sourceCurrency: Currency): Outcome<Exception, List<Currency>> =
        buyPairs().map { pairs ->
            val fiats = pairs.filter { it.source == sourceCurrency }.map { it.destination }
            val cryptos = pairs.map { it.source }.filter { it != sourceCurrency }
            (fiats + cryptos).distinct()
        }

    /** The user's trading accounts of [currencies], with their balances. */
    internal suspend fun cryptoAccounts(
        currencies: Set<Currency>
    ): Outcome<Exception, List<AccountWithBalance<CryptoAccount>>> {
        val accounts = mutableListOf<CryptoAccount>()
        for (currency in currencies) {
            when (val found = coincore.accounts(currency, AssetFilter.Trading)) {
                is Outcome.Success -> accounts += found.value.filterIsInstance<CryptoAccount>()
                is Outcome.Failure -> return found
            }
        }
        return Outcome.Success(accounts.withBalance())
    }

    override suspend fun fiatExchangeRateAndLimits(
        source: CentralizedTradingSource
    ): Outcome<Exception, Pair<ExchangeRate, TransferLimits>> = when (source) {
        is CentralizedTradingSource.FiatPaymentMethod -> Outcome.Success(
            ExchangeRate(BigDecimal.ONE, source.method.currency, source.method.currency) to
                TransferLimits(source.method.limits.min, source.method.limits.max)
        )
        is CentralizedTradingSource.CryptoAccount -> {
            val fiat = currencyPrefs.selectedFiatCurrency
            exchangeRates.exchangeRate(source.getCurrency(), fiat).firstOutcome().flatMap { rate ->
                brokerageApi.getBrokerageLimits(
                    BrokerageLimitsRequest(
                        input = BrokerageLimitsRequestInput(
                            currency = source.getCurrency().networkTicker,
                            custodyType = BrokerageLimitsRequestInput.CustodyType.CUSTODIAL,
                        ),
                        displayCurrency = fiat.networkTicker,
                    )
                ).map { limits ->
                    // the backend gives the limits in the display fiat
                    rate to TransferLimits(
                        minLimit = limits.minDisplay.toMoney(fiat),
                        maxLimit = limits.maxDisplay.toMoney(fiat),
                    )
                }
            }
        }
    }

    private fun com.blockchain.api.nabu.generated.model.Money?.toMoney(fiat: Currency): Money =
        this?.let { Money.fromMinor(fiat, BigInteger(it.value)) } ?: Money.zero(fiat)

    override suspend fun cryptoAccounts(): Outcome<Exception, List<AccountWithBalance<CryptoAccount>>> =
        buyPairs().flatMap { pairs -> cryptoAccounts(pairs.map { it.source }.toSet()) }

    override suspend fun stableCoinAccounts(): Outcome<Exception, List<AccountWithBalance<CryptoAccount>>> =
        cashAndStableCoinsService.stableCoins().flatMap { cryptoAccountsForStableCoins(it) }

    override suspend fun tradingAccount(currency: Currency): Outcome<Exception, AccountWithBalance<CryptoAccount>> =
        cryptoAccounts(setOf(currency)).flatMap { accounts ->
            accounts.firstOrNull()?.let { Outcome.Success(it) }
                ?: Outcome.Failure(NoSuchElementException("no trading account of ${currency.networkTicker}"))
        }

    /** The user's cash: each fiat of the trading balances, spendable up to what is held. */
    override suspend fun fiatFundMethods(): Outcome<Exception, List<PaymentMethod.Funds>> =
        balancesApi.getUnifiedBalances(category = UnifiedBalancesCategory.SIMPLEBUY.value).map { response ->
            response.balances.SIMPLEBUY?.balances.orEmpty().mapNotNull { (ticker, balance) ->
                val fiat = assetCatalogue.fiatFromNetworkTicker(ticker) ?: return@mapNotNull null
                val available = Money.fromMinor(fiat, BigInteger(balance.available.amount))
                PaymentMethod.Funds(
                    currency = fiat,
                    limits = PaymentLimits(Money.zero(fiat), available),
                    availableBalance = available,
                )
            }
        }

    override suspend fun paymentMethod(id: String): Outcome<Exception, PaymentMethod> =
        fiatFundMethods().flatMap { funds ->
            funds.firstOrNull { it.id == id }?.let { Outcome.Success(it) }
                ?: paymentMethodService.linkedPaymentMethods(
                    PaymentMethodsRequestType.AllTradingCurrencies,
                    PaymentMethodsFeature.CentralizedTrading,
                ).flatMap { linked ->
                    linked.firstOrNull { it.id == id }?.let { Outcome.Success(it) }
                        ?: linkedCards(linked).firstOrNull { it.id == id }?.let { Outcome.Success(it) }
                        ?: Outcome.Failure(NoSuchElementException("no payment method $id"))
                }
        }

    /**
     * The user's linked cards that trading takes: those of a currency with an eligible card payment
     * method, whose limits they get.
     */
    private suspend fun linkedCards(eligible: List<PaymentMethod>): List<PaymentMethod.Card> =
        linkedPaymentMethodsService.linkedCardsAndBanks().getOrNull().orEmpty()
            .filterIsInstance<PaymentMethod.Card>()
            .mapNotNull { card -> eligible.firstOrNull { it.currency == card.currency }?.let { card.copy(limits = it.limits) } }

    /**
     * A buy starts from the user's cash in the display currency (else any cash) for [currency]; a
     * sale sells [currency] for the display fiat; a swap swaps it for the first other buyable asset.
     */
    override suspend fun sourceAndTargetDefaults(
        direction: CentralizedTradingOrderDirection,
        withRecurringBuy: Boolean,
        currency: Currency,
    ): Outcome<Exception, Pair<CentralizedTradingSource, Currency>> = when (direction) {
        CentralizedTradingOrderDirection.Buy -> fiatFundMethods().flatMap { funds ->
            (funds.firstOrNull { it.currency == currencyPrefs.selectedFiatCurrency } ?: funds.firstOrNull())
                ?.let { Outcome.Success(CentralizedTradingSource.FiatPaymentMethod(it) to currency) }
                ?: Outcome.Failure(NoSuchElementException("no cash to buy with"))
        }
        CentralizedTradingOrderDirection.Sell -> tradingAccount(currency).map {
            CentralizedTradingSource.CryptoAccount(it) to currencyPrefs.selectedFiatCurrency
        }
        CentralizedTradingOrderDirection.Swap -> tradingAccount(currency).flatMap { account ->
            targetSellAssets(currency).flatMap { targets ->
                targets.firstOrNull { it is AssetInfo }
                    ?.let { Outcome.Success(CentralizedTradingSource.CryptoAccount(account) to it) }
                    ?: Outcome.Failure(NoSuchElementException("nothing to swap ${currency.networkTicker} for"))
            }
        }
    }

    override suspend fun isTargetValidForSource(source: CentralizedTradingSource, target: Currency): Boolean =
        targetAssets(source).getOrNull()?.values?.any { target in it } == true

    override suspend fun targetAssets(
        source: CentralizedTradingSource
    ): Outcome<Exception, Map<CentralizedTradingTargetCategory, List<Currency>>> {
        val targetLoading = TargetLoading(
            loadBuyAssets = source is CentralizedTradingSource.FiatPaymentMethod,
            loadSellAssets = source is CentralizedTradingSource.CryptoAccount,
        )
        return buyTargetAssets(targetLoading, source).flatMap { buy ->
            sellTargetAssets(targetLoading, source).map { sell -> targetAssetsByCategory(source, buy + sell) }
        }
    }

    override suspend fun quote(
        source: CentralizedTradingSource,
        target: Currency,
        amount: QuoteAmount
    ): Outcome<Exception, CentralizedTradingQuote> {
        val sourceCurrency = source.getCurrency()
        return brokerageApi.createBrokerageV2Quote(
            BrokerageQuoteRequest(
                pair = "${sourceCurrency.networkTicker}-${target.networkTicker}",
                inputValue = amount.amount.toBigInteger().toString(),
                profile = source.profile(target),
                paymentMethod = source.paymentType(),
                paymentMethodId = (source as? CentralizedTradingSource.FiatPaymentMethod)?.method?.id,
            )
        ).map { quote ->
            val expiresAt = quote.quoteExpiresAt.fromIso8601ToUtc()?.time ?: System.currentTimeMillis()
            CentralizedTradingQuote(
                id = quote.quoteId,
                feeDetails = QuoteFee(
                    fee = Money.fromMinor(sourceCurrency, BigInteger(quote.feeDetails.fee)),
                    feeBeforePromo = Money.fromMinor(sourceCurrency, BigInteger(quote.feeDetails.feeWithoutPromo)),
                ),
                amountToReceive = Money.fromMinor(target, BigInteger(quote.resultAmount)),
                rate = Money.fromMajor(target, BigDecimal(quote.price)),
                expiresInMs = (expiresAt - System.currentTimeMillis()).coerceAtLeast(0L),
            )
        }
    }

    override suspend fun createOrder(
        quoteId: String,
        amount: QuoteAmount,
        source: CentralizedTradingSource,
        target: Currency,
        recurringBuyFrequency: RecurringBuyFrequency?
    ): Outcome<Exception, CentralizedTradingOrderResponse> =
        centralizedTradingApi.createOrder(
            CentralizedTradingOrderRequest(
                quoteId = quoteId,
                input = CentralizedTradingOrderInput(
                    currency = source.getCurrency().networkTicker,
                    custodyType = CUSTODIAL,
                    amount = amount.amount.toBigInteger().toString(),
                ),
                output = CentralizedTradingOrderOutput(
                    currency = target.networkTicker,
                    custodyType = CUSTODIAL,
                ),
                paymentType = source.paymentType(),
                paymentMethodId = (source as? CentralizedTradingSource.FiatPaymentMethod)?.method?.id,
                recurringBuy = recurringBuyFrequency
                    ?.takeIf { it != RecurringBuyFrequency.ONE_TIME && it != RecurringBuyFrequency.UNKNOWN }
                    ?.let { RecurringBuy(period = it.name) },
            )
        ).map { it.toOrder() }

    override suspend fun confirmOrder(
        orderId: String,
        source: CentralizedTradingSource,
        attributes: SimpleBuyConfirmationAttributes?,
        googlePayBeneficiaryId: String?
    ): Outcome<Exception, CentralizedTradingOrderResponse> =
        centralizedTradingApi.confirmOrder(
            orderId = orderId,
            request = CentralizedTradingOrderConfirmRequestDto(
                paymentMethodId = (source as? CentralizedTradingSource.FiatPaymentMethod)?.method?.id,
                attributes = if (googlePayBeneficiaryId != null) {
                    (attributes ?: SimpleBuyConfirmationAttributes()).copy(googlePayBeneficiaryId = googlePayBeneficiaryId)
                } else {
                    attributes
                },
            )
        ).map { it.toOrder() }

    override suspend fun getOrder(orderId: String): Outcome<Exception, CentralizedTradingOrderResponse> =
        centralizedTradingApi.getOrder(orderId).map { it.toOrder() }

    private fun CentralizedTradingOrderResponseDto.toOrder() = CentralizedTradingOrderResponse(
        id = id,
        state = CentralizedTradingOrderResponseState.of(state),
        attributes = attributes,
        revenue = revenue?.let { rev ->
            assetCatalogue.fromNetworkTicker(rev.symbol)?.let { Money.fromMinor(it, BigInteger(rev.value)) }
        },
    )

    /** Paying with a payment method buys on the simple-buy profile; crypto goes through the internal swap. */
    private fun CentralizedTradingSource.profile(target: Currency): String =
        when (direction(this, target, emptyList())) {
            CentralizedTradingOrderDirection.Buy -> if (this is CentralizedTradingSource.FiatPaymentMethod) {
                "SIMPLEBUY"
            } else {
                "SWAP_INTERNAL"
            }
            else -> "SWAP_INTERNAL"
        }

    /** A payment method pays with its own type; crypto is paid from the trading balance (funds). */
    private fun CentralizedTradingSource.paymentType(): String = when (this) {
        is CentralizedTradingSource.FiatPaymentMethod -> method.type.name
        is CentralizedTradingSource.CryptoAccount -> "FUNDS"
    }

    companion object {
        private const val CUSTODIAL = "CUSTODIAL"
        private val STABLE_COIN = AssetCategory("STABLECOIN")
    }
}

/** Which targets to list: the assets a payment method buys, the ones a crypto sells or swaps for. */
data class TargetLoading(
    val loadBuyAssets: Boolean,
    val loadSellAssets: Boolean,
)

/** An asset listed first: one the market ranks (a score above zero). */
internal val AssetInfo.isPopular: Boolean
    get() = score.signum() > 0

/** The asset's place in the asset list. */
internal val AssetInfo.index: Int
    get() = (this as? CryptoCurrency)?.index ?: 0
