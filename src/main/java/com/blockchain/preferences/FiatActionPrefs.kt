package com.blockchain.preferences

interface FiatActionPrefs
