package dalvilin.sportslib.common.ui.adapters.base

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * An adapter over typed rows (headers, content, footers). Subclasses fill [items] and create and
 * bind a view for each row type.
 */
abstract class BaseHeaderFooterAdapter : RecyclerView.Adapter<BaseHeaderFooterAdapter.ViewHolder>() {
    protected var items: MutableList<Item> = ArrayList()

    fun getItem(position: Int): Item = items[position]

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = items[position].type

    open class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    class Item(val type: Int, val content: Any?)
}
