/*
 * Binds one injured player's row to its views; the binding is made once per view, when the holder
 * is created.
 */
package dalvilin.sports.fragments

import android.view.View
import dalvilin.sports.databinding.ListItemTeamInjuriesBinding
import dalvilin.sportsdata.data.Player
import dalvilin.sportslib.common.ui.adapters.base.BaseHeaderFooterAdapter

/** An injured player: the name stays, the injury columns scroll sideways. */
class PlayerViewHolder(view: View) : BaseHeaderFooterAdapter.ViewHolder(view) {
    val binding = ListItemTeamInjuriesBinding.bind(view)

    fun bindItem(player: Player) {
        // The first name is cut to its initial: "John" "Smith" gives "J. Smith", and a null first
        // name gives just "Smith".
        binding.tvName.text = listOfNotNull(player.FirstName?.take(1)?.plus("."), player.LastName).joinToString(" ")
        binding.tvPosition.text = player.Position
        binding.tvStatus.text = player.InjuryStatus
        binding.tvDate.text = player.InjuryDate
        binding.tvDescription.text = player.InjuryDescription
    }
}
