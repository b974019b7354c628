/*
 * Static helpers: reading the application's manifest meta-data, spotting an Amazon-made device,
 * and building player photo and team logo URLs from the apiBaseURL string resource. The URL
 * builders append paths by plain concatenation, so apiBaseURL must end in a slash.
 */
package dalvilin.sportsdata.utilities;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import dalvilin.sports.R;

public final class Functions {
    private Functions() {
    }

    /**
     * Both meta-data getters go through here; a manifest with no meta-data, or a package not
     * found, yields an empty Bundle, so lookups return their defaults.
     */
    private static Bundle metaData(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData != null ? info.metaData : new Bundle();
        } catch (PackageManager.NameNotFoundException e) {
            return new Bundle();
        }
    }

    /** An int (or resource id) meta-data value of the manifest's application; 0 when absent. */
    public static int getMetaIntValue(Context context, String name) {
        return metaData(context).getInt(name, 0);
    }

    public static String getMetaStringValue(Context context, String name) {
        // Null when the key is absent, as Bundle.getString returns.
        return metaData(context).getString(name);
    }

    public static boolean isAmazonDevice() {
        return "Amazon".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /** A player's photo; the thumbnail is the small one that lists show. */
    public static String getPlayerURL(Context context, int playerId, boolean thumbnail) {
        // For player 42 with thumbnail set this gives the base URL plus
        // files/players/42_thumb.png.
        return context.getString(R.string.apiBaseURL) + "files/players/" + playerId + (thumbnail ? "_thumb" : "") + ".png";
    }

    public static String getTeamLogoUrlForTheme(Context context, int teamId, boolean darkTheme) {
        // darkTheme picks the _dark variant, so team 7 gives files/teams/7_dark.png.
        return context.getString(R.string.apiBaseURL) + "files/teams/" + teamId + (darkTheme ? "_dark" : "") + ".png";
    }
}
