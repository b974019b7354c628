package dalvilin.sports

import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import org.robolectric.Shadows.shadowOf
import standin.StandInServer
import java.io.File
import java.net.URL

/** The stand-in backend for tests, on the port of the app's apiBaseURL setting. */
object TestBackend {
    /** Serves the test resource data/<name>.json. */
    fun serve(name: String) = serveJson(javaClass.getResource("/data/$name.json")!!.readText())

    /**
     * Serves the data. Each test has a new Application, while androidx keeps the first one in
     * AndroidViewModelFactory's static instance: it is cleared here, before the test opens its
     * screens, so that view models get this test's Application. The leagues loaded by an earlier
     * test are dropped too.
     */
    fun serveJson(json: String) {
        SportsApplication.leagues = emptyList()
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        val port = URL(ApplicationProvider.getApplicationContext<android.content.Context>().getString(R.string.apiBaseURL)).port
        StandInServer.serve(port, json, File("stubs/server/data"))
    }

    /** Runs the main looper, where the backend's answers arrive, until the condition holds. */
    fun waitFor(timeoutMillis: Long = 5000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMillis
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }
}
