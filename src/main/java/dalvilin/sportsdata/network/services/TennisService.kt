/*
 * Retrofit's description of tennis endpoints: a tournament's matches and a single match, both
 * decoded as TennisMatch.
 */
package dalvilin.sportsdata.network.services

import dalvilin.sportsdata.model.TennisMatch
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path

interface TennisService {
    @GET("tournaments/{TournamentID}/matches")
    fun getTournamentMatches(@Path("TournamentID") tournamentID: Int): Call<List<TennisMatch>>

    @GET("matches/{MatchID}")
    fun getMatch(@Path("MatchID") matchID: Int): Call<TennisMatch>
}
