package dalvilin.sports.modules.team

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

// Placeholder until its issue fills it in.
class TeamPageViewModel(application: Application, val leagueId: Int, val teamId: Int, val teamName: String) : AndroidViewModel(application) {
    var defaultTeamTab = 0
    fun isFavorite() = false
    fun hasAlerts() = false
    fun toggleFavorite(): LiveData<Boolean> = MutableLiveData(false)
}
