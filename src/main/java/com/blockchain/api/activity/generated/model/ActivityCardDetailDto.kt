/*
 * Declares an internal sealed marker interface for activity card details, with no members.
 */
package com.blockchain.api.activity.generated.model

internal sealed interface ActivityCardDetailDto
