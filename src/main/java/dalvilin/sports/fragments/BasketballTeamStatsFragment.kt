package dalvilin.sports.fragments

// Placeholder until its issue fills it in.
class BasketballTeamStatsFragment : androidx.fragment.app.Fragment() {
    companion object {
        fun newInstance(game: dalvilin.sportsdata.model.Game) = BasketballTeamStatsFragment()
    }
}
