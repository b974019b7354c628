package dalvilin.sports.fragments

// Placeholder until its issue fills it in.
class SoccerGameStatsFragment : androidx.fragment.app.Fragment() {
    companion object {
        fun newInstance(gameId: Int) = SoccerGameStatsFragment()
    }
}
