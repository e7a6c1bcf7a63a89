/*
 * Events that show or update a toast, or hide one by its id.
 */
package com.blockchain.toasts.domain

sealed class ToastEvent {
    data class Show(val toast: Toast) : ToastEvent()
    data class Update(val toast: Toast) : ToastEvent()
    data class Hide(val id: String) : ToastEvent()
}
