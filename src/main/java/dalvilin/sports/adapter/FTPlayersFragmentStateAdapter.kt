/*
 * Feeds a ViewPager2 with FTPlayersPageFragment pages, each built from an offset derived from its
 * position and the league given to setLeague. The page count and the offset shift both depend on
 * that league, so setLeague should run before the pager asks for items; until then a default
 * League() is used.
 */
package dalvilin.sports.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

import dalvilin.sports.fragments.FTPlayersPageFragment
import dalvilin.sportsdata.model.League

class FTPlayersFragmentStateAdapter(fm: FragmentManager, lifecycle: Lifecycle) :
    FragmentStateAdapter(fm, lifecycle) {
    private var league = League()

    fun setLeague(league: League) {
        this.league = league
    }

    fun getActualOffset(position: Int): Int {
        return if (League.sportIDFromID(league.LeagueID) == 2) {
            position
        } else {
            // Positions shift by 400, so position 400 maps to offset 0, and getAdapterPosition(0)
            // returns 400 for leagues other than 2, 3 and 12.
            position - 400
        }
    }

    fun getAdapterPosition(offset: Int): Int {
        return when (league.LeagueID) {
            2, 3, 12 -> {
                offset
            }
            else -> {
                offset + 400
            }
        }
    }

    override fun getItemCount(): Int {
        return when (league.LeagueID) {
            2, 12 -> {
                league.endWeek - league.startWeek
            }
            3 -> {
                league.endWeek
            }
            else -> {
                Int.MAX_VALUE
            }
        }
    }

    override fun createFragment(position: Int): Fragment {
        return FTPlayersPageFragment.newInstance(getActualOffset(position))
    }
}
