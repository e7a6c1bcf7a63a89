package com.raltarex.domain

/**
 * A deposit to register with a markets product (DeFi swap, trading account or BC Pay). Its
 * subtypes come with the deposit registrars, which are not in the build yet.
 */
sealed interface DepositInfo
