/*
 * Lists one header row followed by one row per player, each row holding a horizontally scrolling
 * view, and keeps every row at one shared horizontal offset. When a user scrolls any row,
 * onScrollChanged stores the offset and passes the row position to itemScrollListener. Binding and
 * attaching reapply the stored offset with isBindingScrollView set, so those programmatic scrolls
 * are not reported back as user scrolls.
 */
package dalvilin.sports.fragments

import android.view.LayoutInflater
import android.view.ViewGroup
import dalvilin.sports.R
import dalvilin.sportsdata.data.Player
import dalvilin.sportslib.common.interfaces.OnItemScrollListener
import dalvilin.sportslib.common.ui.adapters.base.BaseHeaderFooterAdapter
import dalvilin.sportslib.common.ui.adapters.base.BaseItemClickListener

/**
 * An [androidx.recyclerview.widget.RecyclerView.Adapter] that can display a List of [Player] items.
 */
internal class InjuriesAdapter(injuries: List<Player>) : BaseHeaderFooterAdapter() {
	/**
	 * True only while this code assigns scrollX, so scroll callbacks fired during that assignment
	 * are ignored.
	 */
	private var isBindingScrollView = false
	/**
	 * Last offset from a user scroll; it starts at 0, so rows first appear unscrolled.
	 */
	private var scrollOffset = 0

	var itemClickListener: BaseItemClickListener<Player>? = null
	var itemScrollListener: OnItemScrollListener? = null

	init {
		this.items = ArrayList()
		// view type 1 is the header row, 0 a player row
		items.add(Item(1, null))
		for (injury in injuries) {
			items.add(Item(0, injury))
		}
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
		return if (viewType == 1) {
			val v = LayoutInflater.from(parent.context)
			.inflate(R.layout.list_header_team_injuries, parent, false)
			HeaderViewHolder(v)
		} else {
			val v = LayoutInflater.from(parent.context).inflate(R.layout.list_item_team_injuries, parent, false)
			PlayerViewHolder(v)
		}
	}

	override fun onBindViewHolder(holder: ViewHolder, position: Int) {
		if (getItemViewType(position) == 1) {
			val headerHolder = holder as HeaderViewHolder
			// The lambda captures the adapter position at bind time and forwards it with the new
			// offset.
			headerHolder.binding.parentScrollView.setOnScrollChangedListener { scrollOffset ->
				onScrollChanged(position, scrollOffset)
			}

			isBindingScrollView = true
			headerHolder.binding.parentScrollView.scrollX = scrollOffset
			isBindingScrollView = false
		} else {
			val playerHolder = holder as PlayerViewHolder
			val item = getItem(position).content as Player
			playerHolder.bindItem(item)

			playerHolder.binding.parentScrollView.setOnScrollChangedListener { scrollOffset ->
				onScrollChanged(position, scrollOffset)
			}

			// The whole row and the injury-details area both report the player at the bound
			// position.
			holder.itemView.setOnClickListener {
				itemClickListener?.onItemClicked(getItem(position).content as Player)
			}
			holder.binding.layoutInjuryDetails.setOnClickListener {
				itemClickListener?.onItemClicked(getItem(position).content as Player)
			}

			isBindingScrollView = true
			playerHolder.binding.parentScrollView.scrollX = scrollOffset
			isBindingScrollView = false
		}
	}

	override fun onViewAttachedToWindow(holder: ViewHolder) {
		super.onViewAttachedToWindow(holder)

		if (holder is HeaderViewHolder) {
			// Reapplies the shared offset after attach, in a posted runnable, so a row bound
			// earlier catches up with scrolls made since.
			holder.binding.parentScrollView.post {
				isBindingScrollView = true
				holder.binding.parentScrollView.scrollX = scrollOffset
				isBindingScrollView = false
			}
		} else if (holder is PlayerViewHolder) {
			holder.binding.parentScrollView.post {
				isBindingScrollView = true
				holder.binding.parentScrollView.scrollX = scrollOffset
				isBindingScrollView = false
			}
		}
	}

	/**
	 * For example, a user scroll of row 3 to 120 sends (3, 120) to the listener and stores 120,
	 * and later bound rows then start at scrollX 120.
	 */
	fun onScrollChanged(position: Int, scrollOffset: Int) {
		if (!isBindingScrollView) {
			itemScrollListener?.onItemScroll(position, scrollOffset)
			this.scrollOffset = scrollOffset
		}
	}
}
