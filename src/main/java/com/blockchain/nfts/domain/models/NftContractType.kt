package com.blockchain.nfts.domain.models

import kotlinx.serialization.Serializable

/** The token standard of an NFT's contract; one the app does not know reads as [UNKNOWN]. */
@Serializable
enum class NftContractType {
    ERC721,
    ERC1155,
    UNKNOWN;

    companion object {
        fun fromString(value: String): NftContractType =
            entries.firstOrNull { it.name.equals(value, ignoreCase = true) } ?: UNKNOWN
    }
}
