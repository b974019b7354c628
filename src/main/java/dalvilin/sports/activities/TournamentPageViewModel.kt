/*
 * Holds the tournament that TournamentActivity hands in and loads its matches into a LiveData of
 * Resource. setTournament must come before loadMatches, because the request uses its TournamentID,
 * or -1 when none is set.
 */
package dalvilin.sports.activities

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import dalvilin.sportsdata.model.TennisMatch
import dalvilin.sportsdata.model.Tournament
import dalvilin.sportsdata.network.Resource
import dalvilin.sportsdata.network.RestClient
import dalvilin.sportsdata.network.load
import dalvilin.sportsdata.network.services.TennisService

/** The tournament that TournamentActivity shows and its matches, loaded from the backend. */
class TournamentPageViewModel(application: Application) : AndroidViewModel(application) {
    private val tennisService = RestClient.getRetrofit(application).create(TennisService::class.java)
    private val _matches = MutableLiveData<Resource<List<TennisMatch>>>()
    val matches: LiveData<Resource<List<TennisMatch>>> = _matches

    /**
     * Kept in the view model so it survives configuration changes along with the loaded matches.
     */
    private var _tournament: Tournament? = null
    val tournament: Tournament? get() = _tournament

    fun setTournament(t: Tournament?) {
        _tournament = t
    }

    /** A refresh shows its own spinner, so only a first load shows as loading. */
    fun loadMatches(refresh: Boolean) {
        if (!refresh) _matches.value = Resource.Loading()
        // A null body becomes an Error that keeps the matches already shown, so a failed refresh
        // leaves the list in place.
        tennisService.getTournamentMatches(_tournament?.TournamentID ?: -1).load { body ->
            _matches.value = if (body != null) Resource.Success(body) else Resource.Error("matches not loaded", _matches.value?.data)
        }
    }
}
