package dalvilin.sports.viewmodels

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import dalvilin.sports.modules.team.TeamPageViewModel

class TeamPageViewModelFactory(
    private val application: Application,
    private val leagueId: Int,
    private val teamId: Int,
    private val teamName: String
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        TeamPageViewModel(application, leagueId, teamId, teamName) as T
}
