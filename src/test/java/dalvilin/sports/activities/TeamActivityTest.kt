/*
 * Exercises the team screen for team 11 against the team data set, with its pages held in a
 * ViewPager2. page switches the pager without animation, settles, and finds that page's fragment
 * by its f<position> tag. list waits until a page's RecyclerView adapter holds at least the given
 * number of rows. The tests cover the info page, the roster and its player dialog, linked
 * horizontal scrolling of the injury rows, and the favorite and selected tab outliving a relaunch.
 */
package dalvilin.sports.activities

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager2.widget.ViewPager2
import dalvilin.sports.R
import dalvilin.sports.TestBackend
import dalvilin.sports.fragments.HeaderViewHolder
import dalvilin.sports.fragments.PlayerViewHolder
import dalvilin.sports.views.dialog.PlayerDetailsDialog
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
class TeamActivityTest {
    @Before
    fun serve() = TestBackend.serve("team")

    /**
     * Returns the controller, not the activity, so a test can drive the lifecycle down and launch
     * again.
     */
    private fun launch() = Robolectric.buildActivity(TeamActivity::class.java,
        Intent(ApplicationProvider.getApplicationContext(), TeamActivity::class.java)
            .putExtra("teamID", 11).putExtra("teamName", "Hawks")).setup()

    /** Runs frames, layouts and animations. */
    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

    private fun TeamActivity.page(position: Int): Fragment {
        findViewById<ViewPager2>(R.id.viewPager).setCurrentItem(position, false)
        // Settling lets the pager lay out and attach the page's fragment before the lookup;
        // without it the tag may not be found and the !! throws.
        settle()
        return supportFragmentManager.findFragmentByTag("f$position")!!
    }

    private fun Fragment.list(minRows: Int): RecyclerView {
        val list = requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // A missing adapter counts as zero rows, so the wait also covers the adapter not yet being
        // set.
        TestBackend.waitFor { (list.adapter?.itemCount ?: 0) >= minRows }
        settle()
        return list
    }

    @Test
    fun infoPageShowsRecordNextGameAndNewestNews() {
        val activity = launch().get()
        val info = activity.page(0).requireView()
        val news = info.findViewById<RecyclerView>(R.id.rvNewsItems)
        // Both the news adapter and the next game's name must be in place before the record and
        // titles are read.
        TestBackend.waitFor { news.adapter != null && info.findViewById<TextView>(R.id.tvNextGameTeamName).text.isNotEmpty() }
        settle()
        assertEquals("10-5-2, 2nd in North", info.findViewById<TextView>(R.id.tvTeamRecord).text.toString())
        assertEquals("Owls", info.findViewById<TextView>(R.id.tvNextGameTeamName).text.toString())
        // Only attached children are read, so all three titles must fit on screen; they are
        // expected newest first.
        val titles = (0 until news.childCount).map { news.getChildAt(it).findViewById<TextView>(R.id.tvTitle).text.toString() }
        assertEquals(listOf("Newest", "Second", "Third"), titles)
    }

    @Test
    fun rosterListsPlayersAndATapOpensThePlayerDialog() {
        val roster = launch().get().page(1)
        // The roster must hold two rows before position 0, the first player, is read.
        val row = roster.list(2).findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("#19 Ann Lee", row.findViewById<TextView>(R.id.tvName).text.toString())
        row.performClick()
        settle()
        assertTrue(roster.childFragmentManager.fragments.any { it is PlayerDetailsDialog })
    }

    @Test
    fun scrollingOneInjuryRowScrollsTheOthers() {
        val list = launch().get().page(2).list(3)
        (list.findViewHolderForAdapterPosition(1) as PlayerViewHolder).binding.parentScrollView.scrollX = 80
        assertEquals(80, (list.findViewHolderForAdapterPosition(0) as HeaderViewHolder).binding.parentScrollView.scrollX)
        assertEquals(80, (list.findViewHolderForAdapterPosition(2) as PlayerViewHolder).binding.parentScrollView.scrollX)
    }

    @Test
    fun favoriteStarAndSavedTabSurviveARestart() {
        val first = launch()
        first.get().onOptionsItemSelected(first.get().findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.actionFavorite))
        first.get().page(2)
        // Destroying the first screen makes the second launch a fresh activity, which can only get
        // the star and the third page from stored state.
        first.pause().stop().destroy()

        val again = launch().get()
        settle()
        // Tab index 2 is the page the first launch selected before it was destroyed.
        assertEquals(2, again.findViewById<ViewPager2>(R.id.viewPager).currentItem)
        val star = again.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.actionFavorite)
        assertEquals(R.drawable.ic_star_white_36dp, shadowOf(star.icon).createdFromResId)
    }
}
