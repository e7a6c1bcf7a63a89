package com.blockchain.core.chains.ethereum

import com.blockchain.core.payload.PayloadDataManager
import fr.acinq.bitcoin.DeterministicWallet
import fr.acinq.bitcoin.KeyPath
import fr.acinq.bitcoin.MnemonicCode

/**
 * The wallet's first Ethereum account (BIP44 m/44'/60'/0'/0/0 of the wallet's recovery phrase),
 * the one [WalletEthMessageSigner] signs with.
 */
class EthDataManager(private val payloadDataManager: PayloadDataManager) {

    /** The account's address: the last 20 bytes of the Keccak-256 of its public key, as 0x-prefixed hex. */
    val accountAddress: String
        get() {
            val hdWallet = payloadDataManager.wallet.hdWallet
            val seed = MnemonicCode.toSeed(hdWallet.mnemonic, hdWallet.passphrase)
            val key = DeterministicWallet.derivePrivateKey(DeterministicWallet.generate(seed), KeyPath(ETH_PATH)).privateKey
            val publicKey = key.publicKey().toUncompressedBin()
            return "0x" + Keccak.hash256(publicKey.copyOfRange(1, 65)).copyOfRange(12, 32).joinToString("") { "%02x".format(it) }
        }

    private companion object {
        const val ETH_PATH = "m/44'/60'/0'/0/0"
    }
}
