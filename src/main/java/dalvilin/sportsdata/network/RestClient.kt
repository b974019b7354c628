package dalvilin.sportsdata.network

import android.content.Context
import android.os.Handler
import android.os.Looper
import dalvilin.sports.R
import dalvilin.sports.SportsApplication
import dalvilin.sportsdata.utilities.JSONObjectCreator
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
