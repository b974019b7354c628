/*
 * Robolectric tests that open GameActivity for one game ID and check what the first fragment's
 * view shows: a live baseball game and its reload, a final baseball game, a hockey game, and a tap
 * on the runners view. Every test goes through details, which builds the activity with the ID in
 * the "gameID" extra, gives TestBackend.waitFor a check on the first fragment's view, and returns
 * that view. The texts helper flattens a layout's TextViews into one list, so a whole table can be
 * compared in one assertion.
 */
package dalvilin.sports.fragments

import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import dalvilin.sports.R
import dalvilin.sports.TestBackend
import dalvilin.sports.activities.GameActivity
import dalvilin.sports.storage.LocalStorage
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class GameDetailsTest {
    /** Opens the game screen of [gameID] and returns its first tab's view once [ready] holds. */
    private fun details(gameID: Int, ready: (View) -> Boolean = { true }): View {
        // The backend data is chosen before buildActivity, because setup() already runs the
        // activity's lifecycle.
        TestBackend.serve("details")
        val intent = Intent(ApplicationProvider.getApplicationContext(), GameActivity::class.java).putExtra("gameID", gameID)
        val activity = Robolectric.buildActivity(GameActivity::class.java, intent).setup().get()
        // The safe calls turn a missing fragment or view into false, so the check keeps failing
        // instead of throwing; the default ready accepts any view.
        TestBackend.waitFor { activity.supportFragmentManager.fragments.firstOrNull()?.view?.let(ready) == true }
        return activity.supportFragmentManager.fragments.first().view!!
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Depth first in child order: a nested ViewGroup adds its own texts in place, a TextView adds
     * its text even when it is empty (the innings list depends on those blanks), and any other
     * view adds nothing.
     */
    private fun ViewGroup.texts(): List<String> = (0 until childCount).flatMap {
        when (val child = getChildAt(it)) {
            is ViewGroup -> child.texts()
            is TextView -> listOf(child.text.toString())
            else -> emptyList()
        }
    }

    @Test
    fun liveBaseballGameShowsInningsCountBatterAndPitcherAndRedrawsOnReload() {
        // The interval is set before the screen opens and matches the 30 seconds that the main
        // looper is advanced further down.
        LocalStorage.from(ApplicationProvider.getApplicationContext()).updateInterval = 30
        val view = details(101)
        // Half inning 5 (top of the 3rd): the 3rd's home half is still to come, the 4th is blank.
        assertEquals(listOf("1", "2", "0", "2", "0", "1", "3", "0", "", "4", "", ""), view.findViewById<ViewGroup>(R.id.innings_layout).texts())
        assertEquals(listOf("3", "2", "1"), listOf(R.id.tvBalls, R.id.tvStrikes, R.id.tvOuts).map { view.text(it) })
        assertEquals("Al Bat", view.text(R.id.tvBatterName))
        assertEquals("Pat Arm", view.text(R.id.tvPitcherName))

        // The served JSON is the same file with only the balls count changed from 3 to 0, so a
        // tvBalls of "0" can only come from a reload; the replace matches only if the file writes
        // exactly one space after the colon.
        TestBackend.serveJson(javaClass.getResource("/data/details.json")!!.readText().replace("\"Balls\": 3", "\"Balls\": 0"))
        // idleFor moves the paused main looper's clock 30 seconds ahead and runs every task that
        // falls due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30))
        TestBackend.waitFor { view.text(R.id.tvBalls) == "0" }
    }

    @Test
    fun finalBaseballGameShowsItsPitchers() {
        val view = details(102)
        assertEquals("Win Lee (5-3)", view.text(R.id.tvWinningPitcher))
        assertEquals("Lou Sing", view.text(R.id.tvLosingPitcher))
        assertEquals("Sav Ed (20)", view.text(R.id.tvSavePitcher))
        // A final game hides the balls, strikes, outs and runners section completely (GONE, not
        // INVISIBLE).
        assertEquals(View.GONE, view.findViewById<View>(R.id.bsoRunnersLayout).visibility)
    }

    @Test
    fun hockeyGameShowsItsPeriodLineScoreAndLines() {
        // ready waits until the line history section is visible, because the test then selects one
        // of its tabs.
        val view = details(103) { it.findViewById<View>(R.id.layoutLineHistory).visibility == View.VISIBLE }
        assertEquals("3rd  2:05", view.text(R.id.tvPeriod))
        // Read row by row: a header with an empty corner cell, periods 1 and 2 and T, then one row
        // per team, for example AWY 1, 0, total 1.
        assertEquals(listOf("", "1", "2", "T", "AWY", "1", "0", "1", "HOM", "2", "1", "3"), view.findViewById<ViewGroup>(R.id.tableLineScore).texts())
        view.findViewById<com.google.android.material.tabs.TabLayout>(R.id.tabsLineHistory).getTabAt(2)!!.select()
        // Only the last space-separated word of each row text is compared, for example "-140".
        assertEquals(listOf("-140", "-155"), view.findViewById<ViewGroup>(R.id.layoutLineRows).texts().map { it.substringAfterLast(' ') })
    }

    @Test
    fun runnerTapShowsTheRunnersStolenBases() {
        // ready waits for a positive width, because the tap point is computed from the laid-out
        // size.
        val view = details(101) { it.findViewById<View>(R.id.runnersView).width > 0 }
        val runners = view.findViewById<View>(R.id.runnersView)
        // First base is at 80% across and 45% down the square view.
        val x = runners.width * 0.8f
        val y = runners.height * 0.45f
        val now = SystemClock.uptimeMillis()
        // A DOWN followed by an UP at the same point and time, with meta state 0, is a single tap
        // on first base.
        runners.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0))
        runners.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0))
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.layoutBaseRunnerDetailsView).visibility)
        assertEquals("Sam Swift", view.text(R.id.tvBaseRunnerName))
        assertEquals("SB: 12    CS: 3", view.text(R.id.tvBaseRunnerStat))
    }
}
