package com.blockchain.coincore.selfcustody

import com.blockchain.api.selfcustody.SignatureAlgorithm
import com.blockchain.core.chains.dynamicselfcustody.domain.model.PreImage
import fr.acinq.secp256k1.Hex
import info.blockchain.balance.CoinNetwork

/**
 * Signs a pre-image with the wallet's Ed25519 key of the network's first account.
 */
class WalletKeysPreImageSigner(private val keys: SelfCustodyKeys) : PreRawImageTransactionSigner {
    override suspend fun signTransactionPreImage(preImage: PreImage, network: CoinNetwork): PreImageSignature {
        val path = SelfCustodyKeys.path(network.coinType.purpose, network.coinType.type, 0)
        val privateKey = keys.ed25519PrivateKey(path)
        return PreImageSignature(
            preImage = preImage.preImage,
            signingKey = preImage.signingKey,
            signatureAlgorithm = SignatureAlgorithm.ED25519,
            signature = Hex.encode(Ed25519.sign(privateKey, Hex.decode(preImage.preImage)))
        )
    }
}
