/*
 * Builds the tab list for one game screen in init, from the game's Status, the league's SportID
 * and LeagueID and, for SportID 5, the DisplayMatchLineup flag and the time left before the start.
 * ViewPager2 then takes its page count from tabs and calls createFragment per position, which maps
 * the tab id to a fragment, using sport and status again for the details and team stats tabs. Game
 * and league are fixed at construction and init is the only code here that fills tabs. Unknown
 * sports or tab ids fall back to an empty Fragment.
 */
package dalvilin.sports.adapter

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import java.util.Date

import dalvilin.sports.R
import dalvilin.sports.fragments.BasketballGameDetailsFragment
import dalvilin.sports.fragments.BasketballTeamStatsFragment
import dalvilin.sports.fragments.FootballGameDetailsFragment
import dalvilin.sports.fragments.FootballTeamStatsFragment
import dalvilin.sports.fragments.GameDetailsBaseballFragment
import dalvilin.sports.fragments.GameStatsFragment
import dalvilin.sports.fragments.HockeyGameDetailsFragment
import dalvilin.sports.fragments.MatchLineupsFragment
import dalvilin.sports.fragments.PreGameDetailsFragment
import dalvilin.sports.fragments.SetNotificationsFragment
import dalvilin.sports.fragments.SoccerGameDetailsFragment
import dalvilin.sports.fragments.SoccerGameStatsFragment
import dalvilin.sports.modules.event.game.plays.GamePlaysFragment
import dalvilin.sportsdata.data.SportsConstants
import dalvilin.sportsdata.model.Game
import dalvilin.sportsdata.model.League

class GamePagerAdapter(
    fragmentActivity: FragmentActivity, private val game: Game,
    private val league: League
) : FragmentStateAdapter(
    fragmentActivity
) {
    /**
     * The order of this list is the pager order: createFragment(position) indexes it directly and
     * getItemCount returns its size.
     */
    val tabs = ArrayList<SubTabItem>()

    override fun getItemCount(): Int {
        return tabs.size
    }

    /**
     * Dispatches on the tab id first, then on sport and status; for example, the details tab for
     * SportID 3 with Status 4 gives BasketballGameDetailsFragment, while Status 1 gives
     * PreGameDetailsFragment.
     */
    override fun createFragment(position: Int): Fragment {
        when (tabs[position].id) {
            kTabIDGameDetails -> {
                when (league.SportID) {
                    // SportID 1 is the only sport whose details fragment receives the game through
                    // newInstance; the other sports create their details fragment with no
                    // arguments.
                    1 -> {
                        return when (game.Status) {
                            // Statuses 3 and 2, 4, 7 lead to the same fragment; any other status,
                            // including 1, shows the pre-game view.
                            3 -> {
                                GameDetailsBaseballFragment.newInstance(game)
                            }
                            2, 4, 7 -> {
                                GameDetailsBaseballFragment.newInstance(game)
                            }
                            else -> {
                                PreGameDetailsFragment()
                            }
                        }
                    }
                    2 -> {
                        return when (game.Status) {
                            2, 3, 4, 7 -> {
                                FootballGameDetailsFragment()
                            }
                            else -> {
                                PreGameDetailsFragment()
                            }
                        }
                    }
                    4 -> {
                        return when (game.Status) {
                            2, 3, 4, 7 -> {
                                HockeyGameDetailsFragment()
                            }
                            else -> {
                                PreGameDetailsFragment()
                            }
                        }
                    }
                    3 -> {
                        return when (game.Status) {
                            2, 3, 4, 7 -> {
                                BasketballGameDetailsFragment()
                            }
                            else -> {
                                PreGameDetailsFragment()
                            }
                        }
                    }
                    5 -> {
                        when (game.Status) {
                            2, 3, 4, 7 -> {
                                return SoccerGameDetailsFragment()
                            }
                            else -> {
                                return PreGameDetailsFragment()
                            }
                        }
                    }
                    else -> {
                        // Sports other than 1 to 5 get a blank Fragment instead of an error.
                        return Fragment()
                    }

                }
            }
            kTabIDStats -> {
                return GameStatsFragment()
            }
            // Team stats are picked by SportID, not by LeagueID, so a league whose SportID is not
            // 2, 3 or 5 gets an empty Fragment for this tab.
            kTabIDTeamStats -> {
                return when (league.SportID) {
                    2 -> {
                        FootballTeamStatsFragment.newInstance(game)
                    }
                    3 -> {
                        BasketballTeamStatsFragment.newInstance(game)
                    }
                    5 ->{
                        // GameID is nullable; the !! throws NullPointerException if this tab is
                        // created for a game without an id.
                        SoccerGameStatsFragment.newInstance(game.GameID!!)
                    }
                    else -> {
                        Fragment()
                    }
                }
            }
            kTabIDPlays -> {
                return GamePlaysFragment()
            }
            kTabIDSetAlerts -> {
                // The keys are plain string literals, so whatever reads these arguments has to use
                // the same spelling; GameID!! again requires a non-null id.
                val args = Bundle()
                args.putSerializable("notificationCategory", SportsConstants.NotificationCategory.NOTIFICATION_CATEGORY_GAME)
                args.putInt("gameID", game.GameID!!)
                args.putInt("leagueID", league.LeagueID)
                return SetNotificationsFragment.newInstance(args)
            }
            kTabIDLineup -> {
                return MatchLineupsFragment.newInstance(game)

            }
            else -> {
                return Fragment()
            }
        }
    }

    /**
     * Tab ids only need to be distinct; tab order comes from the order of the tabs.add calls in
     * init, not from these values.
     */
    companion object {
        private const val kTabIDGameDetails = 1
        private const val kTabIDStats = 2
        private const val kTabIDTeamStats = 3
        private const val kTabIDLineup = 4
        private const val kTabIDPlays = 5
        private const val kTabIDSetAlerts = 6
    }

    /**
     * Status 1 gets an info tab plus alerts, statuses 5 and 6 get the info tab alone, and every
     * other status gets a fuller set chosen by DisplayMatchLineup for SportID 5 or by LeagueID
     * otherwise.
     */
    init {

        when (game.Status) {
            1 -> {
                if (league.SportID == 5){
                    // A missing start time falls back to now, which gives about 0 ms. That is
                    // below the 3600000 ms (one hour) limit, so the lineup tab then depends only
                    // on DisplayMatchLineup. A start 30 minutes away gives 1800000 and also
                    // passes, as does any start time already past, which gives a negative value.
                    val timeUntilGameInMillis = (game.getStartTime() ?: Date()).time - Date().time
                    if (league.DisplayMatchLineup && timeUntilGameInMillis < 3600000){
                        tabs.add(SubTabItem(kTabIDGameDetails, R.string.game_activity_match_info))
                        tabs.add(SubTabItem(kTabIDLineup, R.string.match_lineup))
                        tabs.add(SubTabItem(kTabIDSetAlerts, R.string.set_alerts))
                    } else {
                        tabs.add(SubTabItem(kTabIDGameDetails, R.string.game_activity_match_info))
                        tabs.add(SubTabItem(kTabIDSetAlerts, R.string.set_alerts))
                    }

                } else {
                    tabs.add(SubTabItem(kTabIDGameDetails, R.string.game_info))
                    tabs.add(SubTabItem(kTabIDSetAlerts, R.string.set_alerts))
                }
            }
            // Statuses 5 and 6 get a single page with no alerts tab.
            5, 6 -> {
                if (league.SportID == 5) {
                    tabs.add(SubTabItem(kTabIDGameDetails, R.string.game_activity_match_info))
                } else {
                    tabs.add(SubTabItem(kTabIDGameDetails, R.string.game_info))
                }
            }
            else -> {
                // For SportID 5 after the pre-game state, the team stats tab opens
                // SoccerGameStatsFragment in createFragment, and the lineup tab sits between stats
                // and alerts only when DisplayMatchLineup is set.
                if (league.SportID == 5) {
                    if (league.DisplayMatchLineup){
                        tabs.add(SubTabItem(kTabIDGameDetails, R.string.game_activity_match_facts))
                        tabs.add(SubTabItem(kTabIDTeamStats, R.string.game_activity_match_stats))
                        tabs.add(SubTabItem(kTabIDLineup, R.string.match_lineup))
                        tabs.add(SubTabItem(kTabIDSetAlerts, R.string.set_alerts))
                    } else {
                        tabs.add(SubTabItem(kTabIDGameDetails, R.string.game_activity_match_facts))
                        tabs.add(SubTabItem(kTabIDTeamStats, R.string.game_activity_match_stats))
                        tabs.add(SubTabItem(kTabIDSetAlerts, R.string.set_alerts))
                    }
                } else {
                    // Outside SportID 5 the tab set follows LeagueID: LeagueID 1 gets four tabs
                    // including play-by-play, LeagueIDs 2 and 3 get five, LeagueIDs 4 and 5 get
                    // four without play-by-play, and LeagueIDs 6, 9 and 12 get three.
                    when (league.LeagueID) {
                        9, 12 -> {
                            tabs.add(SubTabItem(kTabIDGameDetails, R.string.game))
                            tabs.add(SubTabItem(kTabIDStats, R.string.game_activity_stats))
                            tabs.add(SubTabItem(kTabIDSetAlerts, R.string.set_alerts))
                        }
                        1 -> {
                            tabs.add(SubTabItem(kTabIDGameDetails, R.string.game))
                            tabs.add(SubTabItem(kTabIDStats, R.string.game_activity_stats))
                            tabs.add(SubTabItem(kTabIDPlays, R.string.play_by_play))
                            tabs.add(SubTabItem(kTabIDSetAlerts, R.string.set_alerts))
                        }
                        2, 3 -> {
                            tabs.add(SubTabItem(kTabIDGameDetails, R.string.game))
                            tabs.add(SubTabItem(kTabIDStats, R.string.game_activity_player_stats))
                            tabs.add(SubTabItem(kTabIDTeamStats, R.string.game_activity_team_stats))
                            tabs.add(SubTabItem(kTabIDPlays, R.string.play_by_play))
                            tabs.add(SubTabItem(kTabIDSetAlerts, R.string.set_alerts))
                        }
                        4, 5 -> {
                            tabs.add(SubTabItem(kTabIDGameDetails, R.string.game))
                            tabs.add(SubTabItem(kTabIDStats, R.string.game_activity_player_stats))
                            tabs.add(SubTabItem(kTabIDTeamStats, R.string.game_activity_team_stats))
                            tabs.add(SubTabItem(kTabIDSetAlerts, R.string.set_alerts))
                        }
                        6 -> {
                            tabs.add(SubTabItem(kTabIDGameDetails, R.string.game))
                            tabs.add(SubTabItem(kTabIDStats, R.string.game_activity_player_stats))
                            tabs.add(SubTabItem(kTabIDSetAlerts, R.string.set_alerts))
                        }
                        else -> {
                            // Leagues not listed above get the same two tabs used before the game.
                            tabs.add(SubTabItem(kTabIDGameDetails, R.string.game_info))
                            tabs.add(SubTabItem(kTabIDSetAlerts, R.string.set_alerts))
                        }
                    }
                }
            }
        }
    }
}
