/*
 * Loads a game's player stats and publishes them as a Resource<Any> in gameStats. The caller sets
 * game and then calls loadGameStats. That method picks the stats endpoint and the empty-stats
 * constructor by the game's sport and hands both to load. load enqueues the call and maps the
 * answer to Success or Error.
 */
package dalvilin.sports.fragments

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import dalvilin.sportsdata.model.BaseballGameStats
import dalvilin.sportsdata.model.BasketballGameStats
import dalvilin.sportsdata.model.FootballGameStats
import dalvilin.sportsdata.model.Game
import dalvilin.sportsdata.model.HockeyGameStats
import dalvilin.sportsdata.model.League
import dalvilin.sportsdata.network.Resource
import dalvilin.sportsdata.network.RestClient
import dalvilin.sportsdata.network.services.GamesService
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** The player stats of [game], typed by its sport. */
class GameStatsPageViewModel(application: Application) : AndroidViewModel(application) {
    private val gamesService = RestClient.getRetrofit(application).create(GamesService::class.java)
    private val _gameStats = MutableLiveData<Resource<Any>>()
    val gameStats: LiveData<Resource<Any>> = _gameStats

    var game: Game? = null

    /** Sports without player stats load nothing. */
    fun loadGameStats() {
        // Without a game or a GameID nothing is requested, and gameStats keeps its last value.
        val game = game ?: return
        val id = game.GameID ?: return
        when (League.sportIDFromID(game.LeagueID)) {
            1 -> load(gamesService.getBaseballGameStats(id), ::BaseballGameStats)
            2 -> load(gamesService.getFootballGameStats(id), ::FootballGameStats)
            3 -> load(gamesService.getBasketballGameStats(id), ::BasketballGameStats)
            4 -> load(gamesService.getHockeyGameStats(id), ::HockeyGameStats)
        }
    }

    /** A 404 means the backend has no stats for the game yet: empty stats, not an error. */
    private fun <T : Any> load(call: Call<T>, empty: () -> T) {
        // Loading keeps the earlier stats so they can stay on screen while the new load runs.
        _gameStats.value = Resource.Loading(_gameStats.value?.data)
        call.enqueue(object : Callback<T> {
            override fun onResponse(call: Call<T>, response: Response<T>) {
                // For example a 404 with no body gives empty stats and Success, while a 500 gives
                // Error("error 500") and drops the earlier data.
                val body = response.body() ?: if (response.code() == 404) empty() else null
                _gameStats.value = if (body != null) Resource.Success(body) else Resource.Error("error ${response.code()}")
            }

            override fun onFailure(call: Call<T>, t: Throwable) {
                // A failure without a message gives an empty error text.
                _gameStats.value = Resource.Error(t.message ?: "")
            }
        })
    }
}
