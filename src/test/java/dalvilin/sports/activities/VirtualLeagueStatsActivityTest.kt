package dalvilin.sports.activities

import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import dalvilin.sports.R
import dalvilin.sports.TestBackend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class VirtualLeagueStatsActivityTest {
    @Test
    fun showsTheTitleAndTheServedImageAndDoneCloses() {
        TestBackend.serve("tennis")
        val app = ApplicationProvider.getApplicationContext<android.content.Context>()
        val intent = Intent(app, VirtualLeagueStatsActivity::class.java)
            .putExtra("title", "Week 3")
            .putExtra("statsUrl", app.getString(R.string.apiBaseURL) + "files/stats/virtual.png")
        val activity = Robolectric.buildActivity(VirtualLeagueStatsActivity::class.java, intent).setup().get()
        assertEquals("Week 3", activity.findViewById<TextView>(R.id.tv_title).text.toString())
        val image = activity.findViewById<ImageView>(R.id.iv_stats)
        // The image comes over HTTP from files/stats/virtual.png under stubs/server/data, so the
        // main looper is run for up to 20 seconds rather than waitFor's default 5.
        TestBackend.waitFor(20000) { image.drawable != null }
        activity.findViewById<TextView>(R.id.tv_done).performClick()
        assertTrue(activity.isFinishing)
    }
}
