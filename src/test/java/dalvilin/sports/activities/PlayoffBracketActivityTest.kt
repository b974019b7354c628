/*
 * Checks the playoff bracket screen, whose series are drawn on one custom view, by replaying that
 * view's drawing onto a recording Canvas and reading back the rectangles and strings. open serves
 * the playoff data and waits until the progress bar is gone. tap sends a single ACTION_UP at the
 * centre of a recorded box. The tests cover a hockey season's series with their win counts, a tap
 * opening a series's game list, and a football bracket that draws nothing for a season without
 * settings.
 */
package dalvilin.sports.activities

import android.content.Intent
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.children
import androidx.test.core.app.ApplicationProvider
import dalvilin.sports.R
import dalvilin.sports.TestBackend
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PlayoffBracketActivityTest {
    /** Keeps the boxes and texts drawn on it. */
    private class Recorder : Canvas() {
        /**
         * Each RectF is copied, so a rectangle object that the view reuses or changes later cannot
         * alter the boxes already recorded.
         */
        val boxes = mutableListOf<RectF>()
        val texts = mutableListOf<String>()
        override fun drawRect(rect: RectF, paint: Paint) { boxes += RectF(rect) }
        /**
         * Texts are kept in drawing order, which the expected lists below follow: round titles
         * first, then the wins and team name of each side.
         */
        override fun drawText(text: String, x: Float, y: Float, paint: Paint) { texts += text }
    }

    private fun open(league: Int, season: String): PlayoffBracketActivity {
        TestBackend.serve("playoff")
        val intent = Intent(ApplicationProvider.getApplicationContext(), PlayoffBracketActivity::class.java)
            .putExtra("leagueID", league).putExtra("playoffSeason", season)
        val activity = Robolectric.buildActivity(PlayoffBracketActivity::class.java, intent).setup().get()
        TestBackend.waitFor { activity.findViewById<View>(R.id.progressBar).visibility == View.GONE }
        return activity
    }

    private fun drawn(activity: PlayoffBracketActivity) =
        Recorder().also { activity.findViewById<View>(R.id.playoffBracketView).draw(it) }

    private fun tap(activity: PlayoffBracketActivity, box: RectF) {
        // Only the up event is sent, with down time 0; the view must act on ACTION_UP alone for
        // the taps below to work.
        val up = MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, box.centerX(), box.centerY(), 0)
        activity.findViewById<View>(R.id.playoffBracketView).dispatchTouchEvent(up)
    }

    @Test
    fun bracketDrawsOneBoxPerSeriesOfTheSeasonWithItsWins() {
        val activity = open(6, "2026")
        assertEquals("2026 Playoffs", activity.supportActionBar!!.title)
        val bracket = drawn(activity)
        // Three boxes means one box per series of season 2026, with the two round titles among the
        // texts.
        assertEquals(3, bracket.boxes.size)
        assertEquals(listOf("Round 1", "Round 2", "4", "Hawks", "2", "Bears", "3", "Lions", "4", "Wolves",
            "1", "Hawks", "0", "Wolves"), bracket.texts)
    }

    @Test
    fun seriesWithoutGameOpensItsGames() {
        val activity = open(6, "2026")
        // The box with the largest left edge sits farthest right; the test expects it to open a
        // list of two games rather than a game screen.
        tap(activity, drawn(activity).boxes.maxByOrNull { it.left }!!)
        lateinit var games: LinearLayout
        TestBackend.waitFor {
            // The games layout may not exist until the tap's data arrives, hence the safe calls;
            // the instance found is kept for the checks below.
            activity.findViewById<LinearLayout>(R.id.gamesLayout)?.also { games = it }?.childCount == 2
        }
        val rows = games.children.map { row -> (row as LinearLayout).children.joinToString("|") { (it as TextView).text } }
        assertEquals("May 1, 2026|Wolves at Hawks|1 - 4", rows.first())
        games.getChildAt(1).performClick()
        // The second row of the list is expected to open game 32.
        assertEquals(32, shadowOf(activity).nextStartedActivity.getIntExtra("gameID", -1))
    }

    @Test
    fun footballDrawsOnlyWithItsSettingsAndOpensTheSeriesGame() {
        val noSettings = open(2, "2025")
        // Season 2025 has no settings for league 2, so the zoom container stays gone and the view
        // draws no boxes.
        assertEquals(View.GONE, noSettings.findViewById<View>(R.id.zoomLayout).visibility)
        assertEquals(0, drawn(noSettings).boxes.size)

        val activity = open(2, "2026")
        val bracket = drawn(activity)
        assertEquals(listOf("Wild Card", "Divisional"), bracket.texts.take(2))
        // single() also asserts that the 2026 football bracket drew exactly one box, which opens
        // its game directly.
        tap(activity, bracket.boxes.single())
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(GameActivity::class.java.name, started.component!!.className)
        assertEquals(50, started.getIntExtra("gameID", -1))
    }
}
