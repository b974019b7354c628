package dalvilin.sports.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

// Placeholder until its issue fills it in.
class TeamPagerAdapter(activity: FragmentActivity, leagueId: Int, teamId: Int, teamName: String) : FragmentStateAdapter(activity) {
    override fun getItemCount() = 0
    override fun createFragment(position: Int) = Fragment()
    fun getTitleFor(position: Int): CharSequence? = null
}
