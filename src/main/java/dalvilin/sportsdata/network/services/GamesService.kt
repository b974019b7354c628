/*
 * Retrofit's description of the backend's game endpoints: one game, a league's games by day,
 * per-day counts, series games, and a game's videos, recap, lines, stats, plays, lineups and
 * reasons counts. Each method returns an unstarted Call that the caller runs, for example with
 * load, on RestClient's Retrofit. Four methods share the playerstats path and differ only in the
 * class Gson decodes into, so the caller picks the one for the game's sport.
 */
package dalvilin.sportsdata.network.services

import dalvilin.sportsdata.data.NewsItem
import dalvilin.sportsdata.data.TeamReasonsCounts
import dalvilin.sportsdata.model.BaseballGameStats
import dalvilin.sportsdata.model.BasketballGameStats
import dalvilin.sportsdata.model.FootballGameStats
import dalvilin.sportsdata.model.Game
import dalvilin.sportsdata.model.GameCount
import dalvilin.sportsdata.model.HockeyGameStats
import dalvilin.sportsdata.model.LineHistory
import dalvilin.sportsdata.model.LineupPlayer
import dalvilin.sportsdata.model.Play
import dalvilin.sportsdata.model.TeamStat
import dalvilin.sportsdata.model.VideoItem
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface GamesService {
    /** A game by id; the league and season type, when given, must match too. */
    @GET("games/{GameID}")
    fun getGame(@Path("GameID") gameID: Int, @Query("LeagueID") leagueID: Int?, @Query("SeasonType") seasonType: Int?): Call<Game>

    /** A league's games of a day ("yyyy-MM-dd"), or of the days from it. */
    @GET("leagues/{LeagueID}/games")
    fun getGames(@Path("LeagueID") leagueID: Int, @Query("date") date: String, @Query("days") days: Int?): Call<List<Game>>

    /**
     * Each GameCount pairs a date with how many games the league plays that day.
     */
    @GET("leagues/{LeagueID}/gamecounts")
    fun getGameCounts(@Path("LeagueID") leagueID: Int): Call<List<GameCount>>

    @GET("series/{SerieID}/games")
    fun getSeriesGames(@Path("SerieID") serieID: Int): Call<List<Game>>

    @GET("games/{GameID}/videos")
    fun getVideos(@Path("GameID") gameID: Int): Call<List<VideoItem>>

    @GET("games/{GameID}/recap")
    fun getRecap(@Path("GameID") gameID: Int): Call<NewsItem>

    @GET("games/{GameID}/lines")
    fun getLineHistory(@Path("GameID") gameID: Int): Call<List<LineHistory>>

    /**
     * These four calls hit the same URL; the subclasses add no fields, so every one of them parses
     * the same columns and players.
     */
    @GET("games/{GameID}/playerstats")
    fun getBaseballGameStats(@Path("GameID") gameID: Int): Call<BaseballGameStats>

    @GET("games/{GameID}/playerstats")
    fun getBasketballGameStats(@Path("GameID") gameID: Int): Call<BasketballGameStats>

    @GET("games/{GameID}/playerstats")
    fun getFootballGameStats(@Path("GameID") gameID: Int): Call<FootballGameStats>

    @GET("games/{GameID}/playerstats")
    fun getHockeyGameStats(@Path("GameID") gameID: Int): Call<HockeyGameStats>

    /**
     * Answers an object that wraps the stats list, not a bare list.
     */
    @GET("games/{GameID}/teamstats")
    fun getTeamStats(@Path("GameID") gameID: Int): Call<TeamStat.GameTeamStats>

    @GET("games/{GameID}/plays")
    fun getPlays(@Path("GameID") gameID: Int): Call<List<Play>>

    @GET("games/{GameID}/lineups")
    fun getLineups(@Path("GameID") gameID: Int): Call<List<LineupPlayer>>

    /**
     * Each entry carries the TeamID its counts belong to.
     */
    @GET("games/{GameID}/reasons")
    fun getInsideEdgeReasonsCountsForGame(@Path("GameID") gameID: Int): Call<List<TeamReasonsCounts>>
}
