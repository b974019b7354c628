package dalvilin.sports.views.dialog

// Placeholder until its issue fills it in.
class PlayerDetailsDialog : androidx.fragment.app.DialogFragment() {
    companion object {
        fun show(fm: androidx.fragment.app.FragmentManager, playerId: Int, leagueId: Int) = PlayerDetailsDialog().show(fm, "PlayerDetailsDialog")
    }
}
