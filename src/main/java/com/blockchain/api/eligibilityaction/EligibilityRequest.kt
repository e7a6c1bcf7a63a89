package com.blockchain.api.eligibilityaction

/** The body of an eligibility call: each product's request DTO says which actions it asks about. */
interface EligibilityRequest

/** The answer to an [EligibilityRequest], decoded by the product's own response DTO. */
interface EligibilityResponse
