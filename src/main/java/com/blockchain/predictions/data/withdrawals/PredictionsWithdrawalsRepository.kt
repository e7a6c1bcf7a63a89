/*
 * Supports withdrawals from prediction markets. It finds the user's trading or non-custodial
 * crypto accounts whose networks match assets the current provider supports, then derives
 * minimums, requests quotes and executes withdrawals. Execution builds a transaction on the
 * server, signs its EIP-712 payload with the user's EVM wallet, and pushes the signed result. The
 * supported-asset list is read again from a store keyed by provider id on every lookup, and a
 * missing provider turns those lookups into empty lists or failures. Destination symbol and
 * address are resolved by account type: trading accounts can use a deposit-network asset when
 * their own network differs, while non-custodial accounts work only on their own network.
 */
package com.blockchain.predictions.data.withdrawals

import com.blockchain.api.predictions.generated.api.FundingApi
import com.blockchain.api.predictions.generated.api.WalletApi
import com.blockchain.api.predictions.generated.model.BuildTxRequest
import com.blockchain.api.predictions.generated.model.BuildTxResponse
import com.blockchain.coincore.ActionState
import com.blockchain.coincore.AssetAction
import com.blockchain.coincore.AssetFilter
import com.blockchain.coincore.Coincore
import com.blockchain.coincore.CryptoAccount
import com.blockchain.coincore.InternalTrading
import com.blockchain.coincore.SingleAccount
import com.blockchain.coincore.TradingAccount
import com.blockchain.coincore.impl.CryptoNonCustodialAccount
import com.blockchain.data.firstOutcome
import com.blockchain.markets.data.wallet.EvmWalletAddress
import com.blockchain.markets.domain.marketsFiat
import com.blockchain.outcome.Outcome
import com.blockchain.outcome.flatMap
import com.blockchain.outcome.getOrDefault
import com.blockchain.outcome.getOrNull
import com.blockchain.outcome.map
import com.blockchain.outcome.mapError
import com.blockchain.predictions.data.wallet.Eip712MessageSigner
import com.blockchain.markets.domain.providers.Provider
import com.blockchain.predictions.domain.providers.ProvidersService
import com.blockchain.predictions.domain.withdrawals.WithdrawQuote
import com.blockchain.predictions.domain.withdrawals.PredictionsWithdrawalsService
import com.blockchain.predictions.domain.withdrawals.WithdrawalWallet
import com.blockchain.unifiedcryptowallet.domain.wallet.NetworkWallet
import com.blockchain.utils.awaitOutcome
import info.blockchain.balance.AssetCatalogue
import info.blockchain.balance.AssetInfo
import info.blockchain.balance.CoinNetwork
import info.blockchain.balance.Money

class PredictionsWithdrawalsRepository(
    private val supportedAssetsStore: SupportedAssetsStore,
    private val fundingApi: FundingApi,
    internal val walletApi: WalletApi,
    private val providersService: ProvidersService,
    private val coincore: Coincore,
    private val assetCatalogue: AssetCatalogue,
    private val eip712MessageSigner: Eip712MessageSigner,
    private val evmWalletAddress: EvmWalletAddress,
) : PredictionsWithdrawalsService {
    override suspend fun availableCoinNetworks(wallet: WithdrawalWallet): Set<CoinNetwork> {
        // Combines the networks of every eligible account, and toSet collapses networks that
        // several accounts share.
        return accounts(wallet).flatMap { availableCoinNetworksForAccount(it) }.toSet()
    }

    override suspend fun availableCoinNetworksForAccount(account: SingleAccount): Set<CoinNetwork> {
        return supportedWithdrawalNetworks(account).toSet()
    }

    override suspend fun accounts(wallet: WithdrawalWallet): List<CryptoAccount> {
        // Chooses the coincore account filter that matches the selected wallet kind.
        val filter = when (wallet) {
            WithdrawalWallet.TradingAccount -> AssetFilter.Trading
            WithdrawalWallet.DefiWallet -> AssetFilter.NonCustodial
        }
        // Supported symbols are treated as network tickers, and symbols the catalogue doesn't know
        // are dropped. distinct stops the same asset's accounts from being fetched twice when the
        // provider lists it on several chains.
        return supportedAssets().mapNotNull { assetCatalogue.assetInfoFromNetworkTicker(it.symbol) }
            .distinct()
            .flatMap { asset ->
                val accounts = coincore
                    .accounts(asset, filter)
                    .getOrNull()
                    .orEmpty()
                    .filterIsInstance<CryptoAccount>()
                    .filterNot { it is NetworkWallet && it.isImported }
                // An account is kept only if it has at least one supported withdrawal network and
                // can currently receive funds.
                accounts.mapNotNull { account ->
                    account.takeIf {
                        // Because && short-circuits, the receive state is queried only for
                        // accounts that already have a supported network.
                        supportedWithdrawalNetworks(it).isNotEmpty() && canReceive(it)
                    }
                }
            }
    }

    override suspend fun minWithdrawal(account: SingleAccount, network: CoinNetwork): Money {
        val fiat = assetCatalogue.marketsFiat()
        // The minimum comes from the matched supported asset's minCheckoutUsd and is expressed in
        // the markets fiat. An unsupported account and network pair, or a missing minimum, yields
        // zero.
        return supportedAssetFor(account, network)
            ?.minCheckoutUsd
            ?.let { minCheckoutUsd -> Money.fromMajor(fiat, minCheckoutUsd.toInt().toBigDecimal()) }
            ?: Money.zero(fiat)
    }

    override suspend fun quote(
        money: Money,
        network: CoinNetwork,
        account: SingleAccount,
    ): Outcome<Exception, WithdrawQuote> {
        // Without a provider the call fails before any asset lookup or network request.
        val providerId = providersService.provider().getOrNull()?.id
            ?: return Outcome.Failure(IllegalStateException("Missing provider"))
        val asset = supportedAssetFor(account, network)
            ?: return Outcome.Failure(IllegalStateException("Asset not supported for withdrawal"))
        // The destination is resolved the same way as during execution, so a quote targets the
        // address the withdrawal would use.
        val destinationAddress = destinationAddress(account, network)
        return fundingApi.quote(
            provider = providerId,
            symbol = asset.symbol,
            recipientAddress = destinationAddress,
            amount = money.toBigDecimal().toPlainString(),
        ).map { WithdrawQuoteMapper(account, money)(it) }
    }

    override suspend fun executeWithdrawal(
        money: Money,
        network: CoinNetwork,
        account: SingleAccount,
    ): Outcome<Exception, Any> {
        // Each prerequisite (provider, supported asset, destination, sender address) is checked in
        // turn, and the first one missing returns a failure before any transaction is built.
        val provider = providersService.provider().getOrNull()
            ?: return Outcome.Failure(IllegalStateException("Missing provider"))
        val asset = supportedAssetFor(account, network)
            ?: return Outcome.Failure(IllegalStateException("Asset not supported for withdrawal"))
        val destinationAddress = destinationAddress(account, network)
            ?: return Outcome.Failure(IllegalStateException("Missing destination address"))
        // The sender is the user's EVM wallet address, not an address of the account being
        // withdrawn to.
        val fromAddress = evmWalletAddress.walletAddress().getOrNull()?.address
            ?: return Outcome.Failure(IllegalStateException("Missing EVM wallet address"))
        return walletApi
            .buildTx(
                BuildTxRequest(
                    provider = provider.id,
                    intent = "WITHDRAWAL",
                    userAddress = fromAddress,
                    amount = money.toBigDecimal().toPlainString(),
                    symbol = asset.symbol,
                    toAddress = destinationAddress,
                ),
            )
            .flatMap { tx ->
                val typedData = tx.payloadToSign
                    ?: return@flatMap Outcome.Failure(IllegalStateException("buildTx returned no payloadToSign"))
                // Signing failures that are not Exceptions are wrapped in one, so the result keeps
                // the Outcome<Exception, Any> shape. The signature is then handed on with the same
                // built tx.
                eip712MessageSigner.sign(typedData).mapError { it as? Exception ?: Exception(it) }.flatMap { signature ->
                    submitBuiltTx(
                        provider = provider,
                        tx = tx,
                        userAddress = fromAddress,
                        signature = signature,
                    )
                }
            }
    }

    /** Pushes the signed withdrawal [tx] built for [userAddress]. */
    private suspend fun submitBuiltTx(
        provider: Provider,
        tx: BuildTxResponse,
        userAddress: String,
        signature: String,
    ): Outcome<Exception, Any> =
        WithdrawalTxPusher(this, provider, tx, userAddress)(signature).mapError { it as? Exception ?: Exception(it) }

    /**
     * Only InternalTrading and CryptoNonCustodialAccount accounts can yield an address; any other
     * account type, or a failed lookup, gives null.
     */
    private suspend fun destinationAddress(
        account: SingleAccount,
        network: CoinNetwork,
    ): String? {
        return when (account) {
            is InternalTrading -> receiveAddressOnNetwork(account, network).getOrNull()
            is CryptoNonCustodialAccount -> account.receiveAddress.awaitOutcome().getOrNull()?.address
            else -> null
        }
    }

    private suspend fun receiveAddressOnNetwork(
        account: InternalTrading,
        network: CoinNetwork,
    ): Outcome<Exception, String> {
        // A direct match means the account's own asset lives on the requested network, so its
        // ordinary receive address is used.
        val directNetworkMatch = (account.currency as? AssetInfo)?.coinNetwork == network
        return if (directNetworkMatch) {
            account.receiveAddress.awaitOutcome().map { it.address }
        } else {
            // The asset's own network differs, so resolve the address through its deposit networks
            account.depositNetworkAssets()
                .awaitOutcome()
                .flatMap { assets ->
                    val token = assets.firstOrNull { it.coinNetwork == network }
                        ?: return@flatMap Outcome.Failure(IllegalStateException("Missing deposit network asset"))
                    // Gets the trading account's address on the chain of the matching
                    // deposit-network asset, creating one if needed.
                    account.getOrCreateL1ChainAddress(token)
                        .awaitOutcome()
                }
                .map { it.address }
        }
    }

    private suspend fun supportedAssetFor(account: SingleAccount, network: CoinNetwork): SupportedAsset? {
        // If no destination symbol can be resolved, the asset counts as unsupported.
        val destinationSymbol = destinationSymbol(account, network) ?: return null
        // A match requires both the symbol and the chain to agree with the network ticker. This
        // lets the same symbol on two chains resolve separately.
        return supportedAssets().firstOrNull {
            it.symbol == destinationSymbol && it.chain == network.networkTicker
        }
    }

    private suspend fun destinationSymbol(account: SingleAccount, network: CoinNetwork): String? {
        return when (account) {
            is InternalTrading -> {
                // On the asset's own network the account's ticker is used; otherwise the ticker of
                // the deposit asset on that network is used. If loading deposit assets fails, the
                // result is null.
                if ((account.currency as? AssetInfo)?.coinNetwork == network) {
                    account.currency.networkTicker
                } else {
                    account.depositNetworkAssets()
                        .awaitOutcome()
                        .getOrNull()
                        ?.firstOrNull { it.coinNetwork == network }
                        ?.chainAssetTicker
                }
            }
            is CryptoNonCustodialAccount -> {
                // Non-custodial accounts resolve a symbol only on their own network.
                account.currency.networkTicker.takeIf { account.currency.coinNetwork == network }
            }
            else -> null
        }
    }

    /**
     * Example for a trading account: deposit networks A and B with only chain A supported, plus
     * native network A whose symbol is supported, gives [A] after distinct.
     */
    private suspend fun supportedWithdrawalNetworks(account: SingleAccount): List<CoinNetwork> {
        return when (account) {
            is TradingAccount -> {
                val supportedAssets = supportedAssets()
                // Deposit networks are checked against the supported chain only, while the
                // account's native network must also match by symbol. A failed deposit-network
                // load contributes nothing.
                account.depositNetworkAssets()
                    .awaitOutcome()
                    .getOrDefault(emptyList())
                    .map { it.coinNetwork }
                    .filter { network -> supportedAssets.any { it.chain == network.networkTicker } }
                    .plus(
                        (account.currency as? AssetInfo)?.takeIf { asset ->
                            supportedAssets.any { it.chain == asset.coinNetwork?.networkTicker && it.symbol == asset.networkTicker }
                        }?.coinNetwork,
                    )
                    .filterNotNull()
                    .distinct()
            }
            is CryptoNonCustodialAccount -> account.currency.coinNetwork
                ?.takeIf { network ->
                    supportedAssets().any {
                        // Both chain and symbol must match for a non-custodial account's single
                        // network to count.
                        it.chain == network.networkTicker && it.symbol == account.currency.networkTicker
                    }
                }
                ?.let { listOf(it) }
                ?: emptyList()
            else -> emptyList()
        }
    }

    private suspend fun supportedAssets(): List<SupportedAsset> {
        val providerId = providersService.provider().getOrNull()?.id
            ?: return emptyList()
        // Takes the first value the store emits for this provider; a failure gives an empty list.
        return supportedAssetsStore.streamWithKey(providerId)
            .firstOutcome()
            .getOrNull()
            ?.supportedAssets
            .orEmpty()
            .mapNotNull {
                // Entries without a symbol, address or chain are skipped, while minCheckoutUsd may
                // stay null.
                SupportedAsset(
                    symbol = it.symbol ?: return@mapNotNull null,
                    address = it.address ?: return@mapNotNull null,
                    chain = it.chain ?: return@mapNotNull null,
                    minCheckoutUsd = it.minCheckoutUsd,
                )
            }
    }

    private suspend fun canReceive(account: CryptoAccount): Boolean {
        // If the action state cannot be read, it is treated as Unavailable, so the account is
        // excluded.
        return account.stateOfAction(AssetAction.Receive)
            .awaitOutcome()
            .getOrDefault(ActionState.Unavailable) == ActionState.Available
    }

    companion object
}
