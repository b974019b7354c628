/*
 * Displays a team's injury list from the activity-scoped TeamPageViewModel in a RecyclerView. Each
 * emission of the injuries LiveData hides the progress bar, shows or hides the empty-state text,
 * and installs a fresh InjuriesAdapter. The fragment then wires that adapter's callbacks: a row
 * scroll moves every other visible row to the same horizontal offset, and a row tap opens
 * PlayerDetailsDialog. The binding exists only between onCreateView and onDestroyView.
 */
package dalvilin.sports.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import dalvilin.sports.SportsApplication
import dalvilin.sports.databinding.FragmentTeamInjuriesBinding
import dalvilin.sports.modules.team.TeamPageViewModel
import dalvilin.sports.views.dialog.PlayerDetailsDialog
import dalvilin.sportslib.common.interfaces.OnItemScrollListener
import dalvilin.sportslib.common.ui.adapters.base.BaseItemClickListener
import dalvilin.sportslib.common.ui.views.DividerItemDecoration

class TeamInjuriesFragment : Fragment() {
    private var _binding: FragmentTeamInjuriesBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, because it force-unwraps
     * _binding.
     */
    private val binding get() = _binding!!

    /**
     * Scoped to the activity, so other fragments there get this same view model instance and its
     * loaded data.
     */
    private val viewModel: TeamPageViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentTeamInjuriesBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.recyclerView.addItemDecoration(DividerItemDecoration(requireActivity()))

        // Using viewLifecycleOwner stops updates once the view is destroyed, so the callback never
        // reads a cleared binding.
        viewModel.injuries.observe(viewLifecycleOwner) { injuries ->

            binding.progressBar.visibility = View.GONE

            injuries?.let {
                binding.tvNoInjuries.visibility = if (it.isEmpty()) View.VISIBLE else View.GONE

                // A new adapter is built on every emission, so both listeners below must be
                // attached again each time.
                val injuriesAdapter = InjuriesAdapter(it)
                binding.recyclerView.adapter = injuriesAdapter

                // Keep the horizontal scroll of all visible rows in sync with the scrolled row
                injuriesAdapter.itemScrollListener = OnItemScrollListener { playerPosition, startScrollPosition ->
                    (binding.recyclerView.layoutManager as LinearLayoutManager).let {
                        // Only rows on screen are synced; for example, if rows 3 to 7 are visible
                        // and row 5 scrolls, rows 3, 4, 6 and 7 get its offset.
                        val firstVisible = it.findFirstVisibleItemPosition()
                        val lastVisible = it.findLastVisibleItemPosition()
                        var i = firstVisible
                        while(i <= lastVisible) {
                            // The row that produced the scroll already has this offset.
                            if (i != playerPosition) {
                                // Returns null for a position with no bound holder, and that row
                                // is skipped.
                                binding.recyclerView.findViewHolderForAdapterPosition(i)?.let {
                                    // Header and player holders each have their own
                                    // parentScrollView; other holder types are left alone.
                                    if (it is HeaderViewHolder)
                                        it.binding.parentScrollView.scrollX = startScrollPosition
                                    else if (it is PlayerViewHolder)
                                        it.binding.parentScrollView.scrollX = startScrollPosition
                                }
                            }
                            i++
                        }
                    }
                }

                injuriesAdapter.itemClickListener = BaseItemClickListener {
                    // The league id comes from SportsApplication, not from the view model.
                    PlayerDetailsDialog.show(childFragmentManager, it.playerId, SportsApplication.getLeague().LeagueID)
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the destroyed view be freed while the fragment itself stays
        // alive.
        _binding = null
    }
}
