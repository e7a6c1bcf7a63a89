package com.blockchain.quests.domain

/**
 * Which backend serves a quest: the custodial trading account's or the perps account's.
 */
enum class QuestSource {
    CUSTODIAL,
    PERPS
}
