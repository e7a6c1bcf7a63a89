/*
 * Immutable value that pairs a storage kind with a directory type to describe where a download is
 * saved. Equality, hashing and text are all built from both fields.
 */
package zendesk.conversationkit.android.internal.downloads;

public final class StorageDestination {
    public final DirectoryType directoryType;
    public final Storage storage;

    public StorageDestination(Storage storage, DirectoryType directoryType) {
        this.storage = storage;
        this.directoryType = directoryType;
    }

    public final Storage getStorage() {
        return this.storage;
    }

    public final DirectoryType getDirectoryType() {
        return this.directoryType;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof StorageDestination)) {
            return false;
        }
        StorageDestination storageDestination = (StorageDestination) other;
        // Both fields are compared with ==, so two destinations match only when they hold the same
        // storage constant and the same directory constant.
        return this.storage == storageDestination.storage && this.directoryType == storageDestination.directoryType;
    }

    public int hashCode() {
        // The two hashes are combined as storage hash * 31 + directoryType hash, and a null field
        // throws NullPointerException here.
        return (this.storage.hashCode() * 31) + this.directoryType.hashCode();
    }

    public String toString() {
        return "StorageDestination(storage=" + this.storage + ", directoryType=" + this.directoryType + ')';
    }
}
