package dalvilin.sports.views.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import dalvilin.sports.R
import dalvilin.sports.databinding.DialogPlayerDetailsBinding
import dalvilin.sportsdata.data.Player
import dalvilin.sportsdata.network.RestClient
import dalvilin.sportsdata.network.services.TeamsService
import dalvilin.sportsdata.utilities.Functions
import dalvilin.sportslib.utils.UIUtils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** A player's card: photo, name, team, position and number, and a few season stats. */
class PlayerDetailsDialog : DialogFragment() {
    private var _binding: DialogPlayerDetailsBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DialogPlayerDetailsBinding.inflate(inflater, container, false)
        _binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val playerId = requireArguments().getInt(kPlayerID)
        UIUtils.displayImage(_binding!!.ivPhoto, Functions.getPlayerURL(requireContext(), playerId, false), R.drawable.img_player_stub)
        RestClient.getRetrofit(requireContext()).create(TeamsService::class.java).getPlayer(playerId).enqueue(object : Callback<Player> {
            override fun onResponse(call: Call<Player>, response: Response<Player>) = show(response.body())

            override fun onFailure(call: Call<Player>, t: Throwable) = show(null)
        })
    }

    private fun show(player: Player?) {
        // The answer may arrive after the dialog is gone.
        val binding = _binding ?: return
        if (player == null) {
            binding.tvName.setText(R.string.error_loading)
            return
        }
        binding.tvName.text = listOfNotNull(player.FirstName, player.LastName).joinToString(" ")
        binding.tvTeam.text = player.TeamName
        binding.tvPosition.text = listOfNotNull(player.Position, player.Number?.let { "#$it" }).joinToString("  ")
        binding.tvStats.text = player.StatsSummary
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    companion object {
        private const val kPlayerID = "playerID"

        /** Player ids are unique across leagues, so the league is not needed for the lookup. */
        fun show(fm: FragmentManager, playerId: Int, leagueId: Int) {
            PlayerDetailsDialog().apply { arguments = bundleOf(kPlayerID to playerId) }.show(fm, "PlayerDetailsDialog")
        }
    }
}
