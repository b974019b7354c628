/*
 * Retrofit's description of league-level endpoints: startup values, the league list, a season's
 * playoff series and bracket settings, and a tennis league's matches by day, all built on
 * RestClient's Retrofit and run by the caller.
 */
package dalvilin.sportsdata.network.services

import dalvilin.sportsdata.model.League
import dalvilin.sportsdata.model.PlayoffSerie
import dalvilin.sportsdata.model.PlayoffSettings
import dalvilin.sportsdata.model.StartupValues
import dalvilin.sportsdata.model.TennisMatch
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface LeagueService {
    /**
     * The update interval for live games comes from this call.
     */
    @GET("startup")
    fun getStartupValues(): Call<StartupValues>

    @GET("leagues")
    fun getLeagues(): Call<List<League>>

    /**
     * The season string is URL-encoded into the path, as in the settings call below.
     */
    @GET("leagues/{LeagueID}/playoffs/{Season}/series")
    fun getPlayoffSeries(@Path("LeagueID") leagueID: Int, @Path("Season") season: String): Call<List<PlayoffSerie>>

    @GET("leagues/{LeagueID}/playoffs/{Season}/settings")
    fun getPlayoffSettings(@Path("LeagueID") leagueID: Int, @Path("Season") season: String): Call<PlayoffSettings>

    /** A tennis league's matches of a day ("yyyy-MM-dd"), or of the days from it. */
    @GET("leagues/{LeagueID}/matches")
    fun getMatches(@Path("LeagueID") leagueID: Int, @Query("date") date: String, @Query("days") days: Int?): Call<List<TennisMatch>>
}
