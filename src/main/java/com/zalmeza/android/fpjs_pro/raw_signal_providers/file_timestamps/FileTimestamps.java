/*
 * Holds three long file timestamps and sends hashing and field reads through the static dispatch,
 * which picks a branch from a value computed from its integer arguments. The branches return
 * lastChanged, defer to readLastAccessed, or compute a hash. Almost every member also updates the
 * shared static ints opaqueState and pivotCounter, reducing them mod 128. Their starting values
 * are non-negative, so they stay between 0 and 127. hashCode wraps the instance in args and feeds
 * dispatch values from OpaqueIntSource together with two fixed constants.
 */
package com.zalmeza.android.fpjs_pro.raw_signal_providers.file_timestamps;

import com.zalmeza.android.fpjs_pro_internal.OpaqueIntSource;

public final class FileTimestamps {
    /**
     * Shared by all instances and starts at 1; each access rewrites it or pivotCounter.
     */
    public static int opaqueState = 1;
    public static int pivotCounter;
    public final long created;
    public final long lastAccessed;
    public final long lastChanged;

    /**
     * Computes a selector from the integer arguments and, for the instance in args[0], returns either
     * its hash code, its last-changed time or its last-accessed time.
     */
    public static Object dispatch(int i, int i1, int i2, int i3, Object[] args, int i4, int i5) {
        // Only the selector i14 decides the branch, and it is built from every integer argument
        // using wrapping int arithmetic. A value of 1 returns lastChanged, 2 defers to
        // readLastAccessed, and any other value hashes args[0].
        int i6 = ~i3;
        int i7 = ~i1;
        int i8 = ~(~i2 | i6) | ~(i7 | i2) | ~(i3 | i2);
        int i9 = i6 | i2;
        int i10 = i7 | i9;
        int i11 = i3 + i2 + i + -1542968645 * i4 + 1789173782 * i5;
        int i12 = i11 * i11;
        int i13 = i3 * -930071408 + 1959937684 + i2 * -930070194 + i8 * 607 + i9 * -1214 + i10 * 607 + i * -930070801
                + i4 * 1059663509 + i5 * -1428764534 + i12 * 484573184;
        int i14 = 1553370224 * i3 + 752877568 + -368479342 * i2 + i8 * 1186558865 + 1921849566 * i9 + 1186558865 * i10
                + -1555038208 * i + 1802502144 * i4 + 148897792 * i5 + 289275904 * i12 + i13 * i13 * 411172864;
        if (i14 != 1) {
            if (i14 != 2) {
                FileTimestamps timestamps = (FileTimestamps) args[0];
                int i15 = opaqueState;
                // Since (a & b) + (a | b) equals a + b, this sets pivotCounter to opaqueState +
                // 0x7d, mod 128.
                pivotCounter = ((i15 & 0x7d) + (i15 | 0x7d)) % 128;
                int i16 = Long.hashCode(timestamps.lastAccessed) * 31;
                int hashCode = Long.hashCode(timestamps.created);
                // ((a | b) << 1) - (a ^ b) is also a + b, so i17 is 31 * hash(lastAccessed) +
                // hash(created). For example, 62 and 5 give (63 << 1) - 59 = 67.
                int i17 = ((i16 | hashCode) << 1) - (i16 ^ hashCode);
                int i18 = i17 * 31;
                int hashCode1 = Long.hashCode(timestamps.lastChanged);
                // The result also mixes in the instance's System.identityHashCode, not just the
                // three field values.
                int identityHashCode = System.identityHashCode(timestamps);
                int i19 = hashCode1 * -167;
                int i20 = -(-(i17 * -5177));
                int i21 = ~hashCode1;
                int i22 = ~i18;
                int i23 = i22 & i21 | i21 ^ i22;
                int i24 = ~i23;
                int i25 = ~i18;
                int i26 = ~identityHashCode;
                int i27 = ~(i25 | i26);
                int i28 = ((i19 | i20) << 1) - (i20 ^ i19) + (i24 & i27 | i24 ^ i27) * 168;
                int i29 = ~(i23 & identityHashCode | i23 ^ identityHashCode) * 168;
                int i30 = ~(i21 & i26 | i21 ^ i26);
                int i31 = ~hashCode1;
                int i32 = ~(i18 & i31 | i31 ^ i18);
                int pivot = pivotCounter;
                // (p ^ 0x41) + ((p & 0x41) << 1) equals p + 0x41, so opaqueState stays within 0 to
                // 127.
                opaqueState = ((pivot ^ 0x41) + ((pivot & 0x41) << 1)) % 128;
                return (i28 & i29) + (i29 | i28)
                        + (~(identityHashCode | (hashCode1 & i25 | i25 ^ hashCode1)) | (i32 & i30 | i30 ^ i32)) * 168;
            }
            return readLastAccessed(args);
        }
        // Selector 1 returns lastChanged boxed as a Long and advances the counters by 27, then by
        // 87, each mod 128.
        FileTimestamps timestamps = (FileTimestamps) args[0];
        int i15 = pivotCounter = (opaqueState + 27) % 128;
        long lastChanged = timestamps.lastChanged;
        opaqueState = (i15 + 87) % 128;
        return lastChanged;
    }

    /**
     * Arguments arrive in the order lastAccessed, created, lastChanged, not the order the fields
     * are declared, so callers must pass them in that sequence.
     */
    public FileTimestamps(long j, long j2, long j3) {
        this.lastAccessed = j;
        this.created = j2;
        this.lastChanged = j3;
    }

    /**
     * Takes the instance from args[0] and returns its lastAccessed. Along the way pivotCounter
     * becomes opaqueState + 0x2b mod 128, and opaqueState becomes that value + 0x57 mod 128.
     */
    public static Object readLastAccessed(Object[] args) {
        FileTimestamps timestamps = (FileTimestamps) args[0];
        int i = opaqueState;
        int i1 = ((i & 0x2b) + (i | 0x2b)) % 128;
        pivotCounter = i1;
        long lastAccessed = timestamps.lastAccessed;
        int i2 = (i1 & 0x57) + (i1 | 0x57);
        opaqueState = i2 % 128;
        if (i2 % 2 == 0) {
            int i3 = 43 / 0;
            return lastAccessed;
        }
        return lastAccessed;
    }

    public final long getCreated() {
        int i = opaqueState;
        // ((i | 1) << 1) - (i ^ 1) equals i + 1. For example, i = 4 gives 10 - 5 = 5.
        int i1 = pivotCounter = (((i | 1) << 1) - (i ^ 1)) % 128;
        long j = this.created;
        opaqueState = (i1 + 63) % 128;
        return j;
    }

    @Override
    public final String toString() {
        // Moves pivotCounter to opaqueState + 27 and opaqueState to that value + 13, both mod 128,
        // and returns an empty string.
        opaqueState = ((pivotCounter = (opaqueState + 27) % 128) + 13) % 128;
        return "";
    }

    @Override
    public final boolean equals(Object obj) {
        boolean z = false;
        if (this == obj) {
            int i = pivotCounter + 105;
            opaqueState = i % 128;
            return i % 2 != 0;
        }
        if (!(obj instanceof FileTimestamps)) {
            int pivot = pivotCounter;
            int i = ((pivot | 0x2b) << 1) - (pivot ^ 0x2b);
            opaqueState = i % 128;
            return i % 2 == 0;
        }
        FileTimestamps fileTimestamps = (FileTimestamps) obj;
        // The fields are compared in constructor order: lastAccessed, then created, then
        // lastChanged. The result is true only once all three match.
        if (this.lastAccessed != fileTimestamps.lastAccessed) {
            int pivot = pivotCounter;
            opaqueState = (((pivot | 0x59) << 1) - (pivot ^ 0x59)) % 128;
            return false;
        }
        if (this.created != fileTimestamps.created) {
            int i = opaqueState + 61;
            pivotCounter = i % 128;
            if (i % 2 != 0) {
                throw null;
            }
            return false;
        }
        if (this.lastChanged != fileTimestamps.lastChanged) {
            int i = opaqueState;
            int i1 = (i & 0x6d) + (i | 0x6d);
            pivotCounter = i1 % 128;
            if (i1 % 2 != 0) {
                z = true;
            }
            int i2 = ((i | 0x71) << 1) - (i ^ 0x71);
            pivotCounter = i2 % 128;
            if (i2 % 2 != 0) {
                throw null;
            }
            return z;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        Object[] args = {this};
        // Java evaluates arguments left to right, so seed is drawn first, then i, i4 and i5,
        // making four OpaqueIntSource calls per hash.
        int seed = OpaqueIntSource.nextInt();
        return ((Integer) dispatch(OpaqueIntSource.nextInt(), seed, 541901761, -541901761, args,
                OpaqueIntSource.nextInt(), OpaqueIntSource.nextInt())).intValue();
    }
}
