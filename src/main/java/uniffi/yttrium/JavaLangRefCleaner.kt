/*
 * Wraps java.lang.ref.Cleaner, which needs Android API 26, and returns each registration as a
 * JavaLangRefCleanable.
 */
package uniffi.yttrium

import androidx.annotation.RequiresApi
import java.lang.ref.Cleaner

@RequiresApi(26)
internal class JavaLangRefCleaner : UniffiCleaner {
    val cleaner = Cleaner.create()

    @RequiresApi(26)
    override fun register(value: Any, cleanUpTask: Runnable): UniffiCleaner.Cleanable =
       JavaLangRefCleanable(cleaner.register(value, cleanUpTask))
}
