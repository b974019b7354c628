/*
 * Builds a scrolling column of switches in code, one for each of four alert kinds, each checked
 * when its key is in the stored set. The team comes from "EXTRA_TEAM" only when the category
 * argument is the team category; otherwise the set is kept by "gameID". Each toggle edits one
 * shared set and writes the whole set back to storage, so storage follows every change at once.
 */
package dalvilin.sports.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.fragment.app.Fragment
import com.google.android.material.switchmaterial.SwitchMaterial
import dalvilin.sports.R
import dalvilin.sports.SportsApplication
import dalvilin.sports.storage.LocalStorage
import dalvilin.sportsdata.data.SportsConstants
import dalvilin.sportsdata.data.Team
import dalvilin.sportsdata.model.League

/**
 * The alert kinds for a game or a team, one switch each. Every change is kept in LocalStorage at
 * once, by game id or team id.
 */
class SetNotificationsFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val args = requireArguments()
        val storage = LocalStorage.from(requireContext())
        val team = if (args.getSerializable("notificationCategory") == SportsConstants.NotificationCategory.NOTIFICATION_CATEGORY_TEAM)
            args.getSerializable("EXTRA_TEAM") as Team? else null
        val gameId = args.getInt("gameID")
        // The set is copied so the switches can add and remove keys. All the listeners close over
        // this one set, which keeps the other switches' choices when one changes.
        val chosen = HashSet(if (team != null) storage.getTeamAlerts(team.TeamID) else storage.getGameAlerts(gameId))

        // Uses the app's league when no "leagueID" is given. Sport 1 gets the inning-end title, 5
        // the half-time title and the rest the period-end title, while the stored key stays
        // "period".
        val periodEnd = when (League.sportIDFromID(args.getInt("leagueID", SportsApplication.getLeague().LeagueID))) {
            1 -> R.string.alert_inning_end
            5 -> R.string.alert_half_time
            else -> R.string.alert_period_end
        }
        val kinds = listOf("start" to R.string.alert_game_start, "score" to R.string.alert_scoring,
            "period" to periodEnd, "final" to R.string.alert_final)
        // Converts 16 dp to pixels; for example, density 2.0 gives 32 px.
        val padding = (16 * resources.displayMetrics.density).toInt()
        val layout = LinearLayout(requireContext())
        layout.orientation = LinearLayout.VERTICAL
        for ((kind, title) in kinds) {
            val switch = SwitchMaterial(requireContext())
            switch.setText(title)
            switch.setPadding(padding, padding, padding, padding)
            switch.isChecked = kind in chosen
            switch.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) chosen.add(kind) else chosen.remove(kind)
                if (team != null) storage.setTeamAlerts(team.TeamID, chosen) else storage.setGameAlerts(gameId, chosen)
            }
            layout.addView(switch)
        }
        return ScrollView(requireContext()).apply { addView(layout) }
    }

    companion object {
        fun newInstance(args: Bundle) = SetNotificationsFragment().apply { arguments = args }
    }
}
