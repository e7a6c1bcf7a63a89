package com.ixrevan.sns.internal.presentation.screen.preview.photo

import com.ixrevan.sns.internal.core.data.model.CapturedDocument

/** Predicate matching documents with the same id */
internal class SameItemPredicate(
    private val item: CapturedDocument
) : (CapturedDocument) -> Boolean {
    /**
     * Compares ids only, so two different captures that share an id still match.
     */
    override fun invoke(other: CapturedDocument): Boolean = other.id == item.id
}
