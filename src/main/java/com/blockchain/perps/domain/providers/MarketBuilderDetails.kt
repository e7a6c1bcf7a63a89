/*
 * Holds an id, a builder string and a disclaimer as a value type. Equality, hash and string form
 * are written out by hand over all three properties, so two instances with the same values compare
 * equal and hash alike.
 */
package com.blockchain.perps.domain.providers

class MarketBuilderDetails(
    val id: Int,
    val builder: String,
    val disclaimer: String,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MarketBuilderDetails) return false

        if (id != other.id) return false
        if (builder != other.builder) return false
        if (disclaimer != other.disclaimer) return false

        return true
    }

    /**
     * Folds each property in with the usual multiply-by-31 step, in the same order equals checks
     * them, so equal instances always give equal hashes.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + builder.hashCode()
        result = 31 * result + disclaimer.hashCode()
        return result
    }

    override fun toString(): String {
        return "MarketBuilderDetails(" +
            "id=$id, " +
            "builder=$builder, " +
            "disclaimer=$disclaimer)"
    }
}
