/*
 * Holds the configured widget's id and its league list for WidgetSettingsActivity, outliving
 * configuration changes. loadLeagues emits Loading, then Success with the list, or Error when load
 * hands back null.
 */
package dalvilin.sportslib.appwidget

import android.app.Application
import android.appwidget.AppWidgetManager
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import dalvilin.sportsdata.model.League
import dalvilin.sportsdata.network.Resource
import dalvilin.sportsdata.network.RestClient
import dalvilin.sportsdata.network.load
import dalvilin.sportsdata.network.services.LeagueService

/** The widget being configured and the leagues it can show. */
class WidgetSettingsViewModel(application: Application) : AndroidViewModel(application) {
    var appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID
    private val _leagues = MutableLiveData<Resource<List<League>>>()
    val leagues: LiveData<Resource<List<League>>> = _leagues

    /** Loads the leagues once (not again after a configuration change). */
    fun loadLeagues() {
        // Any value stops a new load, Error included, so a failed load is not retried here.
        if (_leagues.value != null) return
        _leagues.value = Resource.Loading()
        RestClient.getRetrofit(getApplication()).create(LeagueService::class.java).getLeagues().load {
            // RestClient posts callbacks to the main thread, so setting value directly is allowed.
            _leagues.value = if (it != null) Resource.Success(it) else Resource.Error("no leagues")
        }
    }
}
