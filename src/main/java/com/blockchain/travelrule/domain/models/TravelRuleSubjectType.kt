/*
 * Distinguishes the user themselves from another person or a company.
 */
package com.blockchain.travelrule.domain.models

enum class TravelRuleSubjectType {
    MYSELF,
    SOMEONE_ELSE,
    COMPANY
}
