// Stand-in for androidx.credentials' exceptions (not served by Maven Central).
package androidx.credentials.exceptions

class CreateCredentialCancellationException(message: String? = null) : Exception(message)

class NoCredentialException(message: String? = null) : Exception(message)
