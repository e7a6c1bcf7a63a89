/*
 * Tells if a document is single-sided, double-sided or unknown.
 */
package com.ixrevan.sns.internal.features.domain.documents

enum class DocumentSideness {
    UNKNOWN,
    SINGLE,
    DOUBLE
}
