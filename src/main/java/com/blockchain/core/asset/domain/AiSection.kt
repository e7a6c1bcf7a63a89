/*
 * One titled section whose body is kept as a single string.
 */
package com.blockchain.core.asset.domain

data class AiSection(
    val title: String,
    val markdownContent: String
)
