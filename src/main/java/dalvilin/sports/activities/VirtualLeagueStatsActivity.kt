/*
 * Shows a title and a zoomable stats image loaded from the intent's statsUrl extra, with a Done
 * text that acts like back. If extras are missing, the title and URL stay null and are passed to
 * the views and Glide as such.
 */
package dalvilin.sports.activities

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.github.chrisbanes.photoview.PhotoView
import dalvilin.sports.R

class VirtualLeagueStatsActivity : AppCompatActivity() {

    private var title: String? = null
    private var statsUrl: String? = null

    private lateinit var tvTitle: TextView
    private lateinit var tvDone: TextView
    private lateinit var ivStats: PhotoView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_virtual_stats)

        val args = intent.extras
        title = args?.getString("title")
        statsUrl = args?.getString("statsUrl")

        tvTitle = findViewById<TextView>(R.id.tv_title)
        tvTitle.text = title

        tvDone = findViewById<TextView>(R.id.tv_done)
        tvDone.setOnClickListener { onBackPressed() }

        ivStats = findViewById<PhotoView>(R.id.iv_stats)
        // Glide binds the request to this activity's lifecycle and loads into the PhotoView, which
        // provides pinch zoom and panning.
        Glide.with(this)
            .load(statsUrl)
            .into(ivStats)
    }
}
