// Stand-in for accompanist-navigation-material's opt-in marker (the library needs Compose Material 2,
// which Maven Central does not serve).
package com.google.accompanist.navigation.material

@RequiresOptIn(level = RequiresOptIn.Level.WARNING)
@Retention(AnnotationRetention.BINARY)
annotation class ExperimentalMaterialNavigationApi
