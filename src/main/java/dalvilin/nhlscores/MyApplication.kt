/*
 * Sets up the app's Android application class with Hilt dependency injection, inheriting its
 * behavior from SportsApplication.
 */
package dalvilin.nhlscores

import dagger.hilt.android.HiltAndroidApp
import dalvilin.sports.SportsApplication

/**
 * Hilt generates Hilt_MyApplication as a subclass of the SportsApplication named here.
 */
@HiltAndroidApp(SportsApplication::class)
class MyApplication : Hilt_MyApplication() {
}
