/*
 * Retrofit's description of team and player endpoints: a team, its games, notes, news, roster and
 * injuries, and a single player. Roster and injuries both answer Player lists.
 */
package dalvilin.sportsdata.network.services

import dalvilin.sportsdata.data.NewsItem
import dalvilin.sportsdata.data.Player
import dalvilin.sportsdata.data.Team
import dalvilin.sportsdata.data.TeamNote
import dalvilin.sportsdata.model.Game
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface TeamsService {
    /**
     * This call and getTeamGames also need the league, sent as the LeagueID query.
     */
    @GET("teams/{TeamID}")
    fun getTeam(@Path("TeamID") teamID: Int, @Query("LeagueID") leagueID: Int): Call<Team>

    /** The team's games, home and away, in date order. */
    @GET("teams/{teamID}/games")
    fun getTeamGames(@Path("teamID") teamID: Int, @Query("LeagueID") leagueID: Int): Call<List<Game>>

    @GET("teams/{TeamID}/notes")
    fun getTeamNotes(@Path("TeamID") teamID: Int): Call<List<TeamNote>>

    @GET("teams/{TeamID}/news")
    fun getTeamNews(@Path("TeamID") teamID: Int): Call<List<NewsItem>>

    @GET("teams/{TeamID}/players")
    fun getRoster(@Path("TeamID") teamID: Int): Call<List<Player>>

    @GET("teams/{TeamID}/injuries")
    fun getInjuries(@Path("TeamID") teamID: Int): Call<List<Player>>

    /**
     * Takes a player id; its path is not under teams.
     */
    @GET("players/{PlayerID}")
    fun getPlayer(@Path("PlayerID") playerID: Int): Call<Player>
}
