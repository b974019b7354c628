package dalvilin.sports.fragments

/** A match's team stats; home first, as the match header shows it. */
class SoccerGameStatsFragment : TeamStatsFragment() {
    override val homeFirst = true

    companion object {
        fun newInstance(gameId: Int) = withGameID(SoccerGameStatsFragment(), gameId)
    }
}
