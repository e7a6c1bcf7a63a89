package com.blockchain.rx

import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource
import java.util.concurrent.ConcurrentHashMap

/**
 * Coalesces identical concurrent Single operations behind a shared key.
 *
 * Callers can register a factory that produces a Single and share its result.
 * Once the first subscriber subscribes, the work begins; later subscribers reuse the same result.
 */
class SharedSingleCoordinator {
    /**
     * Holds at most one in-flight shared Single per key. Entries are removed when their work
     * finishes, so later calls start new work.
     */
    private val inProgressByKey = ConcurrentHashMap<Any, Single<Any>>()


    fun getOrCreate(key: Any, work: () -> SingleSource<Any>): Single<Any> {
        while (true) {
            val existing = inProgressByKey[key]
            if (existing != null) return existing
            // Declared before assignment so the doFinally lambda can refer to this exact instance.
            // By the time the work can finish, it has been assigned.
            var created: Single<Any>? = null
            created = Single.defer { work() }
                .doFinally { inProgressByKey.remove(key, created) } // prevent leak
                .cache()

            // The two-argument remove in doFinally deletes the entry only while it still maps to
            // this instance, so a newer entry for the key is kept.
            val winner = inProgressByKey.putIfAbsent(key, created)
            if (winner == null) return created // it was the one who got the slot
            // Another thread won the race — discard our unsubscribed 'created' and loop again
        }
    }

    /**
     * This only empties the map. Singles already handed out keep running and still deliver their
     * cached result.
     */
    fun clearAll() {
        inProgressByKey.clear()
    }
}
