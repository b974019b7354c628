package dalvilin.sports

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import dalvilin.sports.activities.MainActivity
import dalvilin.sports.activities.StartupActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start (README): the stand-in server on the sample data, then the app from its launcher
 * screen to the dashboard. Prints what each screen shows and saves it as target/<screen>.png.
 * Its name keeps it out of `mvn test`; `-Dtest=StartExample` runs it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartExample {
    @Test
    fun start() {
        TestBackend.serveJson(File("stubs/server/data/sample.json").readText())

        val startup = Robolectric.buildActivity(StartupActivity::class.java).setup().get()
        show(startup)
        var next: Intent? = null
        TestBackend.waitFor { next = shadowOf(startup).nextStartedActivity; next != null }
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        TestBackend.waitFor { main.findViewById<RecyclerView>(R.id.recyclerView).childCount > 0 || main.findViewById<View>(R.id.tvNoGames).isShown }
        show(main)
    }

    private fun show(activity: Activity) {
        shadowOf(Looper.getMainLooper()).idle()
        val root = activity.window.decorView
        println("== ${activity.javaClass.simpleName}")
        lines(root).forEach { println("  $it") }
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/${activity.javaClass.simpleName}.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("  saved ${file.path}")
    }

    /** The shown texts and images of a view tree; a list row on one line. */
    private fun lines(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotEmpty() }
        view is ImageView -> listOfNotNull(view.contentDescription?.let { "[image: $it]" })
        view is RecyclerView -> view.children.map { lines(it).joinToString("  ") }.toList()
        view is ViewGroup -> view.children.flatMap { lines(it) }.toList()
        else -> emptyList()
    }
}
