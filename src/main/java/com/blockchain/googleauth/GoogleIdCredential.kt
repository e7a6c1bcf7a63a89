/*
 * Value holder pairing an ID token with its email and nonce.
 */
package com.blockchain.googleauth

data class GoogleIdCredential(
    val idToken: String,
    val email: String,
    val nonce: String
)
