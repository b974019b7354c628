package dalvilin.sports.viewmodels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import dalvilin.sports.SportsApplication
import dalvilin.sports.storage.LocalStorage
import dalvilin.sportsdata.model.Game
import dalvilin.sportsdata.model.League
import dalvilin.sportsdata.network.Resource
import dalvilin.sportsdata.network.RestClient
import dalvilin.sportsdata.network.services.GamesService
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.text.DateFormat

/** The game that GameActivity and its tabs show, loaded from the backend. */
class GameActivityViewModel(application: Application) : AndroidViewModel(application) {
    private val storage = LocalStorage.from(application)
    private val gamesService = RestClient.getRetrofit(application).create(GamesService::class.java)
    private val _game = MutableLiveData<Resource<Game>>()
    val game: LiveData<Resource<Game>> = _game

    /** The game's league: one of the loaded leagues (the app's own among them), or one known by its id. */
    @JvmField
    var league: League = SportsApplication.getLeague()

    val keepScreenOn get() = storage.keepScreenOn
    var defaultTab = 0
    var tabCount = 0

    fun getLeague(): League = league

    fun getUpdateInterval(): Int = storage.updateInterval

    /** Shows the game of the JSON extra at once, when given, then loads the game by id. */
    fun setGame(gameID: Int, eventJson: String?) {
        if (_game.value != null) return
        val event = Game.fromJson(eventJson)
        if (event != null) show(event)
        loadGame(event?.GameID ?: gameID)
    }

    /** A reload keeps showing the game it has; only a first load shows as loading. */
    fun loadGame(gameID: Int?) {
        if (_game.value !is Resource.Success) _game.value = Resource.Loading()
        gamesService.getGame(gameID ?: -1, null, null).enqueue(object : Callback<Game> {
            override fun onResponse(call: Call<Game>, response: Response<Game>) {
                val body = response.body()
                if (body != null) show(body) else _game.value = Resource.Error("game not found", _game.value?.data)
            }

            override fun onFailure(call: Call<Game>, t: Throwable) {
                _game.value = Resource.Error(t.message ?: "", _game.value?.data)
            }
        })
    }

    private fun show(game: Game) {
        league = SportsApplication.leagues.find { it.LeagueID == game.LeagueID } ?: League.fromID(game.LeagueID)
        _game.value = Resource.Success(game)
    }

    fun isGameTracked(game: Game?) = game?.GameID?.let { storage.isGameTracked(it) } ?: false

    /** Tracks the game, or stops tracking it; true once done. */
    fun toggleGameFavorite(game: Game): LiveData<Boolean> {
        val id = game.GameID ?: return MutableLiveData(false)
        storage.setGameTracked(id, !storage.isGameTracked(id))
        return MutableLiveData(true)
    }

    /** The teams, the score and the status in words; soccer names the home team first. */
    fun buildShareMessage(game: Game): String {
        val away = "${game.AwayTeamFullName ?: game.AwayTeamName}"
        val home = "${game.HomeTeamFullName ?: game.HomeTeamName}"
        return when (game.Status) {
            1 -> "$away at $home" + game.startTime?.let { ", " + DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(it) }.orEmpty()
            2, 3, 4, 7 -> {
                val score = if (League.isSoccerLeague(game.LeagueID)) "$home ${game.HomeScore}, $away ${game.AwayScore}"
                else "$away ${game.AwayScore}, $home ${game.HomeScore}"
                "$score (${game.Period ?: "Final"})"
            }
            5 -> "$away at $home: postponed"
            else -> "$away at $home: cancelled"
        }
    }
}
