/*
 * Tests the tennis tournament list and match screens against the tennis data set. openTournament
 * passes the tournament as a JSON string extra and waits up to 20 seconds until the list has bound
 * its second row. list and text read the list's view holders by adapter position. The tests cover
 * the rows' names, scores and status, a pull to refresh, a failed load, a tap that opens the match
 * screen with ID and JSON extras, and the match screen loading a match from its ID alone.
 */
package dalvilin.sports.activities

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.test.core.app.ApplicationProvider
import dalvilin.sports.R
import dalvilin.sports.TestBackend
import dalvilin.sports.modules.event.tennis.TennisMatchActivity
import dalvilin.sportsdata.model.TennisMatch
import dalvilin.sportsdata.utilities.JSONObjectCreator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class TournamentActivityTest {
    private val app = ApplicationProvider.getApplicationContext<android.content.Context>()

    @Before
    fun serve() = TestBackend.serve("tennis")

    private fun openTournament(): TournamentActivity {
        // Only TournamentID and Name are given; the action bar title is expected to come from
        // Name.
        val intent = Intent(app, TournamentActivity::class.java).putExtra("extra_tournament", """{"TournamentID":1,"Name":"Open"}""")
        val activity = Robolectric.buildActivity(TournamentActivity::class.java, intent).setup().get()
        // Row 1 being bound means both matches of tournament 1 are listed, as the count check
        // below expects.
        TestBackend.waitFor(20000) { list(activity).findViewHolderForAdapterPosition(1) != null }
        return activity
    }

    private fun list(activity: AppCompatActivity) = activity.findViewById<RecyclerView>(R.id.recyclerView)

    private fun text(activity: AppCompatActivity, row: Int, id: Int) =
        list(activity).findViewHolderForAdapterPosition(row)!!.itemView.findViewById<TextView>(id).text.toString()

    @Test
    fun listsTheTournamentsMatchesAndAPullReloadsThem() {
        val activity = openTournament()
        assertEquals("Open", activity.supportActionBar?.title)
        assertEquals(2, list(activity).adapter!!.itemCount)
        assertEquals("Ida Berg", text(activity, 0, R.id.tvPlayer1Name))
        // Score texts are compared character for character, spacing included.
        assertEquals("1   6 1", text(activity, 0, R.id.tvPlayer1Score))
        assertEquals("In progress, game 30-15", text(activity, 0, R.id.tvMatchStatus))

        // The other tournament's final moves into this one; a pull shows it.
        val json = javaClass.getResource("/data/tennis.json")!!.readText().replace("\"TournamentID\": 2", "\"TournamentID\": 1")
        TestBackend.serveJson(json)
        val swipe = activity.findViewById<SwipeRefreshLayout>(R.id.swipeLayout)
        // The spinner is turned on first, as a real pull does, so the wait below can see it turn
        // off when the reload is done.
        swipe.isRefreshing = true
        // The listener is read through reflection from the widget's private field; calling its
        // onRefresh runs what a pull gesture would.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // The new row may be counted before its name is bound, hence the second wait on the text.
        TestBackend.waitFor(20000) { !swipe.isRefreshing && list(activity).adapter!!.itemCount == 3 }
        TestBackend.waitFor(20000) { text(activity, 2, R.id.tvPlayer1Name) == "Zoe Hart" }
        // The moved final shows no score text for its first player.
        assertEquals("", text(activity, 2, R.id.tvPlayer1Score))
    }

    @Test
    fun aFailedLoadStopsTheSpinnerAndSaysSo() {
        // a match ID the app can't read: the answer fails to parse
        TestBackend.serveJson("""{"tennisMatches": [{"TournamentID": 1, "MatchID": "x"}]}""")
        val intent = Intent(app, TournamentActivity::class.java).putExtra("extra_tournament", """{"TournamentID":1,"Name":"Open"}""")
        val activity = Robolectric.buildActivity(TournamentActivity::class.java, intent).setup().get()
        // The failure is reported by a toast with this text.
        TestBackend.waitFor { ShadowToast.getTextOfLatestToast() == "Could not load" }
        // One more second of looper time lets the progress bar be hidden before it is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertNotEquals(View.VISIBLE, activity.findViewById<View>(R.id.progressBar).visibility)
    }

    @Test
    fun aTapOpensTheMatchWithItsIdAndJson() {
        val activity = openTournament()
        list(activity).findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(TennisMatchActivity::class.java.name, started.component?.className)
        assertEquals(11, started.getIntExtra("EXTRA_TENNIS_MATCH_ID", 0))
        // EXTRA_EVENT carries the match as JSON; parsing it back shows it is the tapped match,
        // whose first player's last name is Lee.
        assertEquals("Lee", JSONObjectCreator.createObject(started.getStringExtra("EXTRA_EVENT"), TennisMatch::class.java).Player1ALastName)
    }

    @Test
    fun aMatchOpenedByIdAloneIsLoaded() {
        // Without EXTRA_EVENT, the screen must fetch match 11 by its ID.
        val intent = Intent(app, TennisMatchActivity::class.java).putExtra("EXTRA_TENNIS_MATCH_ID", 11)
        val activity = Robolectric.buildActivity(TennisMatchActivity::class.java, intent).setup().get()
        fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()
        TestBackend.waitFor(20000) { text(R.id.tvPlayer1Name) == "Ann Lee" }
        assertEquals("2   6 3 7", text(R.id.tvPlayer1Score))
        assertEquals("1   4 6 5", text(R.id.tvPlayer2Score))
        assertEquals("Final", text(R.id.tvMatchStatus))
        // The action bar title carries the match status, like the status line.
        assertEquals("Final", activity.supportActionBar?.title)
    }
}
