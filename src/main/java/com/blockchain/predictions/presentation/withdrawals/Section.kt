package com.blockchain.predictions.presentation.withdrawals

/** The account selection's sections: accounts of a funded asset first, then the others. */
enum class Section { Funded, Other }
