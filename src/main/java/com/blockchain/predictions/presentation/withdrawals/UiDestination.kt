/*
 * Describes a withdrawal destination for display by its logo strings, title and subtitle, with
 * equality, hashing and text output written by hand over those three values.
 */
package com.blockchain.predictions.presentation.withdrawals

class UiDestination(
    val logos: List<String>,
    val title: String,
    val subtitle: String
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UiDestination) return false

        // Lists compare element by element, so the same logos in another order make two
        // destinations unequal.
        if (logos != other.logos) return false
        if (title != other.title) return false
        if (subtitle != other.subtitle) return false

        return true
    }

    override fun hashCode(): Int {
        var result = logos.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + subtitle.hashCode()
        return result
    }

    override fun toString(): String {
        return "UiDestination(logos=$logos, title=$title, subtitle=$subtitle)"
    }
}
