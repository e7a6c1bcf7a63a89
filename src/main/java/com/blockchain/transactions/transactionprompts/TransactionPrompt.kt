package com.blockchain.transactions.transactionprompts

/**
 * What a finished trade may suggest next (buy another asset, a recurring buy, earn on it); the
 * status screen closes the flow when there is none. Its prompts come with the cross-sell steps.
 */
sealed interface TransactionPrompt
