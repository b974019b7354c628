package dalvilin.sportsdata.network

import android.content.Context
import android.os.Handler
import android.os.Looper
import dalvilin.sports.R
import dalvilin.sports.SportsApplication
import dalvilin.sportsdata.utilities.JSONObjectCreator
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** Retrofit on the backend's base URL (the apiBaseURL setting); callbacks run on the main thread. */
object RestClient {
    private var retrofit: Retrofit? = null

    @JvmStatic
    fun getRetrofit(context: Context?): Retrofit {
        val baseUrl = (context ?: SportsApplication.getContext())!!.getString(R.string.apiBaseURL)
        retrofit?.let { if (it.baseUrl().toString() == baseUrl) return it }
        val mainHandler = Handler(Looper.getMainLooper())
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create(JSONObjectCreator.gson))
            .callbackExecutor { mainHandler.post(it) }
            .build()
            .also { retrofit = it }
    }
}

/** Enqueues the call; [done] gets the answer's body, or null when there is none (not once cancelled). */
fun <T> Call<T>.load(done: (T?) -> Unit) = enqueue(object : Callback<T> {
    override fun onResponse(call: Call<T>, response: Response<T>) = done(response.body())

    override fun onFailure(call: Call<T>, t: Throwable) {
        if (!call.isCanceled) done(null)
    }
})
