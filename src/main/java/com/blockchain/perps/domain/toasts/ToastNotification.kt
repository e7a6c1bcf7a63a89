/*
 * Carries one toast message: an id, severity, title, body, status and a dismissable flag. All of
 * it is fixed at construction. Equality, hash and string form are hand-written over every
 * property, so two toasts count as the same value only when all six fields match.
 */
package com.blockchain.perps.domain.toasts

class ToastNotification(
    val id: String,
    val severity: ToastSeverity,
    val title: String,
    val body: String,
    val status: ToastStatus,
    val dismissable: Boolean,
) {
    /**
     * The id alone is not enough for equality. The same id with a different status or body
     * compares unequal, so a toast that changes state is treated as a different value.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ToastNotification) return false

        if (id != other.id) return false
        if (severity != other.severity) return false
        if (title != other.title) return false
        if (body != other.body) return false
        if (status != other.status) return false
        if (dismissable != other.dismissable) return false

        return true
    }

    /**
     * Hashes the same six properties in equals order, so equal toasts always share a hash.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + severity.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + body.hashCode()
        result = 31 * result + status.hashCode()
        result = 31 * result + dismissable.hashCode()
        return result
    }

    override fun toString(): String {
        return "ToastNotification(" +
            "id=$id, " +
            "severity=$severity, " +
            "title=$title, " +
            "body=$body, " +
            "status=$status, " +
            "dismissable=$dismissable)"
    }
}
