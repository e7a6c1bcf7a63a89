/*
 * Names four task states: idle, pending, completed and disabled.
 */
package com.blockchain.quests.domain

enum class TaskStatus {
    IDLE,
    PENDING,
    COMPLETED,
    DISABLED
}
