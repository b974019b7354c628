package dalvilin.sports.activities

import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import dalvilin.sports.R
import dalvilin.sports.TestBackend
import dalvilin.sports.storage.LocalStorage
import dalvilin.sports.viewmodels.StartupActivityViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class GameActivityTest {
    /**
     * A getter, so each read builds LocalStorage from the current test's Application rather than
     * keeping one from an earlier test.
     */
    private val storage get() = LocalStorage.from(ApplicationProvider.getApplicationContext())

    @Before
    fun serve() = TestBackend.serve("game")

    private fun open(gameID: Int): GameActivity {
        val intent = Intent(ApplicationProvider.getApplicationContext(), GameActivity::class.java).putExtra("gameID", gameID)
        val activity = Robolectric.buildActivity(GameActivity::class.java, intent).setup().get()
        // isFinishing is the only exit for an unknown ID, whose screen never fills the team line;
        // without it that wait would time out.
        TestBackend.waitFor { activity.isFinishing || text(activity, R.id.tvTeam1Info).isNotEmpty() }
        return activity
    }

    private fun text(activity: GameActivity, id: Int) = activity.findViewById<android.widget.TextView>(id).text.toString()

    @Test
    fun liveHockeyGameShowsScoresClockAndLeagueTabsAndReloads() {
        // The 30-second interval matches the 30 seconds of looper time run after game_later is
        // served, which is when the home score must change from 3 to 4.
        storage.updateInterval = 30
        val activity = open(1)
        assertEquals("AWY  2", text(activity, R.id.tvTeam1Info))
        assertEquals("3  HOM", text(activity, R.id.tvTeam2Info))
        assertEquals("2nd\n12:34", text(activity, R.id.tvGamePeriod))
        val tabs = activity.findViewById<com.google.android.material.tabs.TabLayout>(R.id.tabLayout)
        assertEquals(listOf("Game", "Player stats", "Alerts"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })

        TestBackend.serve("game_later")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30))
        // The reload arrives through the backend, so the looper is run until the new score shows,
        // not checked once.
        TestBackend.waitFor { text(activity, R.id.tvTeam2Info) == "4  HOM" }
    }

    @Test
    fun soccerGameListsHomeFirstWithSubScoresAndItsLoadedLeaguesLineupsTab() {
        // TestBackend emptied the app's league list, so it is loaded here through the startup view
        // model; the soccer game's Lineups tab is expected with that list present.
        val startup = StartupActivityViewModel(ApplicationProvider.getApplicationContext())
        startup.loadLeagues()
        TestBackend.waitFor { startup.leaguesLoaded.value == true }
        val activity = open(2)
        assertEquals("HOM (1)2", text(activity, R.id.tvTeam1Info))
        assertEquals("1(0) AWY", text(activity, R.id.tvTeam2Info))
        assertEquals("46' +2'", text(activity, R.id.tvGamePeriod))
        val tabs = activity.findViewById<com.google.android.material.tabs.TabLayout>(R.id.tabLayout)
        assertEquals(listOf("Match facts", "Match stats", "Lineups", "Alerts"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
    }

    @Test
    fun favoriteToggleRedrawsTheStarAndShareSendsTheMessage() {
        val activity = open(1)
        val shadow = shadowOf(activity)
        shadow.clickMenuItem(R.id.item_favorite)
        assertTrue(storage.isGameTracked(1))
        shadowOf(Looper.getMainLooper()).idle()
        val icon = shadow.optionsMenu.findItem(R.id.item_favorite).icon!!
        assertEquals(R.drawable.ic_star_white_36dp, shadowOf(icon).createdFromResId)

        shadow.clickMenuItem(R.id.item_share)
        val shared = shadow.nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // The share goes through a chooser intent, so the text is read from the intent wrapped in
        // its EXTRA_INTENT.
        assertEquals("Away Town 2, Home City 3 (2nd)", shared.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun unknownGameClosesTheScreen() {
        assertTrue(open(99).isFinishing)
    }
}
