/*
 * Merges the latest news list and native ads into one list of rows for the base adapter, with an
 * optional loading row at the end. Callers replace either source through updateWithNewsItems or
 * updateWithAdsItems, and each call rebuilds all rows from both stored copies and notifies a full
 * data change, so the two updates can arrive in either order. onBindViewHolder casts each row's
 * content according to its view type.
 */
package dalvilin.sports.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import com.google.android.gms.ads.nativead.NativeAd

import dalvilin.sports.R
import dalvilin.sportsdata.data.NewsItem
import dalvilin.sportslib.common.ui.adapters.base.BaseHeaderFooterAdapter
import dalvilin.sportslib.common.ui.adapters.base.BaseItemClickListener

class NewsItemsAdapter : BaseHeaderFooterAdapter() {
    var itemClickListener: BaseItemClickListener<NewsItem>? = null
    private var newsItems = ArrayList<NewsItem>()
    private var adsItems = ArrayList<NativeAd>()
    private var loading = false

    var shouldShowLoadingView = false

    init {
        items = ArrayList()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return when (viewType) {
            kViewTypeAd -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.list_item_news_ad, parent, false)
                AdViewHolder(view)
            }
            // The loading row reuses NewsItemViewHolder but is never bound, because
            // onBindViewHolder does nothing for this view type.
            kViewTypeMore -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.list_item_news_loading, parent, false)
                NewsItemViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.list_item_news, parent, false)
                NewsItemViewHolder(view)
            }
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            kViewTypeAd -> {
                (holder as AdViewHolder).bind(items[position].content as NativeAd)
            }
            kViewTypeNews -> {
                val holder = holder as NewsItemViewHolder
                val item = items[position].content as NewsItem
                holder.bind(item)
                holder.itemView.setOnClickListener {
                    itemClickListener?.onItemClicked(item)
                }
            }
            else -> {

            }
        }
    }

    /**
     * Empties only the displayed rows; the stored news and ads remain, so the next update or
     * refresh brings them all back.
     */
    fun clear() {
        items.clear()
        notifyDataSetChanged()
    }

    fun updateWithNewsItems(items: List<NewsItem>) {
        newsItems.clear()
        newsItems.addAll(items)
        refresh()
    }

    fun updateWithAdsItems(items: List<NativeAd>) {
        adsItems.clear()
        adsItems.addAll(items)
        refresh()
    }

    /**
     * An ad is inserted each time the row count, ads included, reaches a multiple of kAdInterval,
     * taking ads in order. For example, after news 1 to 5 the size is 5, so index 0 adds ad 0 and
     * the size becomes 6; news 6 to 9 bring it to 10, so index 1 adds ad 1. Once the ads run out,
     * no ad is added.
     */
    private fun refresh() {
        loading = false
        items.clear()
        for (item in newsItems) {
            items.add(Item(kViewTypeNews, item))
            if (items.size % kAdInterval == 0) {
                val index = items.size / kAdInterval - 1
                if (index >= 0 && index < adsItems.size) {
                    items.add(Item(kViewTypeAd, adsItems[index]))
                }
            }
        }
        // The loading row needs a non-empty list of fewer than kMaxItemCount (200) rows, ads
        // counted, and shouldShowLoadingView set; that flag is read only here, so a change takes
        // effect on the next refresh.
        if (items.isNotEmpty() && items.size < kMaxItemCount && shouldShowLoadingView) {
            items.add(Item(kViewTypeMore, null))
        }
        notifyDataSetChanged()
    }

    companion object {
        private const val kViewTypeNews = 2
        private const val kViewTypeAd = 1
        private const val kViewTypeMore = 3
        const val kAdInterval = 5
        const val kMaxItemCount = 200
    }
}
