package dalvilin.sports.utilities

import android.content.Context
import androidx.core.content.pm.PackageInfoCompat

/** The installed app's version, as the manifest declares it. */
object SportsApplicationUtils {
    fun getAppVersion(context: Context): String = packageInfo(context).versionName ?: ""

    fun getAppBuild(context: Context): Long = PackageInfoCompat.getLongVersionCode(packageInfo(context))

    private fun packageInfo(context: Context) = context.packageManager.getPackageInfo(context.packageName, 0)
}
