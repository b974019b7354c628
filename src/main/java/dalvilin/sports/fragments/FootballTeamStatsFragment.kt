package dalvilin.sports.fragments

// Placeholder until its issue fills it in.
class FootballTeamStatsFragment : androidx.fragment.app.Fragment() {
    companion object {
        fun newInstance(game: dalvilin.sportsdata.model.Game) = FootballTeamStatsFragment()
    }
}
