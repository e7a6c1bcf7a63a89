package com.blockchain.enviroment

enum class Environment {
    STAGING,
    PRODUCTION,
}
