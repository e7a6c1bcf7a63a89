package com.blockchain.nabu.datamanagers

import io.reactivex.rxjava3.core.Single

/** Whether the backend reports itself up. */
interface ApiStatus {
    fun isHealthy(): Single<Boolean>
}
