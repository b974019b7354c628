package dalvilin.sports.activities

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import dalvilin.sports.R
import dalvilin.sports.SportsApplication
import dalvilin.sports.TestBackend
import dalvilin.sports.service.GamesCountUpdateService
import dalvilin.sports.storage.LocalStorage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class StartupTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Later edits replace exact key texts in this string, so each replaced snippet must match the
     * resource's spacing or the edit silently does nothing.
     */
    private val data = javaClass.getResource("/data/start.json")!!.readText()

    private fun serve(json: String) = TestBackend.serveJson(json)

    private fun nextScreen(activity: Activity): Intent {
        var next: Intent? = null
        TestBackend.waitFor { next = shadowOf(activity).nextStartedActivity; next != null }
        return next!!
    }

    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    @Test
    fun startOpensTheDashboardOfTodaysGames() {
        serve(data)
        val startup = Robolectric.buildActivity(StartupActivity::class.java).setup().get()
        // The version and build come from the app's own resources, not from the served data.
        assertEquals("version 1.0.1 build #2", text(startup, R.id.versionTextView) + " " + text(startup, R.id.buildTextView))
        val next = nextScreen(startup)
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        // The 30 comes from the served startup values and is saved to local storage before the
        // dashboard opens.
        assertEquals(30, LocalStorage.from(app).updateInterval)
        assertEquals("Hockey", SportsApplication.getLeague().Name)
        // With the hockey league, startup also starts GamesCountUpdateService; the sport 2 test
        // below expects none.
        assertEquals(GamesCountUpdateService::class.java.name, shadowOf(app).nextStartedService.component!!.className)

        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        val list = main.findViewById<RecyclerView>(R.id.recyclerView)
        // The data set gives three games for today; the third row shows a postponed game.
        TestBackend.waitFor { list.childCount == 3 }
        val row = list.getChildAt(0)
        assertEquals("Stags 4 Herons 5 Final", listOf(R.id.tvAwayTeam, R.id.tvAwayScore, R.id.tvHomeTeam, R.id.tvHomeScore, R.id.tvStatus)
            .joinToString(" ") { row.findViewById<TextView>(it).text })
        assertEquals("Postponed", list.getChildAt(2).findViewById<TextView>(R.id.tvStatus).text)
        row.performClick()
        // A row click opens the game screen with that row's game ID, 1 for the first row.
        assertEquals(1, shadowOf(main).nextStartedActivity.getIntExtra("gameID", -1))
    }

    @Test
    fun failedLoadsShowTheirErrorAndRetryAfterTwoSeconds() {
        // An empty object lacks the startup values, so the general error text is shown first.
        serve("{}")
        val startup = Robolectric.buildActivity(StartupActivity::class.java).setup().get()
        TestBackend.waitFor { text(startup, R.id.loadingTextView) == app.getString(R.string.startup_activity_error) }
        // startup values load, but the leagues lack the app's league
        serve(data.replace("\"LeagueID\": 6", "\"LeagueID\": 60"))
        // Two seconds of looper time lets the retry run, and the retry reads whatever data is
        // served at that moment.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        TestBackend.waitFor { text(startup, R.id.loadingTextView) == app.getString(R.string.startup_activity_league_error) }
        serve(data)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // Only once the full data set is back does startup move on to the dashboard.
        assertEquals(MainActivity::class.java.name, nextScreen(startup).component!!.className)
    }

    @Test
    fun aFootballLeagueStartsNoCountsService() {
        serve(data.replace("\"SportID\": 4", "\"SportID\": 2"))
        nextScreen(Robolectric.buildActivity(StartupActivity::class.java).setup().get())
        assertNull(shadowOf(app).nextStartedService)
    }

    @Test
    fun countsServiceStoresTheGameCountsAndStops() {
        serve(data)
        // The service is started directly, with start ID 1, without going through the startup
        // screen.
        val service = Robolectric.buildService(GamesCountUpdateService::class.java).create().startCommand(0, 1).get()
        TestBackend.waitFor { shadowOf(service).isStoppedBySelf }
        // League 6 gets one stored count per entry, 3 and 1, taken from the served start data.
        assertEquals(listOf(3, 1), LocalStorage.from(app).getGameCounts(6).map { it.Count })
    }
}
