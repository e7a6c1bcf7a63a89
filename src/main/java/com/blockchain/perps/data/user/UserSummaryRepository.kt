/*
 * Finds the enabled perps provider and the user's default non-custodial ETH receive address, reads
 * the account summary for that pair, and maps it into domain objects priced in dollars. Onboarding
 * sync runs provider, then wallet address, then summary, and stops at the first Failure. When the
 * summary is not finalised, each missing step is completed: the API builds a transaction, the
 * Ethereum signer signs its typed-data payload (with an EIP712Domain type added if absent), the
 * API receives the signature, and then the summary is read again. Live balances come from the live
 * service's user stream, which startLiveUpdates subscribes for the wallet address.
 */
package com.blockchain.perps.data.user

import com.blockchain.api.perps.PerpsApi
import com.blockchain.api.perps.data.BuildTxRequestBody
import com.blockchain.api.perps.data.PositionDto
import com.blockchain.api.perps.data.PushTx
import com.blockchain.api.perps.data.PushTxRequestBody
import com.blockchain.coincore.AssetFilter
import com.blockchain.coincore.Coincore
import com.blockchain.coincore.ReceiveAddress
import com.blockchain.core.chains.ethereum.EthMessageSigner
import com.blockchain.data.firstOutcome
import com.blockchain.outcome.Outcome
import com.blockchain.outcome.flatMap
import com.blockchain.outcome.getOrNull
import com.blockchain.outcome.map
import com.blockchain.perps.domain.markets.CandlesInterval
import com.blockchain.perps.domain.markets.Market
import com.blockchain.perps.domain.markets.MarketsService
import com.blockchain.perps.domain.providers.CollateralToken
import com.blockchain.perps.domain.providers.Provider
import com.blockchain.perps.domain.providers.TradingDepositToken
import com.blockchain.perps.domain.providers.WithdrawToken
import info.blockchain.balance.AssetCatalogue
import com.blockchain.perps.domain.providers.ProvidersService
import com.blockchain.perps.domain.user.LeverageMode
import com.blockchain.perps.domain.user.PerpsOnboardingState
import com.blockchain.perps.domain.user.PerpsPosition
import com.blockchain.perps.domain.user.Summary
import com.blockchain.perps.domain.user.UserOnBoardingService
import com.blockchain.perps.domain.user.UserSummary
import com.blockchain.perps.liveservice.PrepsLiveService
import com.blockchain.perps.liveservice.Subscription
import com.blockchain.utils.awaitOutcome
import info.blockchain.balance.FiatCurrency
import info.blockchain.balance.Money
import io.reactivex.rxjava3.core.Single
import java.math.BigDecimal
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * Serves both the onboarding and the providers interfaces. The injected coroutineContext wraps
 * syncUserOnboarding and provider, but not the other suspend methods.
 */
class UserSummaryRepository(
    private val providersStore: ProvidersStore,
    private val marketsService: MarketsService,
    private val accountSummaryStore: AccountSummaryStore,
    private val coroutineContext: CoroutineContext,
    internal val perpsApi: PerpsApi,
    private val perpsLiveService: PrepsLiveService,
    private val ethMessageSigner: EthMessageSigner,
    private val coincore: Coincore,
    private val assetCatalogue: AssetCatalogue,
) : UserOnBoardingService, ProvidersService {
    /**
     * Each flatMap short-circuits, so a missing provider or wallet address returns that Failure
     * and no summary is read.
     */
    override suspend fun syncUserOnboarding() = withContext(coroutineContext) {
        provider().flatMap { provider ->
            walletAddress().flatMap { walletAddress ->
                userSummary(walletAddress.address, provider).flatMap {
                    when {
                        // A finalised summary is returned as read. Otherwise the missing steps are
                        // attempted and the summary is read again.
                        it.finalised -> Outcome.Success(it)
                        else -> tryToCompleteAndRefresh(it)
                    }
                }
            }
        }
    }

    /**
     * Three cases fail. If coincore has no "ETH" asset, or the list of accounts is non-null but
     * has no default account, the result is "No defi evm wallet found". An error or empty result
     * from accountGroup is first turned into an empty list, so it takes the no-default path.
     */
    internal suspend fun walletAddress(): Outcome<Exception, ReceiveAddress> {
        val defiEvmWalletAccounts = coincore["ETH"]?.let { asset ->
            asset.accountGroup(AssetFilter.NonCustodial)
                .map { it.accounts }.onErrorReturn { emptyList() }.switchIfEmpty(
                    Single.just(emptyList())
                ).awaitOutcome().getOrNull()
        }
        // A null list only comes from a missing ETH asset or a Failure from awaitOutcome. A
        // Failure returned by the default account's receiveAddress is passed through as it is.
        return if (defiEvmWalletAccounts != null) {
            defiEvmWalletAccounts.firstOrNull {
                it.isDefault
            }?.receiveAddress?.awaitOutcome()
        } else {
            Outcome.Failure(IllegalStateException("No defi evm wallet  found "))
        } ?: Outcome.Failure(IllegalStateException("No defi evm wallet  found "))
    }

    /**
     * If the wallet address cannot be resolved, nothing is subscribed and no error is reported.
     */
    override suspend fun startLiveUpdates() {
        walletAddress().getOrNull()?.address?.run {
            perpsLiveService.subscribe(setOf(Subscription.User(this)))
        }
    }

    /**
     * Maps each user update to its summary. This call does not subscribe, so updates for this
     * wallet depend on startLiveUpdates having run.
     */
    override fun balances(): Flow<Summary> = perpsLiveService.user.map { it.summary }

    /**
     * Takes the store's first emission, maps every provider DTO, then picks one. Interval codes
     * that CandlesInterval does not recognise are dropped. A missing minimum trading or withdrawal
     * amount becomes zero dollars.
     */
    override suspend fun provider(): Outcome<Exception, Provider> = withContext(coroutineContext) {
        providersStore.stream()
            .firstOutcome()
            .map { providers ->
                providers.map {
                    Provider(
                        it.id,
                        it.enabled,
                        it.onBoardingSteps,
                        customIntervals = it.customIntervals.mapNotNull {
                            CandlesInterval.fromApiCodeOrNull(it)
                        },
                        pinnedIntervals = it.pinnedIntervals.mapNotNull {
                            CandlesInterval.fromApiCodeOrNull(it)
                        },
                        collateralTokens = it.collateralTokens.map {
                            CollateralToken(it.symbol, it.address, it.chain)
                        },
                        minTradingAmount = Money.fromMajor(FiatCurrency.dollars, it.minTradingAmount?.toBigDecimal() ?: BigDecimal.ZERO),
                        // Tokens whose symbol the catalogue does not know are dropped.
                        tradingDepositTokens = it.tradingDepositTokens.orEmpty().mapNotNull { token ->
                            assetCatalogue.assetInfoFromNetworkTicker(token.symbol.uppercase())
                                ?.let { asset -> TradingDepositToken(asset, Money.fromMajor(asset, BigDecimal(token.minDepositAmount)), asset.coinNetwork) }
                        }.toSet(),
                        // A token whose asset the catalogue does not know on that chain is dropped.
                        withdrawTokens = it.withdrawTokens.orEmpty().mapNotNull { token ->
                            assetCatalogue.assetInfoFromNetworkTicker(token.symbol)?.coinNetwork
                                ?.takeIf { network -> network.networkTicker == token.chain }
                                ?.let { network -> WithdrawToken(network, token.symbol) }
                        }.toSet(),
                        minWithdrawAmount = Money.fromMajor(FiatCurrency.dollars, it.minWithdrawalAmount?.toBigDecimal() ?: BigDecimal.ZERO),
                    )
                }
            }.flatMap {
                // Store order decides the pick: for providers [A disabled, B enabled, C enabled],
                // B is returned. With no enabled provider the result is a Failure.
                it.firstOrNull { it.enabled }?.let {
                    Outcome.Success(it)
                } ?: Outcome.Failure(
                    IllegalStateException("No active provider")
                )
            }
    }

    internal suspend fun userSummary(
        walletAddress: String,
        activeProvider: Provider
    ): Outcome<Exception, UserSummary> {
        return accountSummaryStore.streamWithKey(
            AccountSummaryKey(
                walletAddress = walletAddress,
                provider = activeProvider.id
            )
        ).firstOutcome().map { dto ->
            val markets = marketsService.markets(activeProvider.id).getOrNull() ?: emptyList()
            // The last argument is the set of incomplete steps, meaning provider steps minus
            // completed steps. For example, steps {a, b, c} with completed [a, c] give {b}. A
            // completed step the provider does not list has no effect.
            UserSummary(
                PerpsOnboardingState.from(dto.onBoarding.state),
                dto.onBoarding.walletAddress,
                activeProvider,
                dto.summary.position.toDomain(markets),
                dto.onBoarding.completedSteps.toSet(),
                Summary(
                    withdrawable = Money.fromMajor(
                        FiatCurrency.dollars,
                        BigDecimal(dto.summary.withdrawable)
                    ),
                    totalBalance = Money.fromMajor(
                        FiatCurrency.dollars,
                        BigDecimal(dto.summary.marginSummary.accountValue)
                    )
                ),
                activeProvider.onBoardingSteps.minus(dto.onBoarding.completedSteps.toSet()).toSet()
            )
        }
    }

    /**
     * Steps run one after another, in the set's iteration order. Each step's Outcome is ignored,
     * so a failed step neither stops later steps nor prevents the re-read.
     */
    internal suspend fun tryToCompleteAndRefresh(
        summary: UserSummary
    ): Outcome<Exception, UserSummary> {
        summary.inCompletedSteps.forEach {
            complete(it, summary.walletAddress, summary.provider.id)
        }
        return userSummary(summary.walletAddress, summary.provider)
    }

    // Builds the step's transaction, signs its typed payload and pushes it with the signature.
    private suspend fun complete(
        thisComplete: String,
        walletAddress: String,
        providerId: String
    ): Outcome<Exception, Unit> =
        perpsApi.buildTx(BuildTxRequestBody(providerId, thisComplete, walletAddress)).flatMap { builtTx ->
            val convertedTypedMessage =
                builtTx.payloadToSign.appendEip712DomainIfNeeded()
            // The signer gets the JSON text of the augmented payload. The push body below still
            // carries builtTx.payloadToSign as built, together with builtTx.payload.
            ethMessageSigner.signEthTypedMessage(
                Json.encodeToString(JsonElement.serializer(), convertedTypedMessage)
            ).awaitOutcome().map {
                // The push body carries the signature as a hex string. A Failure from signing
                // skips pushTx and is returned.
                it.toHexString()
            }.flatMap {
                perpsApi.pushTx(
                    PushTxRequestBody(
                        providerId,
                        thisComplete,
                        walletAddress,
                        PushTx(builtTx.payloadToSign, builtTx.payload, it)
                    )
                )
            }
        }
}

/**
 * Adds the standard EIP712Domain type definition to typed-data JSON whose "types" object lacks it.
 */
private fun JsonElement.appendEip712DomainIfNeeded(): JsonElement {
    // Input that is not an object, or that has no "types" object, is returned unchanged.
    val obj = this as? JsonObject ?: return this
    val types = obj["types"] as? JsonObject ?: return this
    // Payloads that already declare EIP712Domain are not modified.
    if (types.containsKey("EIP712Domain")) return this
    // Rebuilds the object in its original key order, replacing only "types". The existing type
    // entries are copied first and EIP712Domain is appended after them.
    return buildJsonObject {
        obj.forEach { (k, v) ->
            if (k == "types") {
                put(
                    "types",
                    buildJsonObject {
                        types.forEach { (ti, t) -> put(ti, t) }
                        put(
                            "EIP712Domain",
                            buildJsonArray {
                                // EIP-712 encodes a type's fields in their declared order, so
                                // name, version, chainId and verifyingContract stay in this
                                // sequence.
                                add(
                                    buildJsonObject {
                                        put("name", "name")
                                        put("type", "string")
                                    }
                                )
                                add(
                                    buildJsonObject {
                                        put("name", "version")
                                        put("type", "string")
                                    }
                                )
                                add(
                                    buildJsonObject {
                                        put("name", "chainId")
                                        put("type", "uint256")
                                    }
                                )
                                add(
                                    buildJsonObject {
                                        put("name", "verifyingContract")
                                        put("type", "address")
                                    }
                                )
                            }
                        )
                    }
                )
            } else {
                // Keys other than "types", such as the domain and message values, are copied
                // unchanged.
                put(k, v)
            }
        }
    }
}

/**
 * Keeps only positions whose market symbol matches a loaded market and whose leverage mode is
 * recognised. Output order follows the input list.
 */
internal fun List<PositionDto>.toDomain(markets: List<Market>): List<PerpsPosition> =
    mapNotNull { dto ->
        val market = markets.find { it.symbol == dto.market } ?: return@mapNotNull null
        // The match ignores case, so "cross" becomes CROSS. Any other value, such as "portfolio",
        // drops the position instead of failing.
        val leverageMode = when (dto.leverageMode.uppercase()) {
            "ISOLATED" -> LeverageMode.ISOLATED
            "CROSS" -> LeverageMode.CROSS
            else -> return@mapNotNull null
        }
        // BigDecimal(String) throws NumberFormatException on a malformed numeric field, which
        // fails the whole mapping. liquidationPrice is the exception: if it is unparseable or
        // zero at any scale ("0.00" too), it becomes null.
        PerpsPosition(
            market = market,
            entryPrice = Money.fromMajor(FiatCurrency.Dollars, BigDecimal(dto.entryPrice)),
            liquidationPrice = dto.liquidationPrice.toBigDecimalOrNull()
                ?.takeIf { it.signum() != 0 }
                ?.let { Money.fromMajor(FiatCurrency.Dollars, it) },
            leverageMode = leverageMode,
            leverage = dto.leverage,
            maxLeverage = dto.maxLeverage,
            size = BigDecimal(dto.size),
            positionValue = Money.fromMajor(FiatCurrency.Dollars, BigDecimal(dto.positionValue)),
            marginUsed = Money.fromMajor(FiatCurrency.Dollars, BigDecimal(dto.marginUsed)),
            unrealizedPnl = Money.fromMajor(FiatCurrency.Dollars, BigDecimal(dto.unrealizedPnl)),
            returnOnEquity = BigDecimal(dto.returnOnEquity),
        )
    }
