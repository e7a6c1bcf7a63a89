package com.blockchain.lending.presentation.loan.repay
