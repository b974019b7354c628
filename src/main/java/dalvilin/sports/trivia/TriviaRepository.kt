/*
 * Fetches a random trivia question through a Retrofit service and reports its progress through a
 * LiveData of Resource. The service is created once, from the application context, when the object
 * is first used. Each call sets loading synchronously and then enqueues the request. The callback
 * replaces loading with success carrying the body, or with error carrying the HTTP message or the
 * throwable's message.
 */
package dalvilin.sports.trivia

import androidx.lifecycle.MutableLiveData

import dalvilin.sports.SportsApplication
import dalvilin.sportsdata.model.TriviaQuestionModel
import dalvilin.sportsdata.network.RestClient
import dalvilin.sportsdata.network.services.TriviaService

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object TriviaRepository {

    private val triviaService: TriviaService =
        RestClient.getRetrofit(SportsApplication.getContext())
            .create(TriviaService::class.java)

    fun getTriviaQuestion(liveData: MutableLiveData<Resource<TriviaQuestionModel>>) {
        // Uses setValue, so callers must be on the main thread; Retrofit's Android callbacks
        // arrive there too.
        liveData.value = Resource.loading(null)
        val triviaQuestionCall = triviaService.randomTriviaQuestion()
        triviaQuestionCall.enqueue(object : Callback<TriviaQuestionModel> {
            override fun onResponse(call: Call<TriviaQuestionModel>, response: Response<TriviaQuestionModel>) {
                // A successful response can still carry a null body, which passes through as
                // success with null data.
                liveData.value = if (response.isSuccessful) Resource.success(response.body())
                    else Resource.error(response.message(), null)
            }

            override fun onFailure(call: Call<TriviaQuestionModel>, t: Throwable) {
                // When the throwable has no message, the error message is an empty string.
                liveData.value = Resource.error(t.message ?: "", null)
            }
        })
    }
}
