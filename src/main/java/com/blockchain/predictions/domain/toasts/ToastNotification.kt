/*
 * Holds one toast's id, severity, title, body, status and dismissability.
 */
package com.blockchain.predictions.domain.toasts

data class ToastNotification(
    val id: String,
    val severity: ToastSeverity,
    val title: String,
    val body: String,
    val status: ToastStatus,
    val dismissable: Boolean
)
