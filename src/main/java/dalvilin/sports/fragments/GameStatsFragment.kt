/*
 * Shows box-score stats for one game as two tabbed pages, the away team first and the home team
 * second. The activity-level view model supplies the game. Each successful game update is copied
 * into the page view model, which then loads the stats. The stats LiveData then drives the
 * progress indicators and either the pager adapter or an empty-state message. Pull-to-refresh
 * re-runs the same load, so both paths end in the same observer.
 */
package dalvilin.sports.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.google.android.material.tabs.TabLayoutMediator
import dalvilin.sports.R
import dalvilin.sports.databinding.FragmentGameStatsBinding
import dalvilin.sports.viewmodels.GameActivityViewModel
import dalvilin.sports.views.dialog.PlayerDetailsDialog
import dalvilin.sportsdata.model.BaseballGameStats
import dalvilin.sportsdata.model.BasketballGameStats
import dalvilin.sportsdata.model.FootballGameStats
import dalvilin.sportsdata.model.HockeyGameStats
import dalvilin.sportsdata.network.Resource

class GameStatsFragment : Fragment() {
	private var _binding: FragmentGameStatsBinding? = null
	/**
	 * Throws if used before onCreateView sets _binding or after onDestroyView clears it.
	 */
	private val binding get() = _binding!!

	private val activityViewModel by activityViewModels<GameActivityViewModel>()
	private val viewModel by viewModels<GameStatsPageViewModel>()

	private lateinit var adapter: GameStatsPagerAdapter

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		_binding = FragmentGameStatsBinding.inflate(inflater, container, false)
		return binding.root
	}

	override fun onActivityCreated(savedInstanceState: Bundle?) {
		super.onActivityCreated(savedInstanceState)

		// Fires on every successful game update, so each one stores the game and starts a fresh
		// stats load; Loading and Error game states are ignored here.
		activityViewModel.game.observe(viewLifecycleOwner) { resource ->
			if (resource is Resource.Success && resource.data != null) {
				viewModel.game = resource.data
				viewModel.loadGameStats()
			}
		}

		// LiveData delivers only once the view lifecycle is started, which is after this method
		// returns, so the lateinit adapter is assigned before setStatsData can run.
		viewModel.gameStats.observe(viewLifecycleOwner, { resource ->
			when (resource) {
				is Resource.Loading -> {
					showProgress()
				}
				is Resource.Error -> {
					dismissProgress()
				}
				is Resource.Success -> {
					dismissProgress()

					val data = resource.data

					// Null data or any type other than these four matches no branch and counts as
					// 0 players, which leads to the empty-state message.
					val total = when (data) {
						is BaseballGameStats -> data.totalPlayers()
						is BasketballGameStats -> data.totalPlayers()
						is FootballGameStats -> data.totalPlayers()
						is HockeyGameStats -> data.totalPlayers()
						else -> 0
					}

					if (total > 0) {
						binding.tvNoStats.visibility = View.GONE
						adapter.setStatsData(data)
					} else {
						binding.tvNoStats.visibility = View.VISIBLE
						// With league ID 1 and a game whose SeasonType is 1, a different message
						// resource is chosen; any other combination, or a null game, gets the
						// generic one.
						if (activityViewModel.league.LeagueID == 1 && viewModel.game?.SeasonType == 1) {
							binding.tvNoStats.setText(R.string.game_stats_pre_season_after_end)
						} else {
							binding.tvNoStats.setText(R.string.game_stats_no_stats_available)
						}
					}
				}
			}
		})

		binding.swipeLayout.setOnRefreshListener {
			viewModel.loadGameStats()
		}

		adapter = GameStatsPagerAdapter(activityViewModel.league)
		adapter.setPlayerClickListener { playerId ->
			PlayerDetailsDialog.show(childFragmentManager, playerId, activityViewModel.league.LeagueID)
		}

		binding.viewPager.adapter = adapter
		// Swiping between pages is turned off, so the page changes only through the tabs.
		binding.viewPager.isUserInputEnabled = false
		ViewCompat.setNestedScrollingEnabled(binding.viewPager, true)

		// Position 0 is the away team and position 1 the home team; the labels are null until a
		// game has been stored.
		TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
			tab.text = if (position == 0) { viewModel.game?.AwayTeamName } else { viewModel.game?.HomeTeamName }
		}.attach()
	}

	override fun onDestroyView() {
		super.onDestroyView()
		// The fragment can outlive its view, so the binding is dropped here to hold no reference
		// to the destroyed views.
		_binding = null
	}

	private fun showProgress() {
		// Skips the progress bar while pull-to-refresh already shows its own indicator.
		if (!binding.swipeLayout.isRefreshing)
			binding.progressBar.show()
	}

	private fun dismissProgress() {
		// Clears both indicators, since either one may have started the load.
		binding.swipeLayout.isRefreshing = false
		binding.progressBar.hide()
	}
}
