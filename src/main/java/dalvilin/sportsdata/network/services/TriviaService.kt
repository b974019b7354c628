/*
 * Retrofit's description of the random trivia endpoint, answered as one TriviaQuestionModel.
 */
package dalvilin.sportsdata.network.services

import dalvilin.sportsdata.model.TriviaQuestionModel
import retrofit2.Call
import retrofit2.http.GET

interface TriviaService {
    @GET("trivia/random")
    fun randomTriviaQuestion(): Call<TriviaQuestionModel>
}
