/*
 * Backs predictions deposits. It sends deposit registrations to the funding API, asks the wallet
 * API for deposit addresses, and answers catalog questions from `SupportedAssetsStore`. Almost
 * every operation first resolves the current provider; registration and address generation also
 * need the user's EVM wallet address. Catalog entries are matched to the app's assets and networks
 * by comparing chain and symbol tickers. A failed provider or catalog lookup mostly yields an
 * empty, null or zero answer. `generateDepositAddresses` is the exception: it returns failures as
 * an `Outcome`.
 */
package com.blockchain.predictions.data.deposit

import com.blockchain.api.predictions.funding.PredictionsFundingApi
import com.blockchain.api.predictions.funding.data.DepositRequest
import com.blockchain.api.predictions.funding.data.DepositRequestDetails
import com.blockchain.api.predictions.funding.data.Token
import com.blockchain.api.predictions.funding.data.TokenAmount
import com.blockchain.api.predictions.generated.api.WalletApi
import com.blockchain.api.predictions.generated.model.SupportedAsset
import com.blockchain.coincore.SingleAccount
import com.blockchain.coincore.TradingAccount
import com.blockchain.core.xchain.domain.XChainNetworkAsset
import com.blockchain.data.firstOutcome
import com.blockchain.markets.data.wallet.EvmWalletAddress
import com.blockchain.markets.domain.marketsFiat
import com.blockchain.outcome.Outcome
import com.blockchain.outcome.flatMap
import com.blockchain.outcome.getOrDefault
import com.blockchain.outcome.getOrNull
import com.blockchain.outcome.map
import com.blockchain.outcome.zipOutcomes
import com.blockchain.predictions.data.withdrawals.SupportedAssetsStore
import com.blockchain.predictions.domain.deposit.DepositAddressInfo
import com.blockchain.predictions.domain.deposit.DepositAddresses
import com.blockchain.predictions.domain.deposit.PredictionsDepositService
import com.blockchain.predictions.domain.deposit.TradingDepositSupportedAsset
import com.blockchain.predictions.domain.providers.ProvidersService
import com.blockchain.unifiedcryptowallet.domain.balances.NetworkWalletsService
import com.blockchain.utils.awaitOutcome
import com.raltarex.domain.DepositInfo
import com.raltarex.domain.TxTokenInfo
import info.blockchain.balance.AssetCatalogue
import info.blockchain.balance.AssetInfo
import info.blockchain.balance.CoinNetwork
import info.blockchain.balance.Currency
import info.blockchain.balance.Money

/**
 * Matches a [XChainNetworkAsset] to a catalog [SupportedAsset] by network-chain ticker and chain-asset ticker.
 */
fun List<SupportedAsset>.matches(asset: XChainNetworkAsset): Boolean =
    any { it.chain == asset.coinNetwork.networkTicker && it.symbol == asset.chainAssetTicker }

/**
 * Resolves `estimatedDepositEtaMillis` for a chain ticker from the predictions catalog: the first non-negative value
 * among entries for that chain. Returns null when the chain is unknown to the catalog or no entry has a usable value.
 */
fun List<SupportedAsset>.etaMillisForChain(chain: String): Long? =
    firstNotNullOfOrNull { asset ->
        asset.takeIf { it.chain == chain }?.estimatedDepositEtaMillis?.takeIf { it >= 0 }
    }

/**
 * Maps an outbound [TxTokenInfo] + USD-converted amount onto the wire [TokenAmount].
 *
 * A missing address (coin-level assets without an l2identifier) is sent as the literal `"native"`.
 */
fun TxTokenInfo.toTokenAmount(): TokenAmount =
    TokenAmount(
        token = Token(
            chain = coinNetworkTicker,
            address = address ?: "native",
            symbol = symbol,
        ),
        amount = amount.toBigDecimal().toPlainString(),
        amountUsd = amountUsd.toBigDecimal().toPlainString(),
    )

/**
 * The provider id is the key for catalog lookups and is sent with every API request.
 */
internal class PredictionsDepositRepository(
    private val providersService: ProvidersService,
    private val evmWalletAddress: EvmWalletAddress,
    private val fundingApi: PredictionsFundingApi,
    private val walletApi: WalletApi,
    private val assetCatalogue: AssetCatalogue,
    private val supportedAssetsStore: SupportedAssetsStore,
    private val coinNetworksService: NetworkWalletsService
) : PredictionsDepositService {
    // The zipped `Outcome` is discarded, so if the wallet address or provider cannot be resolved
    // no request is built and the caller gets no signal.
    override suspend fun registerDeposit(info: DepositInfo) {
        // The combining block and the `map` run only when both lookups succeed.
        zipOutcomes(
            evmWalletAddress.walletAddress(),
            providersService.provider()
        ) { address, provider -> address to provider }.map { (address, provider) ->
            val request = DepositRequest(
                provider = provider.id,
                userAddress = address.address,
                details = when (info) {
                    is DepositInfo.DefiDeposit -> {
                        // A DEX swap sends both legs through `toTokenAmount`, so a leg with no
                        // token address goes out as "native".
                        DepositRequestDetails(
                            type = "DEX_SWAP",
                            fromToken = info.fromToken.toTokenAmount(),
                            toToken = info.toToken.toTokenAmount(),
                            txHash = info.txId
                        )
                    }

                    is DepositInfo.TradingDeposit -> {
                        // `toPlainString` keeps amounts out of scientific notation; for example,
                        // 1E-8 is sent as 0.00000001.
                        DepositRequestDetails(
                            type = "TRADING",
                            asset = info.token.symbol,
                            chain = info.token.coinNetworkTicker,
                            depositAddress = info.depositAddress,
                            amount = info.token.amount.toBigDecimal().toPlainString(),
                            amountInUsd = info.token.amountUsd.toBigDecimal().toPlainString(),
                            txHash = info.txId
                        )
                    }

                    is DepositInfo.BCPayDeposit -> {
                        // Same fields as the trading request; only the type string differs.
                        DepositRequestDetails(
                            type = "BC_PAY",
                            asset = info.token.symbol,
                            chain = info.token.coinNetworkTicker,
                            depositAddress = info.depositAddress,
                            amount = info.token.amount.toBigDecimal().toPlainString(),
                            amountInUsd = info.token.amountUsd.toBigDecimal().toPlainString(),
                            txHash = info.txId
                        )
                    }
                }
            )
            // Runs inside `map`, so this is reached only with a resolved address and provider.
            fundingApi.deposit(request)
        }
    }

    // `flatMap` carries any failure from the address lookup, the provider lookup or
    // `generateAddresses` out as the returned `Outcome`.
    override suspend fun generateDepositAddresses(): Outcome<Throwable, DepositAddresses> {
        return zipOutcomes(
            evmWalletAddress.walletAddress(),
            providersService.provider()
        ) { address, provider -> address to provider }.flatMap { (address, provider) ->
            walletApi.generateAddresses(address.address, provider.id)
                .map { response ->
                    val ticketToNetwork = coinNetworksService.activelySupportedNetworks()
                        .associateBy { it.networkTicker }
                    // The catalog is read once per call and supplies ETAs for every returned
                    // chain.
                    val supportedAssets = supportedAssets(provider.id)
                    // Response entries whose ticker is not among the actively supported networks
                    // are dropped rather than failing the result. `etaMillis` stays null when the
                    // catalog has no non-negative value for that chain.
                    val map = response.deposit.orEmpty().mapNotNull { (ticket, addressAndEta) ->
                        ticketToNetwork[ticket]?.let { network ->
                            network to DepositAddressInfo(
                                address = addressAndEta,
                                etaMillis = supportedAssets.etaMillisForChain(ticket)
                            )
                        }
                    }.toMap()
                    DepositAddresses(map)
                }
        }
    }

    // A failed provider lookup gives an empty list.
    override suspend fun supportedDepositAssets(): List<AssetInfo> {
        return providersService.provider().getOrNull()
            ?.let { provider ->
                supportedAssets(provider.id)
                    .mapNotNull {
                        // Entries without a symbol are skipped, and `distinct` removes a symbol
                        // listed on several chains. Symbols the asset catalogue cannot resolve are
                        // then dropped.
                        it.symbol
                    }
                    .distinct()
                    .mapNotNull { assetCatalogue.assetInfoFromNetworkTicker(it) }
            }
            .orEmpty()
    }

    // Matches by symbol alone, so the first catalog entry for that ticker wins regardless of
    // chain.
    override suspend fun minDepositUsd(currency: Currency): Money {
        val fiatCurrency = assetCatalogue.marketsFiat()
        // `toInt` drops any fractional part of the catalog value. A missing entry or minimum gives
        // zero, meaning no minimum applies.
        return supportedAsset(currency)?.minCheckoutUsd?.let { Money.fromMajor(fiatCurrency, it.toInt().toBigDecimal()) }
            ?: Money.zero(fiatCurrency)
    }

    // Network-aware variant: the minimum comes from the entry chosen by
    // `tradingDepositSupportedAsset`.
    override suspend fun minDepositUsd(account: SingleAccount, network: CoinNetwork): Money {
        val fiatCurrency = assetCatalogue.marketsFiat()
        return tradingDepositSupportedAsset(account = account, network = network)
            ?.minCheckoutUsd
            ?.let { Money.fromMajor(fiatCurrency, it.toInt().toBigDecimal()) }
            ?: Money.zero(fiatCurrency)
    }

    // Returns the account's own chain first when the catalog supports it, then every withdrawal
    // network the catalog lists.
    override suspend fun availableTradingDepositNetworks(account: SingleAccount): List<CoinNetwork> {
        if (account !is TradingAccount) return emptyList()

        val provider = providersService.provider().getOrNull() ?: return emptyList()
        // An empty or unavailable catalog means no network is offered.
        val cryptoAssets = supportedAssets(provider.id)
        if (cryptoAssets.isEmpty()) return emptyList()

        // A failed withdrawal-network lookup is treated as an empty list, leaving only the
        // main-chain check.
        val infoMatchedToSupportedChain =
            account.withdrawalNetworkAssets().awaitOutcome().getOrDefault(emptyList()).filter { asset ->
                cryptoAssets.matches(asset)
            }.map {
                it.coinNetwork
            }
        // The account's own coin network counts only if some catalog entry has that chain ticker
        // and the account currency's ticker as its symbol.
        val mainChainOfSelectedAccount = (account.currency as? AssetInfo)?.coinNetwork?.takeIf {
            cryptoAssets.any { asset ->
                asset.chain == it.networkTicker && asset.symbol == account.currency.networkTicker
            }
        }
        // `distinct` keeps first occurrences, so the main chain stays at the front even when it
        // also appears among the withdrawal networks.
        return (listOfNotNull(mainChainOfSelectedAccount) + infoMatchedToSupportedChain).distinct()
    }

    // Picks the catalog entry for an account on a given network, or null when the provider or a
    // matching entry is missing.
    override suspend fun tradingDepositSupportedAsset(
        account: SingleAccount,
        network: CoinNetwork
    ): TradingDepositSupportedAsset? {
        val provider = providersService.provider().getOrNull() ?: return null
        val supportedAssets = supportedAssets(provider.id)
        // Non-trading accounts skip this lookup and go straight to matching on the account
        // currency's ticker.
        val infoOfSelectedNetwork = (account as? TradingAccount)?.let { tradingAccount ->
            tradingAccount.withdrawalNetworkAssets()
                .awaitOutcome()
                .getOrDefault(emptyList()).firstOrNull { it.coinNetwork == network }
        }
        // Prefer the network's chain asset ticker, then fall back to the account currency's ticker
        val asset = infoOfSelectedNetwork?.let { info ->
            supportedAssets.firstOrNull { asset ->
                asset.chain == network.networkTicker &&
                    asset.symbol == info.chainAssetTicker
            }
        } ?: supportedAssets.firstOrNull { asset ->
            asset.chain == network.networkTicker &&
                asset.symbol == account.currency.networkTicker
        } ?: return null
        // A null symbol becomes empty and the result is then dropped, while a null address becomes
        // an empty string and is kept.
        return TradingDepositSupportedAsset(
            symbol = asset.symbol.orEmpty(),
            address = asset.address.orEmpty(),
            network = network,
            minCheckoutUsd = asset.minCheckoutUsd
        ).takeIf { it.symbol.isNotEmpty() }
    }

    // Resolves the current provider and returns the first catalog entry whose symbol equals the
    // currency's network ticker.
    private suspend fun supportedAsset(currency: Currency): SupportedAsset? {
        val provider = providersService.provider().getOrNull() ?: return null
        val cryptoAssets = supportedAssets(provider.id)
        return cryptoAssets.firstOrNull { it.symbol == currency.networkTicker }
    }

    // Reads only the first store emission for the provider. A failure or a missing list gives an
    // empty list, which every caller treats as nothing supported.
    private suspend fun supportedAssets(providerId: String): List<SupportedAsset> {
        return supportedAssetsStore.streamWithKey(providerId)
            .firstOutcome()
            .getOrNull()
            ?.supportedAssets
            .orEmpty()
    }
}
