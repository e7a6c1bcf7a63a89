package com.blockchain.coincore.btc

/** Why a transaction could not be sped up; shown to the user by its name. */
@kotlinx.serialization.Serializable
enum class SpeedUpFailureReason {
    UNKNOWN
}
