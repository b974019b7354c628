/*
 * Robolectric tests of GameActivity's tabs: each test opens a game, selects a tab by index and
 * reads the texts in that tab's fragment. openTab looks the fragment up by the tag "f" plus the
 * tab index. views walks a view tree depth first, texts keeps only non-empty TextView texts, and
 * rows waits for a known text before it reads the fragment's recyclerView. The last test adds a
 * lineups fragment and removes it at once, then lets its request run to its end.
 */
package dalvilin.sports.fragments

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.tabs.TabLayout
import dalvilin.sports.R
import dalvilin.sports.SportsApplication
import dalvilin.sports.TestBackend
import dalvilin.sports.activities.GameActivity
import dalvilin.sportsdata.model.Game
import dalvilin.sportsdata.model.League
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GameTabsTest {
    /**
     * Every test in this class starts with the backend's "stats" data.
     */
    @Before
    fun serve() = TestBackend.serve("stats")

    /** Opens the game in GameActivity and selects its tab; the tab's fragment once it has a view. */
    private fun openTab(gameId: Int, tab: Int): Fragment {
        val intent = Intent(ApplicationProvider.getApplicationContext(), GameActivity::class.java).putExtra("gameID", gameId)
        val activity = Robolectric.buildActivity(GameActivity::class.java, intent).setup().get()
        // The tab must exist before it can be selected, so the check waits until there are more
        // than tab tabs.
        TestBackend.waitFor { activity.findViewById<TabLayout>(R.id.tabLayout).tabCount > tab }
        activity.findViewById<TabLayout>(R.id.tabLayout).getTabAt(tab)!!.select()
        // The fragment's view can appear after the selection, so the tag lookup is retried until
        // the fragment has a view.
        TestBackend.waitFor { activity.supportFragmentManager.findFragmentByTag("f$tab")?.view != null }
        return activity.supportFragmentManager.findFragmentByTag("f$tab")!!
    }

    /**
     * Lazy: yields v, then each child's subtree in order; a view that is not a ViewGroup yields
     * only itself.
     */
    private fun views(v: View): Sequence<View> = sequenceOf(v) + ((v as? ViewGroup)?.children?.flatMap(::views) ?: emptySequence())

    /**
     * Blank TextViews are dropped, so an expected list never contains empty strings.
     */
    private fun texts(v: View) = views(v).filterIsInstance<TextView>().map { it.text.toString() }.filter { it.isNotEmpty() }.toList()

    private fun rows(fragment: Fragment, first: String): List<String> {
        // The check looks at the whole fragment view, but only texts inside the recyclerView are
        // returned.
        TestBackend.waitFor { first in texts(fragment.requireView()) }
        return texts(fragment.requireView().findViewById(R.id.recyclerView))
    }

    @Test
    fun statsPagesListAwayAndHomePlayersAndATapOpensThePlayersCard() {
        val fragment = openTab(61, 1)
        val view = fragment.requireView()
        TestBackend.waitFor { "N. Berg" in texts(view) }
        // 12 is the four header cells plus two players with four cells each.
        assertEquals(listOf("Player", "Pos", "G", "A", "N. Berg", "C", "1", "0", "T. Lund", "D", "1", "1"),
            texts(view.findViewById(R.id.viewPager)).take(12))

        (views(view).filterIsInstance<TextView>().first { it.text == "N. Berg" }.parent as View).performClick()
        // The dialog is found by its tag in the fragment's child manager, and the check waits
        // until its view shows the full name.
        TestBackend.waitFor {
            val dialog = fragment.childFragmentManager.findFragmentByTag("PlayerDetailsDialog") as DialogFragment?
            dialog?.view?.let { "Nils Berg" in texts(it) } == true
        }

        // The fragment's own tabLayout switches the list to the other team, whose player K. Moss
        // must then appear.
        view.findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.select()
        TestBackend.waitFor { "K. Moss" in texts(view) }
    }

    @Test
    fun noStatsFromTheBackendShowsTheNoStatsText() {
        // Game 62 and game 11 show two different messages in the same tvNoStats view.
        val noStats = openTab(62, 1).requireView().findViewById<TextView>(R.id.tvNoStats)
        TestBackend.waitFor { noStats.visibility == View.VISIBLE }
        assertEquals("No stats available", noStats.text)

        val preSeason = openTab(11, 1).requireView().findViewById<TextView>(R.id.tvNoStats)
        TestBackend.waitFor { preSeason.visibility == View.VISIBLE }
        assertEquals("Pre-season stats are shown after the game ends", preSeason.text)
    }

    @Test
    fun footballGameShowsTeamStatsRowsAndPlaysNewestFirst() {
        // A team stats row reads value, label, value. The plays run from the latest clock time, so
        // the 1st 15:00 kickoff comes last.
        assertEquals(listOf("350", "Total yards", "298", "1", "Turnovers", "2"), rows(openTab(21, 2), "Total yards"))
        assertEquals(listOf("2nd 3:10", "Field goal", "3-7", "1st 5:00", "Touchdown", "0-7", "1st 15:00", "Kickoff", "0-0"),
            rows(openTab(21, 3), "Kickoff"))
    }

    @Test
    fun lineupsListHomeThenAwayStartersBeforeSubstitutes() {
        // The app's league list is replaced with league 7, with DisplayMatchLineup on, before game
        // 71 opens; its third tab (index 2) is then read.
        SportsApplication.leagues = listOf(League.fromID(7).apply { DisplayMatchLineup = true })
        assertEquals(listOf("Lions", "1", "A. Diaz", "GK", "Substitutes", "9", "B. Roy", "FW", "Eagles", "8", "C. Ito", "MF"),
            rows(openTab(71, 2), "C. Ito"))
    }

    @Test
    fun anAnswerAfterTheTabIsGoneIsDropped() {
        // A plain FragmentActivity with the app theme hosts the fragment, outside GameActivity.
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get().apply { setTheme(R.style.AppTheme) }
        val lineups = MatchLineupsFragment.newInstance(Game.fromJson("""{"GameID": 71}"""))
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, lineups).commitNow()
        // The fragment is removed right after it is added, so it no longer has a view when its
        // request is answered.
        host.supportFragmentManager.beginTransaction().remove(lineups).commitNow()
        // The sleep gives the request time to finish, and idle() runs whatever it posted to the
        // main looper; an exception thrown there fails the test.
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
    }
}
