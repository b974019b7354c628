package dalvilin.sports.views

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import dalvilin.sports.R
import dalvilin.sportsdata.model.BaseballBattingStats
import dalvilin.sportsdata.model.Game
import dalvilin.sportsdata.model.RunnersOnBase
import kotlin.math.hypot
import kotlin.math.min

/**
 * The bases of a baseball game in a square: an occupied base is filled, an empty one outlined, and
 * the outs are dots below home plate. A tap on an occupied base gives its runner to the listener.
 */
class RunnersView(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var runners: RunnersOnBase? = null
    private var outs = 0
    private var listener: ((View, BaseballBattingStats) -> Unit)? = null

    fun setRunnersOnBase(runners: RunnersOnBase?) {
        this.runners = runners
        invalidate()
    }

    /** Takes the game's outs. */
    fun setGameDetails(game: Game) {
        outs = game.Outs
        invalidate()
    }

    fun setRunnerSelectedListener(listener: (View, BaseballBattingStats) -> Unit) {
        this.listener = listener
    }

    /** First, second and third base: the runner and the centre, as fractions of the square. */
    private fun bases() = listOf(Triple(runners?.First, 0.8f, 0.45f), Triple(runners?.Second, 0.5f, 0.15f), Triple(runners?.Third, 0.2f, 0.45f))

    private val side get() = min(width, height).toFloat()
    private fun x(fraction: Float) = (width - side) / 2 + fraction * side
    private fun y(fraction: Float) = (height - side) / 2 + fraction * side

    override fun onDraw(canvas: Canvas) {
        val half = side * 0.1f
        paint.strokeWidth = side * 0.02f
        for ((runner, fx, fy) in bases() + Triple(null, 0.5f, 0.75f)) {
            paint.style = if (runner == null) Paint.Style.STROKE else Paint.Style.FILL
            paint.color = ContextCompat.getColor(context, if (runner == null) R.color.text_primary else R.color.accent)
            canvas.save()
            canvas.rotate(45f, x(fx), y(fy))
            canvas.drawRect(x(fx) - half, y(fy) - half, x(fx) + half, y(fy) + half, paint)
            canvas.restore()
        }
        paint.color = ContextCompat.getColor(context, R.color.text_primary)
        for (i in 0..2) {
            paint.style = if (i < outs) Paint.Style.FILL else Paint.Style.STROKE
            canvas.drawCircle(x(0.35f + i * 0.15f), y(0.95f), side * 0.03f, paint)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            val base = bases().firstOrNull { (runner, fx, fy) -> runner != null && hypot(event.x - x(fx), event.y - y(fy)) < side * 0.15f }
            base?.first?.let { listener?.invoke(this, it) }
        }
        return true
    }
}
