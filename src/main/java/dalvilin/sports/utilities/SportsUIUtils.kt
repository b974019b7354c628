package dalvilin.sports.utilities

import android.content.Context
import android.widget.ImageView
import androidx.annotation.AttrRes
import androidx.annotation.DrawableRes
import com.google.android.material.color.MaterialColors
import dalvilin.sportslib.utils.UIUtils

/** The app's UI helpers: the shared [UIUtils] ones plus theme colours. */
object SportsUIUtils {
    @JvmStatic
    fun displayImage(iv: ImageView, url: String?, @DrawableRes res: Int = 0) =
        UIUtils.displayImage(iv, url, res)

    /** The colour the theme of [context] sets for [attr]; throws if the theme does not set it. */
    @JvmStatic
    fun getAttributeColor(context: Context, @AttrRes attr: Int): Int =
        MaterialColors.getColor(context, attr, "SportsUIUtils")

    @JvmStatic
    fun sendLinkToCustomTabs(context: Context?, url: String?) = UIUtils.sendLinkToCustomTabs(context, url)

    @JvmStatic
    fun isMaterialDarkTheme(context: Context): Boolean = UIUtils.isMaterialDarkTheme(context)
}
