package dalvilin.sports.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import dalvilin.sportsdata.model.Pitch
import kotlin.math.min

/**
 * The current at-bat's pitches on the pitch grid: the strike zone (its middle half both ways) and
 * each pitch numbered at its X/Y; green for a ball, red for a strike or foul, blue otherwise.
 */
class PitchesView(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER }
    private var pitches: List<Pitch>? = null

    /** Null clears the view. */
    fun setPitches(pitches: List<Pitch>?) {
        this.pitches = pitches
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val w = width.toFloat()
        val h = height.toFloat()
        val r = min(w, h) * 0.07f
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = r / 4
        paint.color = Color.GRAY
        canvas.drawRect(w / 4, h / 4, w * 3 / 4, h * 3 / 4, paint)
        paint.style = Paint.Style.FILL
        paint.textSize = r * 1.2f
        for (pitch in pitches.orEmpty()) {
            val result = pitch.Result.orEmpty()
            paint.color = when {
                result.contains("Ball") -> 0xFF2E7D32.toInt()
                result.contains("Strike") || result.contains("Foul") -> 0xFFC62828.toInt()
                else -> 0xFF1565C0.toInt()
            }
            canvas.drawCircle(pitch.X * w, pitch.Y * h, r, paint)
            paint.color = Color.WHITE
            canvas.drawText("${pitch.PitchNumber}", pitch.X * w, pitch.Y * h + r / 2, paint)
        }
    }
}
