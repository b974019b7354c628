/*
 * Robolectric tests of InsideEdgeReasonsFragment inside a NavHostFragment, with the activity's
 * InsideEdgeReasonsViewModel set to league 1 and team 3. show fills the view model before the
 * fragment exists. It builds a graph whose start destination 1 is an empty Fragment and navigates
 * to the reasons screen, destination 2, so that going back has a place to land. The tests check
 * the count text, the subject tabs and the WebView URL for each team, a single error dialog whose
 * OK goes back, and the screen being stopped or left while a request is running.
 */
package dalvilin.sports.fragments

import android.content.DialogInterface
import android.os.Looper
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.createGraph
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.fragment
import com.google.android.material.tabs.TabLayout
import dalvilin.sports.R
import dalvilin.sports.TestBackend
import dalvilin.sports.viewmodels.InsideEdgeReasonsViewModel
import dalvilin.sportsdata.data.Team
import dalvilin.sportsdata.model.Game
import dalvilin.sportsdata.model.League
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class InsideEdgeReasonsFragmentTest {
    /**
     * Both fields are set in show, so each test can navigate and drive the activity's lifecycle.
     */
    private lateinit var nav: NavController
    private lateinit var controller: ActivityController<AppCompatActivity>

    /** Shows the screen in a nav host for the away team (3) of a baseball game. */
    private fun show(gameID: Int): AppCompatActivity {
        TestBackend.serve("trivia")
        controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        val activity = controller.get()
        // The view model belongs to the activity, so values set here are the ones the fragment
        // finds when it starts; the gameID passed in goes into ReasonsGameID.
        ViewModelProvider(activity).get(InsideEdgeReasonsViewModel::class.java).apply {
            league = League.fromID(1)
            selectedTeam = Team().apply { TeamID = 3; ReasonsGameID = gameID }
        }
        val host = NavHostFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).commitNow()
        nav = host.navController
        // Destination 1 is an empty Fragment, there only so that destination 2 has something to go
        // back to.
        nav.graph = nav.createGraph(startDestination = 1) {
            fragment<Fragment>(1)
            fragment<InsideEdgeReasonsFragment>(2)
        }
        nav.navigate(2)
        // Runs the pending navigation work, so the fragment is created before show returns.
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    @Test
    fun showsTheReasonsOfEachTeam() {
        val activity = show(10)
        val count = activity.findViewById<TextView>(R.id.tvReasonsCount)
        val web = shadowOf(activity.findViewById<WebView>(R.id.webView))
        TestBackend.waitFor { count.text.isNotEmpty() }
        assertEquals("12 reasons to like the River City Hawks", count.text)
        val subjects = activity.findViewById<TabLayout>(R.id.tabLayoutSubjectTypes)
        // The number in each tab label is that subject's count: 5 + 4 + 3 gives the 12 in the
        // count text.
        assertEquals(listOf("Batting (5)", "Pitching (4)", "Other (3)"), (0..2).map { subjects.getTabAt(it)!!.text })
        // Only the end of the URL is checked: game 10, team 3, subject type 4, light theme.
        assertEquals(true, web.lastLoadedUrl.endsWith("/InsideEdgeReasons.aspx?gameID=10&teamID=3&subjectTypeID=4&theme=light"))

        // The second team tab changes the count text and the URL to team 4, with the same subject
        // and theme.
        activity.findViewById<TabLayout>(R.id.tabLayoutTeams).getTabAt(1)!!.select()
        assertEquals("7 reasons to like the Lake Town Owls", count.text)
        assertEquals(true, web.lastLoadedUrl.endsWith("?gameID=10&teamID=4&subjectTypeID=4&theme=light"))
    }

    @Test
    fun anUnknownGameShowsTheErrorAndOkGoesBack() {
        show(99)
        TestBackend.waitFor { ShadowDialog.getLatestDialog() != null }
        // Away and back while the error shows: it is not asked again.
        controller.pause().stop().start().resume()
        // The sleep and idle give a second request time to run. getShownDialogs counts every
        // dialog shown in the test, so a size of 1 rules out a second error dialog.
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, ShadowDialog.getShownDialogs().size)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Error loading", dialog.findViewById<TextView>(android.R.id.message)!!.text)
        // The positive button dismisses the dialog and navigates back to start destination 1.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, nav.currentDestination!!.id)
    }

    @Test
    fun requestsStoppedWithTheScreenRestartWithItAndNoneAnswersAGoneView() {
        val activity = show(10)
        val viewModel = ViewModelProvider(activity).get(InsideEdgeReasonsViewModel::class.java)
        // The nav host is the activity's first fragment, and its child manager holds the
        // navigation transactions that executePendingTransactions runs at once.
        val fragments = activity.supportFragmentManager.fragments[0].childFragmentManager

        // Stopped before the game answers, then started again: it loads.
        nav.navigate(2)
        fragments.executePendingTransactions()
        // The activity stays stopped during the sleep, and idle runs what was posted, all before
        // it is started again.
        controller.pause().stop()
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        controller.start().resume()
        val count = activity.findViewById<TextView>(R.id.tvReasonsCount)
        TestBackend.waitFor { count.text.isNotEmpty() }

        // Back before the counts answer: their answer finds no view.
        viewModel.game = Game.fromJson("""{"GameID": 10}""")
        nav.navigate(2)
        fragments.executePendingTransactions()
        // navigateUp pops the new screen at once, so its view is gone when the sleep and idle let
        // the answer arrive; an exception there fails the test.
        nav.navigateUp()
        fragments.executePendingTransactions()
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
    }
}
