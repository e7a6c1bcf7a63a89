/*
 * Works out which accounts and networks can receive a withdrawal, prices a withdrawal, and carries
 * it out by signing two typed messages and sending a swap request. The provider's withdrawTokens
 * list drives everything: assets() maps tokens to catalogue assets, accounts() turns those into
 * coincore accounts, and providerSupportedWithdrawalNetworks narrows each account to networks the
 * provider serves. quote and executeWithdrawal both build their request through quoteRequest,
 * which throws instead of returning a failed Outcome. No state is kept between calls, so the
 * provider and account lookups run again on every call.
 */
package com.blockchain.perps.data.withdrawals

import com.blockchain.api.perps.PerpsApi
import com.blockchain.api.perps.data.QuotePayloadBody
import com.blockchain.api.perps.data.SwapBody
import com.blockchain.coincore.ActionState
import com.blockchain.coincore.AssetAction
import com.blockchain.coincore.AssetFilter
import com.blockchain.coincore.Coincore
import com.blockchain.coincore.CryptoAccount
import com.blockchain.coincore.InternalTrading
import com.blockchain.coincore.SingleAccount
import com.blockchain.coincore.TradingAccount
import com.blockchain.coincore.impl.CryptoNonCustodialAccount
import com.blockchain.core.chains.ethereum.EthMessageSigner
import com.blockchain.markets.data.eip712.appendEip712DomainIfNeeded
import com.blockchain.markets.data.wallet.EvmWalletAddress
import com.blockchain.outcome.Outcome
import com.blockchain.outcome.getOrDefault
import com.blockchain.outcome.getOrNull
import com.blockchain.outcome.flatMap
import com.blockchain.outcome.map
import com.blockchain.perps.domain.providers.ProvidersService
import com.blockchain.perps.domain.transaction.WithdrawalWallet
import com.blockchain.perps.domain.withdrawals.PerpsWithdrawalsService
import com.blockchain.perps.domain.withdrawals.WithdrawTxQuote
import com.blockchain.unifiedcryptowallet.domain.wallet.NetworkWallet
import com.blockchain.utils.awaitOutcome
import info.blockchain.balance.AssetCatalogue
import info.blockchain.balance.AssetInfo
import info.blockchain.balance.AssetProduct
import info.blockchain.balance.CoinNetwork
import info.blockchain.balance.Money
import java.math.BigDecimal
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlin.text.toHexString

class WithdrawalsRepository(
    private val providersService: ProvidersService,
    private val coincore: Coincore,
    private val assetCatalogue: AssetCatalogue,
    private val perpsApi: PerpsApi,
    private val ethMessageSigner: EthMessageSigner,
    private val evmWalletAddress: EvmWalletAddress
) : PerpsWithdrawalsService {
    /**
     * Takes the union of networks over every eligible account; the set merges networks that more
     * than one account supports.
     */
    override suspend fun availableCoinNetworks(wallet: WithdrawalWallet): Set<CoinNetwork> =
        accounts(wallet).flatMap {
            providerSupportedWithdrawalNetworks(it)
        }.toSet()

    override suspend fun availableCoinNetworksForAccount(account: SingleAccount): Set<CoinNetwork> =
        providerSupportedWithdrawalNetworks(account).toSet()

    private suspend fun assets(wallet: WithdrawalWallet): Set<AssetInfo> {
        // A failed provider lookup and a provider without withdrawTokens both give no assets, so
        // accounts() then returns an empty list.
        val supportedCustodialAssets = providersService.provider().getOrNull()?.withdrawTokens ?: return emptySet()
        val supportedAssets = when (wallet) {
            // The token symbol is looked up as is, and tokens the catalogue does not know are
            // dropped.
            WithdrawalWallet.DefiWallet -> supportedCustodialAssets.mapNotNull {
                assetCatalogue.assetInfoFromNetworkTicker(
                    it.symbol
                )
            }

            // The network-stripped symbol is tried before the full symbol, and the first match
            // offering CUSTODIAL_DEPOSIT wins; if neither qualifies, the token gives no asset.
            WithdrawalWallet.TradingAccount -> supportedCustodialAssets.mapNotNull { it ->
                val tradingAsset =
                    listOf(it.networkStrippedSymbol, it.symbol).mapNotNull { symbol ->
                        assetCatalogue.assetInfoFromNetworkTicker(
                            symbol
                        )
                    }
                        .firstOrNull { asset -> asset.products.contains(AssetProduct.CUSTODIAL_DEPOSIT) }
                tradingAsset
            }
        }.toSet()
        return supportedAssets
    }

    override suspend fun accounts(wallet: WithdrawalWallet): List<SingleAccount> {
        // The wallet kind picks the coincore filter, so trading withdrawals only see custodial
        // trading accounts and DeFi withdrawals only see non-custodial ones.
        val filter = when (wallet) {
            WithdrawalWallet.TradingAccount -> AssetFilter.Trading
            WithdrawalWallet.DefiWallet -> AssetFilter.NonCustodial
        }
        // A failed account lookup for an asset adds nothing, and imported network wallets are
        // skipped. An account is kept only if it has a provider-supported network and Receive is
        // Available.
        val result = assets(wallet).flatMap { asset ->
            coincore.accounts(asset, filter).getOrNull()
                ?.filterIsInstance<CryptoAccount>()
                ?.filterNot { (it as? NetworkWallet)?.isImported == true }
                .orEmpty()
        }.filter { account ->
            val supportedChainAssets = providerSupportedWithdrawalNetworks(account)
            canReceiveFundsOnSupportedNetworks(account, supportedChainAssets)
        }
        return result
    }

    override suspend fun quote(
        money: Money,
        network: CoinNetwork,
        account: SingleAccount
    ): Outcome<Exception, WithdrawTxQuote> {
        val payload = quoteRequest(
            money,
            network,
            account
        )
        val quote = perpsApi.quote(payload).map {
            // The quote's first amount is the requested amount minus feesUSD, in major units of
            // the requested currency, and its second is the amount as requested. For example, 100
            // with feesUSD 1.5 gives 98.5 and 100.
            WithdrawTxQuote(Money.fromMajor(money.currency, money.toBigDecimal() - BigDecimal(it.feesUSD)), money)
        }
        return quote
    }

    override suspend fun executeWithdrawal(
        money: Money,
        network: CoinNetwork,
        account: SingleAccount
    ): Outcome<Exception, Any> {
        val payload = quoteRequest(money, network, account)
        // A new quote is fetched here, so the relayId that is signed comes from this request and
        // not from an earlier quote.
        val response = perpsApi.quote(payload).flatMap {
            // Each typed-data payload gets its EIP-712 domain if needed, is encoded to JSON, is
            // signed, and the signature bytes are hex-encoded with a 0x prefix. Both signatures
            // are requested before either result is checked.
            val nonceMapping = Json.encodeToString(appendEip712DomainIfNeeded(it.nonceMapping))
            val nonceSignatureOrFailure = ethMessageSigner.signEthTypedMessage(nonceMapping).awaitOutcome()
                .map { nonceSignature -> "0x${nonceSignature.toHexString()}" }
            val deposit = Json.encodeToString(appendEip712DomainIfNeeded(it.deposit))
            val depositSignedOrFailure = ethMessageSigner.signEthTypedMessage(deposit).awaitOutcome()
                .map { signature -> "0x${signature.toHexString()}" }
            // A failed signature ends the withdrawal with that failure, and no swap request is sent.
            nonceSignatureOrFailure.flatMap { nonceSignature ->
                depositSignedOrFailure.flatMap { depositSignature ->
                    val swapBody = SwapBody(
                        relayId = it.relayId,
                        nonceSignature = nonceSignature,
                        hlSignature = depositSignature
                    )
                    // The deposit signature is sent as hlSignature, next to the nonce signature
                    // and the quote's relayId.
                    perpsApi.swap(swapBody)
                }
            }
        }
        return response
    }

    private suspend fun quoteRequest(
        money: Money,
        network: CoinNetwork,
        account: SingleAccount
    ): QuotePayloadBody {
        // The EVM wallet address becomes userAddress, and the account's receive address becomes
        // toAddress. Both lookups throw IllegalStateException on failure, and the exception
        // escapes quote and executeWithdrawal.
        val targetAddress = evmWalletAddress.walletAddress().getOrNull()?.address ?: error("Missing wallet address")
        // If the receive address lookup fails, this throws like a missing wallet address does.
        val fromAddress = when (account) {
            is CryptoNonCustodialAccount -> account.receiveAddress.awaitOutcome().getOrNull()?.address
                ?: error("Missing receive address")

            is InternalTrading -> account.receiveAddressOnNetwork(network).getOrNull()
                ?: error("Missing receive address")

            else -> error("Account ${account::class.java} not supported")
        }
        // A non-custodial account uses its own ticker. A trading account uses its own ticker on
        // its native network and otherwise the matching deposit asset's chainAssetTicker, which is
        // null when that lookup fails or lists no such network.
        val chainAsset = when (account) {
            is CryptoNonCustodialAccount -> account.currency.networkTicker

            is InternalTrading -> if ((account.currency as? AssetInfo)?.coinNetwork == network) {
                account.currency.networkTicker
            } else {
                account.depositNetworkAssets().awaitOutcome().getOrNull()
                    ?.find { it.coinNetwork == network }?.chainAssetTicker
            }

            else -> error("Account ${account::class.java} not supported")
        }
        // The amount is sent as the major-unit decimal string of the requested money.
        val amount = money.toBigDecimal().toString()
        // A null chain ticker ends the request with an error instead of sending a quote.
        val quoteRequest = chainAsset?.let {
            QuotePayloadBody(
                userAddress = targetAddress,
                toCurrency = chainAsset,
                toAddress = fromAddress,
                amount = amount
            )
        } ?: error("Account ${account::class.java} does not have a supported chain ticker")
        return quoteRequest
    }

    private suspend fun providerSupportedWithdrawalNetworks(account: SingleAccount): List<CoinNetwork> {
        val supportedProviderTokens = providersService.provider()
            .getOrNull()?.withdrawTokens ?: emptyList()
        // A trading account gets its deposit networks that some provider token is on, plus its
        // native network when a provider token matches its ticker there. For example, deposit
        // networks A and B, tokens on B and C, and a native A with a matching token give B then A.
        return when (account) {
            is TradingAccount -> {
                val accountSupportedNetworks =
                    account.depositNetworkAssets().awaitOutcome().getOrDefault(emptyList()).map { it.coinNetwork }
                val providerSupportedTokens = supportedProviderTokens.map {
                    it.coinNetwork
                }
                val networks = accountSupportedNetworks.filter {
                    providerSupportedTokens.contains(it)
                } + listOfNotNull(
                    // the asset's own network, when the provider has a token for it there
                    (account.currency as? AssetInfo)?.takeIf { asset ->
                        supportedProviderTokens.any {
                            it.coinNetwork == asset.coinNetwork && it.symbol == asset.networkTicker
                        }
                    }?.coinNetwork
                )
                networks.distinct()
            }

            is CryptoNonCustodialAccount -> {
                // A non-custodial account gets its native network only when a provider token
                // matches both its ticker and that network, and nothing otherwise.
                supportedProviderTokens.filter {
                    it.symbol == account.currency.networkTicker && it.coinNetwork == account.currency.coinNetwork
                }.map { it.coinNetwork }
            }

            else -> emptyList()
        }
    }

    /**
     * An empty network list returns false without asking for the Receive state. A failed state
     * lookup counts as Unavailable, and only Available passes.
     */
    private suspend fun canReceiveFundsOnSupportedNetworks(
        account: CryptoAccount,
        supportedProviderNetworks: List<CoinNetwork>
    ) = if (supportedProviderNetworks.isEmpty()) {
        false
    } else {
        account.stateOfAction(AssetAction.Receive).awaitOutcome()
            .getOrDefault(ActionState.Unavailable) == ActionState.Available
    }
}

// Uses the account's own receive address when its native network matches,
// otherwise resolves the multi-chain deposit address for the requested network.
suspend fun InternalTrading.receiveAddressOnNetwork(network: CoinNetwork) =
    if ((currency as? AssetInfo)?.coinNetwork == network) {
        // When the account's native network is requested, its normal receive address is used.
        receiveAddress.awaitOutcome().map { it.address }
    } else {
        // Otherwise, first() throws NoSuchElementException if the requested network is not among
        // the deposit networks, instead of giving a failed Outcome.
        depositNetworkAssets().awaitOutcome()
            .flatMap { networks ->
                val chainAsset = networks.first { it.coinNetwork == network }
                getOrCreateL1ChainAddress(chainAsset).awaitOutcome()
            }.map { it.address }
    }
