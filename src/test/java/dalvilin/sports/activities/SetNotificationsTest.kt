/*
 * Tests alert settings by two routes. One is a team screen, whose set-alerts menu item starts
 * SetNotificationsActivity for a result; the other is the alerts tab that GamePagerAdapter builds
 * for a game. Both routes read the toggles with switches, which expects them to be the only
 * children of the first child of the fragment's root view. settle runs half a second of
 * main-looper time so that posted work and animations finish.
 */
package dalvilin.sports.activities

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.children
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.switchmaterial.SwitchMaterial
import dalvilin.sports.R
import dalvilin.sports.SportsApplication
import dalvilin.sports.TestBackend
import dalvilin.sports.adapter.GamePagerAdapter
import dalvilin.sports.modules.team.TeamPageViewModel
import dalvilin.sportsdata.model.Game
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SetNotificationsTest {
    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

    /** The switches of a SetNotificationsFragment's view: game start, scoring, end of period, final. */
    private fun switches(view: View) = ((view as ViewGroup).getChildAt(0) as ViewGroup).children.map { it as SwitchMaterial }.toList()

    @Test
    fun teamAlertTurnedOnIsKeptAndLightsTheBell() {
        TestBackend.serve("team")
        val team = Robolectric.buildActivity(TeamActivity::class.java,
            Intent(ApplicationProvider.getApplicationContext(), TeamActivity::class.java).putExtra("teamID", 11)).setup().get()
        settle()
        val menu = team.findViewById<Toolbar>(R.id.toolbar).menu
        team.onOptionsItemSelected(menu.findItem(R.id.actionSetAlerts))
        // The request is kept so it can both start the alerts screen below and be answered with
        // receiveResult, which runs the team screen's result handling.
        val request = shadowOf(team).nextStartedActivityForResult.intent

        val alerts = Robolectric.buildActivity(SetNotificationsActivity::class.java, request).setup().get()
        assertEquals(View.GONE, alerts.findViewById<View>(R.id.rvLeagueSelector).visibility)
        // Index 1 is the scoring switch, in the order the switches helper lists.
        switches(alerts.supportFragmentManager.findFragmentById(R.id.container_fragment)!!.requireView())[1].performClick()
        alerts.onSupportNavigateUp()
        assertTrue(alerts.isFinishing)

        // The answer is RESULT_CANCELED with no data, yet the switch turned on must still be kept,
        // as the view model and bell icon checks show.
        shadowOf(team).receiveResult(request, Activity.RESULT_CANCELED, null)
        settle()
        assertTrue(ViewModelProvider(team).get(TeamPageViewModel::class.java).hasAlerts())
        assertEquals(R.drawable.baseline_notifications_white_36, shadowOf(menu.findItem(R.id.actionSetAlerts).icon).createdFromResId)
    }

    @Test
    fun gameAlertsAreKeptPerGame() {
        // The theme is set on the activity before setup creates it, since the Material switches
        // need an AppCompat-based theme to inflate.
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).also { it.get().setTheme(R.style.AppTheme) }.setup().get()
        fun alertsOf(gameId: Int): List<SwitchMaterial> {
            val game = Game().apply { GameID = gameId; LeagueID = 6; Status = 1 }
            val pages = GamePagerAdapter(host, game, SportsApplication.getLeague())
            // A scheduled game's last tab is its alerts.
            val fragment = pages.createFragment(pages.itemCount - 1)
            // commitNow runs the replacement at once, so requireView works on the next line; each
            // call swaps out the fragment of the previous game.
            host.supportFragmentManager.beginTransaction().replace(android.R.id.content, fragment).commitNow()
            return switches(fragment.requireView())
        }
        alertsOf(1)[1].performClick()
        // Game 2 starts with scoring off although game 1 turned it on, and game 1's rebuilt
        // fragment still shows only scoring on: the choices are stored per game ID, not held in
        // the fragment.
        assertFalse(alertsOf(2)[1].isChecked)
        assertEquals(listOf(false, true, false, false), alertsOf(1).map { it.isChecked })
    }
}
