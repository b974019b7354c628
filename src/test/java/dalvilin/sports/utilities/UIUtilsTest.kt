package dalvilin.sports.utilities

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import dalvilin.sports.R
import dalvilin.sportslib.utils.UIUtils
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class UIUtilsTest {
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).also {
        it.get().setTheme(R.style.AppTheme)
    }.setup().get()

    @Test
    fun attributeColorComesFromTheAppTheme() {
        assertEquals(activity.getColor(R.color.text_blue),
            SportsUIUtils.getAttributeColor(activity, R.attr.blueTextColor))
    }

    @Test
    fun expandShowsAGoneSectionAtWrapContent() {
        val section = TextView(activity).apply { text = "notes"; visibility = View.GONE }
        activity.setContentView(FrameLayout(activity).apply { addView(section) })
        UIUtils.expand(section)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(View.VISIBLE, section.visibility)
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, section.layoutParams.height)
    }

    @Test
    fun versionAndBuildComeFromTheManifest() {
        assertEquals("1.0.1", SportsApplicationUtils.getAppVersion(activity))
        assertEquals(2L, SportsApplicationUtils.getAppBuild(activity))
    }
}
