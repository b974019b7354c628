/*
 * Pages a team's screen into three fragments for a ViewPager2. The titles array sets both the page
 * count and each page's title. createFragment maps position 0 to info, 1 to roster and any other
 * position to injuries, so a page added to titles also needs a case there.
 */
package dalvilin.sports.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import dalvilin.sports.R
import dalvilin.sports.fragments.TeamInfoFragment
import dalvilin.sports.fragments.TeamInjuriesFragment
import dalvilin.sports.fragments.TeamRosterFragment

/** The team pages: info, roster and injuries. They read the team from the activity's view model. */
class TeamPagerAdapter(private val activity: FragmentActivity, leagueId: Int, teamId: Int, teamName: String) : FragmentStateAdapter(activity) {
    private val titles = intArrayOf(R.string.team_page_info, R.string.team_page_roster, R.string.team_page_injuries)

    override fun getItemCount() = titles.size

    override fun createFragment(position: Int): Fragment = when (position) {
        0 -> TeamInfoFragment()
        1 -> TeamRosterFragment()
        else -> TeamInjuriesFragment()
    }

    fun getTitleFor(position: Int): CharSequence? = activity.getString(titles[position])
}
