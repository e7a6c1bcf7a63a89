/*
 * Serializable display message; its icon and actions can be null, so consumers must handle their
 * absence.
 */
package com.blockchain.kycproviders.common.presentation

import com.blockchain.flowsapi.domain.Action
import kotlinx.serialization.Serializable

@Serializable
class UxDisplayMessageView(
    val id: String,
    val title: String,
    val message: String,
    val icon: Icon?,
    val actions: List<Action>?
)
