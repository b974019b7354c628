package dalvilin.nhlscores

import dagger.hilt.android.HiltAndroidApp

/**
 * Hilt generates the Hilt_MyApplication base from this annotation; removing it breaks compilation.
 */
@HiltAndroidApp
class MyApplication : Hilt_MyApplication() {
}
