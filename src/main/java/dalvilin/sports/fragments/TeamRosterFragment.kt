/*
 * Shows a team roster from the activity-scoped TeamPageViewModel, or a message when there is none.
 * For league 10 it shows a fixed message and never observes the roster. Otherwise it shows the
 * progress bar until the roster LiveData emits. It then installs a PlayersAdapter whose taps open
 * PlayerDetailsDialog, or it shows an empty-roster message.
 */
package dalvilin.sports.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.DividerItemDecoration
import dalvilin.sports.databinding.FragmentTeamRosterBinding
import dalvilin.sports.modules.team.TeamPageViewModel
import dalvilin.sports.views.dialog.PlayerDetailsDialog

class TeamRosterFragment : Fragment() {

    private var _binding: FragmentTeamRosterBinding? = null
    private val binding get() = _binding!!
    /**
     * Shared with other fragments in the same activity, so the roster and leagueId come from one
     * source.
     */
    private val viewModel: TeamPageViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentTeamRosterBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.recyclerView.addItemDecoration(DividerItemDecoration(requireActivity(), DividerItemDecoration.VERTICAL))

        // League 10 has no roster data
        if (viewModel.leagueId == 10) {
            // The progress bar is hidden here because no load will ever finish it.
            binding.progressBar.hide()
            binding.tvNoRoster.visibility = View.VISIBLE
            binding.tvNoRoster.text = "NCAA women's rosters not available"
        } else {
            // Stays visible until the first roster emission below.
            binding.progressBar.show()

            viewModel.roster.observe(viewLifecycleOwner) {
                binding.progressBar.hide()

                // An empty list takes the else branch and shows a message instead of an adapter.
                if (it.isNotEmpty()) {
                    // The adapter also gets leagueId.
                    val adapter = PlayersAdapter(viewModel.leagueId, it)
                    // The tapped player's id and the view model's leagueId are passed to the
                    // dialog.
                    adapter.setItemClickListener { player ->
                        PlayerDetailsDialog.show(childFragmentManager, player.playerId, viewModel.leagueId)
                    }
                    binding.recyclerView.adapter = adapter
                } else {
                    binding.tvNoRoster.visibility = View.VISIBLE
                    binding.tvNoRoster.text = "roster currently not available"
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the view reference so a destroyed view is not retained.
        _binding = null
    }
}
