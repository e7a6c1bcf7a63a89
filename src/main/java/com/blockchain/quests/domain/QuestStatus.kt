/*
 * Names five quest states: eligible to start, in progress, completed, expired, cancelled.
 */
package com.blockchain.quests.domain

enum class QuestStatus {
    ELIGIBLE_TO_START,
    IN_PROGRESS,
    COMPLETED,
    EXPIRED,
    CANCELLED
}
