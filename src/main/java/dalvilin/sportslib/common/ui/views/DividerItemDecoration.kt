/*
 * Item offsets reserve the divider's intrinsic height under each row except the last, and onDraw
 * paints the divider into that space across the list's width inside its padding. Both steps use
 * the same last-row test on the adapter position, so the spacing and the drawing agree.
 */
package dalvilin.sportslib.common.ui.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.roundToInt

/**
 * Draws the theme's android:listDivider between the rows of a vertical list. The last row gets
 * none.
 */
class DividerItemDecoration(context: Context) : RecyclerView.ItemDecoration() {
    /**
     * Read once; null when the theme sets no listDivider, which turns off both the offsets and the
     * drawing.
     */
    private val divider = context.obtainStyledAttributes(intArrayOf(android.R.attr.listDivider)).run {
        val drawable = getDrawable(0)
        recycle()
        drawable
    }
    private val bounds = Rect()

    /**
     * With an empty adapter the count minus one is -1, matching NO_POSITION, so an unbound view
     * counts as the last row.
     */
    private fun isLastRow(view: View, parent: RecyclerView): Boolean =
        parent.getChildAdapterPosition(view) == (parent.adapter?.itemCount ?: 0) - 1

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val height = if (divider == null || isLastRow(view, parent)) 0 else divider.intrinsicHeight
        outRect.set(0, 0, 0, height)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val divider = divider ?: return
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (isLastRow(child, parent)) continue
            // The offset space sits under the row, inside its decorated bounds.
            parent.getDecoratedBoundsWithMargins(child, bounds)
            // Adding translationY keeps the divider under a row while it animates; with bottom 200
            // and a 2-pixel divider it spans 198 to 200.
            val bottom = bounds.bottom + child.translationY.roundToInt()
            divider.setBounds(parent.paddingLeft, bottom - divider.intrinsicHeight,
                parent.width - parent.paddingRight, bottom)
            divider.draw(c)
        }
    }
}
