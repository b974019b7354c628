package dalvilin.sportslib.utils

import android.content.Context
import android.graphics.Bitmap
import com.bumptech.glide.Glide
import dalvilin.sports.R

object BitmapUtils {
    /**
     * The flag of country [countryId], or null when it cannot be loaded. It blocks until the
     * download ends, so it must not run on the main thread.
     */
    @JvmStatic
    fun getCountryLogo(context: Context, countryId: Int): Bitmap? {
        val url = getCountryLogoUrl(context, countryId)
        return try {
            Glide.with(context).asBitmap().load(url).submit().get()
        } catch (e: Exception) {
            null
        }
    }

    /** Where the flag of country [countryId] is served. */
    @JvmStatic
    fun getCountryLogoUrl(context: Context, countryId: Int) =
        context.getString(R.string.apiBaseURL) + "files/flags/" + countryId + ".png"
}
