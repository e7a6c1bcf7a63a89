/*
 * Holds the required SSN digit count, used for enabling the verify button and for the verify
 * check.
 */
@file:JvmName("SofiSsnModelStateKt")

package com.blockchain.sofimigration.ssn

const val SOFI_SSN_MAX_DIGITS = 4
