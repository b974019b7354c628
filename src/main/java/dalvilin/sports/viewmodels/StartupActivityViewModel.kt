package dalvilin.sports.viewmodels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import dalvilin.sports.SportsApplication
import dalvilin.sports.storage.LocalStorage
import dalvilin.sportsdata.network.RestClient
import dalvilin.sportsdata.network.load
import dalvilin.sportsdata.network.services.LeagueService

/** Loads what the app needs before its first screen: the startup values, then the leagues. */
class StartupActivityViewModel(application: Application) : AndroidViewModel(application) {
    private val storage = LocalStorage.from(application)
    private val leagueService = RestClient.getRetrofit(application).create(LeagueService::class.java)
    private val _startupValuesLoaded = MutableLiveData<Boolean>()
    val startupValuesLoaded: LiveData<Boolean> = _startupValuesLoaded
    private val _leaguesLoaded = MutableLiveData<Boolean>()
    val leaguesLoaded: LiveData<Boolean> = _leaguesLoaded

    fun loadStartupValues() = leagueService.getStartupValues().load { values ->
        values?.let { storage.updateInterval = it.UpdateInterval }
        _startupValuesLoaded.value = values != null
    }

    /** The loaded leagues are kept, and the app's league becomes the one of its id; a list without it is a failure. */
    fun loadLeagues() = leagueService.getLeagues().load { leagues ->
        leagues?.let { SportsApplication.leagues = it }
        val league = leagues?.find { it.LeagueID == SportsApplication.getLeague().LeagueID }
        if (league != null) SportsApplication.league = league
        _leaguesLoaded.value = league != null
    }

    /** Nothing keeps an ADM registration (the app has no message handler): each start registers. */
    fun isCacheValidForNotifications() = false
}
