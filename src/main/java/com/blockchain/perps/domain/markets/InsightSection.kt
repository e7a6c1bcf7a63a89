/*
 * Holds one titled block of market insight text.
 */
package com.blockchain.perps.domain.markets

data class InsightSection(val title: String, val content: String)
