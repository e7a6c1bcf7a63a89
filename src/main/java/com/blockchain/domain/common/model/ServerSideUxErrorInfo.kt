package com.blockchain.domain.common.model

import kotlinx.serialization.Serializable

/**
 * The error the server wants shown to the user: its id, texts, icon and status badge, the actions
 * offered, and the categories it belongs to.
 */
@Serializable
data class ServerSideUxErrorInfo(
    val id: String?,
    val title: String,
    val description: String,
    val iconUrl: String?,
    val statusUrl: String?,
    val actions: List<ServerErrorAction>,
    val categories: List<String>
) : java.io.Serializable

/** A button of a server-side error: its label and the deep link or URL it opens. */
@Serializable
data class ServerErrorAction(
    val title: String,
    val deeplinkPath: String
) : java.io.Serializable
