package dalvilin.sports.viewmodels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import dalvilin.sports.R
import dalvilin.sportsdata.model.League
import dalvilin.sportsdata.model.PlayoffSerie
import dalvilin.sportsdata.model.PlayoffSettings
import dalvilin.sportsdata.network.RestClient
import dalvilin.sportsdata.network.load
import dalvilin.sportsdata.network.services.LeagueService

/**
 * A league's playoff series of a season, and its playoff settings where the bracket needs them;
 * each null after a failed load.
 */
class PlayoffViewModel(application: Application, private val leagueId: Int, private val season: String) :
    AndroidViewModel(application) {
    private val leagueService = RestClient.getRetrofit(application).create(LeagueService::class.java)
    private val _playoffSeries = MutableLiveData<List<PlayoffSerie>?>()
    val playoffSeries: LiveData<List<PlayoffSerie>?> = _playoffSeries
    private val _playoffSettings = MutableLiveData<PlayoffSettings?>()
    val playoffSettings: LiveData<PlayoffSettings?> = _playoffSettings

    // Football rounds are single games with byes, so their number and names (wild card,
    // divisional...) come from the settings; other sports' rounds are numbered.
    val shouldLoadPlayoffSettings = League.sportIDFromID(leagueId) == 2

    init {
        leagueService.getPlayoffSeries(leagueId, season).load { _playoffSeries.value = it }
    }

    fun getSeasonTitle(): String = getApplication<Application>().getString(R.string.playoffs_title, season).trim()

    fun getLeagueId() = leagueId

    fun loadPlayoffSettings() = leagueService.getPlayoffSettings(leagueId, season).load { _playoffSettings.value = it }
}
