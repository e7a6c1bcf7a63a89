/*
 * Lists the airdrops the domain layer can query; MIDNIGHT is the only value.
 */
package com.blockchain.airdrops.domain

enum class Airdrop {
    MIDNIGHT
}
