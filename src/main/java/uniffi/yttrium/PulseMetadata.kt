/*
 * Holds an optional url and bundle id, plus a required SDK version and platform.
 */
package uniffi.yttrium

data class PulseMetadata (
    val `url`: String?, 
    val `bundleId`: String?, 
    val `sdkVersion`: String, 
    val `sdkPlatform`: String
) {
    
    
    companion object
}
