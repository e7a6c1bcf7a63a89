package info.blockchain.balance

import kotlinx.serialization.Serializable

/** The kind of chain a key derives for: bitcoin-like chains and EVM chains. */
@Serializable
enum class NetworkType {
    BTC,
    BCH,
    EVM
}
