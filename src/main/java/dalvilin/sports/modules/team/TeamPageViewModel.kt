package dalvilin.sports.modules.team

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import dalvilin.sports.storage.LocalStorage
import dalvilin.sportsdata.data.NewsItem
import dalvilin.sportsdata.data.Player
import dalvilin.sportsdata.data.Team
import dalvilin.sportsdata.model.Game
import dalvilin.sportsdata.network.RestClient
import dalvilin.sportsdata.network.load
import dalvilin.sportsdata.network.services.TeamsService
import retrofit2.Call

/** A team's data for TeamActivity and its pages; each part loads from the backend on first use. */
class TeamPageViewModel(application: Application, val leagueId: Int, val teamId: Int, val teamName: String) : AndroidViewModel(application) {
    private val storage = LocalStorage.from(application)
    private val service = RestClient.getRetrofit(application).create(TeamsService::class.java)

    /** The page shown last, kept between runs. */
    var defaultTeamTab: Int
        get() = storage.defaultTeamTab
        set(value) {
            storage.defaultTeamTab = value
        }

    val teamInfo: LiveData<Team?> by lazy { load(service.getTeam(teamId, leagueId), null) { it } }

    /** The team's games in date order; null when they could not be loaded. */
    private val games: LiveData<List<Game>?> by lazy { load(service.getTeamGames(teamId, leagueId), null) { it } }

    /**
     * The live game, else the last finished one, then the next scheduled one (each if any). The
     * info page reads the next game in second place, so with no game before it, it fills both.
     */
    val prevNextGamesForTeam: LiveData<List<Game>?> by lazy {
        Transformations.map(games) { games ->
            games?.let {
                val next = it.firstOrNull { g -> g.Status == 1 }
                listOfNotNull(it.lastOrNull { g -> g.Status == 2 || g.Status == 4 } ?: it.lastOrNull { g -> g.Status == 3 } ?: next, next)
            }
        }
    }

    /** Finished games, newest first. */
    val recentGames: LiveData<List<Game>?> by lazy {
        Transformations.map(games) { games -> games?.filter { it.Status == 3 }?.reversed() }
    }

    val insideEdgeNotes: LiveData<List<String>?> by lazy { load(service.getTeamNotes(teamId), null) { notes -> notes.map { it.Text } } }

    /** An empty roster when it could not be loaded. */
    val roster: LiveData<List<Player>> by lazy { load(service.getRoster(teamId), emptyList()) { it } }

    val injuries: LiveData<List<Player>?> by lazy { load(service.getInjuries(teamId), null) { it } }

    /** The newest [count] news items of the team. */
    fun getNewsItems(count: Int): LiveData<List<NewsItem>?> =
        load(service.getTeamNews(teamId), null) { items -> items.sortedByDescending { it.pubDate?.millis }.take(count) }

    fun getNewsItemUrl(item: NewsItem): String? = item.url

    fun isFavorite() = storage.isFavoriteTeam(leagueId, teamId)

    /** Makes the team a favorite, or no longer one; true once done. */
    fun toggleFavorite(): LiveData<Boolean> {
        storage.setFavoriteTeam(leagueId, teamId, !isFavorite())
        return MutableLiveData(true)
    }

    fun hasAlerts() = storage.getTeamAlerts(teamId).isNotEmpty()

    /** The converted answer of [call], or [failed] when there is none. */
    private fun <T, R> load(call: Call<T>, failed: R, convert: (T) -> R): LiveData<R> =
        MutableLiveData<R>().also { data -> call.load { data.value = it?.let(convert) ?: failed } }
}
