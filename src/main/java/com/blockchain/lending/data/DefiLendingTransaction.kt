package com.blockchain.lending.data

import com.blockchain.api.selfcustody.AuthInfo
import com.blockchain.api.selfcustody.EvmPushApi
import com.blockchain.api.selfcustody.EvmPushRequest
import com.blockchain.api.services.SelfCustodyServiceAuthCredentials
import com.blockchain.coincore.AssetFilter
import com.blockchain.coincore.Coincore
import com.blockchain.coincore.TxConfirmationValue
import com.blockchain.coincore.TxResult
import com.blockchain.coincore.ValidationState
import com.blockchain.coincore.impl.CryptoNonCustodialAccount
import com.blockchain.core.chains.ethereum.Keccak
import com.blockchain.core.payload.PayloadDataManager
import com.blockchain.data.FreshnessStrategy
import com.blockchain.utils.awaitOutcome
import com.blockchain.lending.LendingTransaction
import com.blockchain.lending.LendingTransactionFactory
import com.blockchain.lending.LendingTransactionInfo
import com.blockchain.outcome.Outcome
import com.blockchain.outcome.flatMap
import com.blockchain.outcome.map
import fr.acinq.bitcoin.Crypto
import fr.acinq.bitcoin.DeterministicWallet
import fr.acinq.bitcoin.KeyPath
import fr.acinq.bitcoin.MnemonicCode
import info.blockchain.balance.AssetCatalogue
import info.blockchain.balance.Money
import java.math.BigInteger

internal class DefiLendingTransactionFactory(
    private val coincore: Coincore,
    private val assetCatalogue: AssetCatalogue,
    private val pushApi: EvmPushApi,
    private val credentials: SelfCustodyServiceAuthCredentials,
    private val payloadDataManager: PayloadDataManager
) : LendingTransactionFactory {
    override fun newInstance(): LendingTransaction =
        DefiLendingTransaction(coincore, assetCatalogue, pushApi, credentials, payloadDataManager)
}

/**
 * An EVM transaction from a DeFi account: to [setup]'s address with its call data, carrying the
 * amount as value when the account holds the network's own coin (a token's amount the called
 * contract takes under its allowance). Signed (EIP-155, legacy gas price) with the wallet's first
 * Ethereum key and pushed to the self-custody service; the fee is paid in the network's coin.
 */
internal class DefiLendingTransaction(
    private val coincore: Coincore,
    private val assetCatalogue: AssetCatalogue,
    private val pushApi: EvmPushApi,
    private val credentials: SelfCustodyServiceAuthCredentials,
    private val payloadDataManager: PayloadDataManager
) : LendingTransaction {

    private class Prepared(val account: CryptoNonCustodialAccount, val rawTx: String, val amount: Money)

    private var prepared: Prepared? = null

    override suspend fun setup(
        account: CryptoNonCustodialAccount,
        destinationAddress: String,
        transactionData: String,
        amount: Money
    ): Outcome<Exception, LendingTransactionInfo> {
        val native = assetCatalogue.assetInfoFromNetworkTicker(
            account.currency.coinNetwork?.nativeAssetTicker ?: account.currency.networkTicker
        ) ?: return Outcome.Failure(IllegalStateException("No native coin of ${account.currency.networkTicker}"))
        val isNative = native == account.currency
        val feeAccountOutcome = if (isNative) Outcome.Success(account) else coincore.accounts(native, AssetFilter.NonCustodial).flatMap { accounts ->
            accounts.filterIsInstance<CryptoNonCustodialAccount>().firstOrNull { it.index == account.index }
                ?.let { Outcome.Success(it) } ?: Outcome.Failure(IllegalStateException("No DeFi ${native.networkTicker} account"))
        }
        return feeAccountOutcome.flatMap { feeAccount ->
            account.balanceRx(FreshnessStrategy.Fresh).firstOrError().awaitOutcome().flatMap { held ->
                feeAccount.balanceRx(FreshnessStrategy.Fresh).firstOrError().awaitOutcome().map { feeHeld ->
                    val data = hex(transactionData)
                    val gasLimit = if (data.isEmpty()) PLAIN_GAS else CALL_GAS
                    val fee = Money.fromMinor(native, GAS_PRICE * gasLimit)
                    val errors = listOfNotNull(
                        TxConfirmationValue.ErrorNotice(ValidationState.INSUFFICIENT_FUNDS, amount)
                            .takeIf { held.total < amount },
                        TxConfirmationValue.ErrorNotice(ValidationState.INSUFFICIENT_GAS, fee)
                            .takeIf { held.total >= amount && feeHeld.total - (if (isNative) amount else Money.zero(native)) < fee }
                    )
                    val value = if (isNative) amount.toBigInteger() else BigInteger.ZERO
                    prepared = Prepared(account, sign(destinationAddress, value, data, gasLimit), amount)
                    LendingTransactionInfo(networkFees = fee, networkFeeAccount = feeAccount, errors = errors)
                }
            }
        }
    }

    override suspend fun execute(): Outcome<Exception, TxResult.HashedTxResult> {
        val tx = prepared ?: return Outcome.Failure(IllegalStateException("The transaction is not set up"))
        val guidHash = credentials.hashedGuidOrNull
        val sharedKeyHash = credentials.hashedSharedKeyOrNull
        if (guidHash == null || sharedKeyHash == null) return Outcome.Failure(IllegalStateException("No wallet is paired"))
        return pushApi.pushTx(
            EvmPushRequest(AuthInfo(guidHash, sharedKeyHash), tx.account.currency.networkTicker, tx.account.index, tx.rawTx)
        ).flatMap { pushed ->
            pushed.txId?.let { Outcome.Success(TxResult.HashedTxResult(it, tx.amount)) }
                ?: Outcome.Failure(IllegalStateException(pushed.error ?: pushed.status))
        }
    }

    private fun sign(to: String, value: BigInteger, data: ByteArray, gasLimit: BigInteger): String {
        val hdWallet = payloadDataManager.wallet.hdWallet
        val seed = MnemonicCode.toSeed(hdWallet.mnemonic, hdWallet.passphrase)
        val key = DeterministicWallet.derivePrivateKey(DeterministicWallet.generate(seed), KeyPath(ETH_PATH)).privateKey
        val fields = listOf(rlp(BigInteger.ZERO), rlp(GAS_PRICE), rlp(gasLimit), rlp(hex(to)), rlp(value), rlp(data))
        val hash = Keccak.hash256(rlpList(fields + listOf(rlp(CHAIN_ID), rlp(BigInteger.ZERO), rlp(BigInteger.ZERO))))
        val compact = Crypto.sign(hash, key)
        val signature = compact.toByteArray()
        val recoveryId = (0..1).first { Crypto.recoverPublicKey(compact, hash, it) == key.publicKey() }
        val v = CHAIN_ID * BigInteger.TWO + BigInteger.valueOf(35L + recoveryId)
        val r = BigInteger(1, signature.copyOfRange(0, 32))
        val s = BigInteger(1, signature.copyOfRange(32, 64))
        return "0x" + rlpList(fields + listOf(rlp(v), rlp(r), rlp(s))).joinToString("") { "%02x".format(it) }
    }

    private fun rlp(n: BigInteger): ByteArray = rlp(n.toByteArray().dropWhile { it == 0.toByte() }.toByteArray())

    private fun rlp(bytes: ByteArray): ByteArray =
        if (bytes.size == 1 && bytes[0] >= 0) bytes else header(0x80, bytes.size) + bytes

    private fun rlpList(items: List<ByteArray>): ByteArray =
        items.fold(ByteArray(0)) { acc, item -> acc + item }.let { header(0xc0, it.size) + it }

    private fun header(offset: Int, length: Int): ByteArray =
        if (length < 56) {
            byteArrayOf((offset + length).toByte())
        } else {
            val size = BigInteger.valueOf(length.toLong()).toByteArray().dropWhile { it == 0.toByte() }.toByteArray()
            byteArrayOf((offset + 55 + size.size).toByte()) + size
        }

    private fun hex(text: String): ByteArray {
        val digits = text.removePrefix("0x").let { if (it.length % 2 == 1) "0$it" else it }
        return ByteArray(digits.length / 2) { digits.substring(it * 2, it * 2 + 2).toInt(16).toByte() }
    }

    private companion object {
        const val ETH_PATH = "m/44'/60'/0'/0/0"
        val CHAIN_ID: BigInteger = BigInteger.ONE
        val GAS_PRICE: BigInteger = BigInteger.valueOf(20_000_000_000L)
        val PLAIN_GAS: BigInteger = BigInteger.valueOf(21_000L)
        val CALL_GAS: BigInteger = BigInteger.valueOf(150_000L)
    }
}
