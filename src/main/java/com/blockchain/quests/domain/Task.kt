/*
 * Describes one task by its status and action URL, with optional subtitle and icon.
 */
package com.blockchain.quests.domain

data class Task(
    val id: String,
    val title: String,
    val subtitle: String?,
    val status: TaskStatus,
    val actionUrl: String,
    val iconUrl: String?
)
