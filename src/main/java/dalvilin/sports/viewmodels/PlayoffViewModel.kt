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
import dalvilin.sportsdata.network.services.LeagueService
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** A league's playoff series of a season, and its playoff settings where the bracket needs them. */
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
        load(leagueService.getPlayoffSeries(leagueId, season), _playoffSeries)
    }

    fun getSeasonTitle(): String = getApplication<Application>().getString(R.string.playoffs_title, season).trim()

    fun getLeagueId() = leagueId

    fun loadPlayoffSettings() = load(leagueService.getPlayoffSettings(leagueId, season), _playoffSettings)

    /** Sets the answer, or null when the load fails. */
    private fun <T> load(call: Call<T>, target: MutableLiveData<T?>) = call.enqueue(object : Callback<T> {
        override fun onResponse(call: Call<T>, response: Response<T>) {
            target.value = response.body()
        }

        override fun onFailure(call: Call<T>, t: Throwable) {
            target.value = null
        }
    })
}
