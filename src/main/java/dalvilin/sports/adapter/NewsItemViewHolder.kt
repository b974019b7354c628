/*
 * Fills one news row from a NewsItem by choosing an image, building a source-and-age line and
 * rendering the title from HTML. The image choice is ordered: a player photo when PlayerID is set,
 * else the thumbnail URL, else a logo for the two known source ids, else no image. Both image
 * views are hidden first and the text colour is set on every bind, so a recycled row keeps nothing
 * from the item it showed before.
 */
package dalvilin.sports.adapter

import android.view.View

import androidx.core.text.HtmlCompat

import kotlin.math.floor

import dalvilin.sports.R
import dalvilin.sports.databinding.ListItemNewsBinding
import dalvilin.sports.utilities.SportsUIUtils
import dalvilin.sportsdata.data.NewsItem
import dalvilin.sportsdata.utilities.Functions
import dalvilin.sportslib.common.ui.adapters.base.BaseHeaderFooterAdapter

class NewsItemViewHolder(itemView: View) :
    BaseHeaderFooterAdapter.ViewHolder(itemView) {
    fun bind(item: NewsItem) {
        val binding = ListItemNewsBinding.bind(itemView)
        binding.ivThumbnail.visibility = View.GONE
        binding.ivSourceLogo.visibility = View.GONE
        val context = itemView.context
        if (item.PlayerID != null) {
            binding.ivThumbnail.visibility = View.VISIBLE
            SportsUIUtils.displayImage(binding.ivThumbnail, Functions.getPlayerURL(context, item.playerId, true))
        } else if (item.thumbnailUrl != null) {
            binding.ivThumbnail.visibility = View.VISIBLE
            SportsUIUtils.displayImage(binding.ivThumbnail, item.thumbnailUrl)
        } else if (item.SourceID == SOURCE_ID_DOBER) {
            binding.ivSourceLogo.visibility = View.VISIBLE
            binding.ivSourceLogo.setImageResource(R.drawable.ic_news_source_dober)
        } else if (item.SourceID == SOURCE_ID_GMS) {
            binding.ivSourceLogo.visibility = View.VISIBLE
            binding.ivSourceLogo.setImageResource(R.drawable.ic_news_source_gms)
        }
        // Seconds elapsed since pubDate, measured against the device clock at bind time; the text
        // is not refreshed until the row is bound again.
        val timeIntervalSincePubDate =
            ((System.currentTimeMillis() - item.pubDate.millis) / 1000).toDouble()
        val agoText: String
        // Under an hour shows minutes, under a day shows hours, and anything longer shows days,
        // each floored. For example, 5400 s is 1.5 h, which floors to 1 and uses the singular hour
        // string, and 59 s gives 0 with the plural minutes string. A pubDate in the future gives a
        // negative value that lands in the minutes branch.
        if (timeIntervalSincePubDate < 60 * 60) {
            val minutesAgo = floor(timeIntervalSincePubDate / 60).toInt()
            agoText = if (minutesAgo == 1) {
                minutesAgo.toString() + " " + context.getString(R.string.time_minute_ago)
            } else {
                minutesAgo.toString() + " " + context.getString(R.string.time_minutes_ago)
            }
        } else if (timeIntervalSincePubDate < 24 * 60 * 60) {
            val hoursAgo = floor(timeIntervalSincePubDate / 60 / 60).toInt()
            agoText = if (hoursAgo == 1) {
                hoursAgo.toString() + " " + context.getString(R.string.time_hour_ago)
            } else {
                hoursAgo.toString() + " " + context.getString(R.string.time_hours_ago)
            }
        } else {
            val daysAgo = floor(timeIntervalSincePubDate / 60 / 60 / 24).toInt()
            agoText = if (daysAgo == 1) {
                daysAgo.toString() + " " + context.getString(R.string.time_day_ago)
            } else {
                daysAgo.toString() + " " + context.getString(R.string.time_days_ago)
            }
        }

        // Joins the source name and the age text into one line with a vertical bar between them.
        binding.tvSourceDate.text = String.format("%s | %s", item.sourceName, agoText)
        binding.tvTitle.text = HtmlCompat.fromHtml(item.title, HtmlCompat.FROM_HTML_MODE_LEGACY)
        // The two sources that get a logo also get the blueTextColor attribute colour; all other
        // sources use primaryTextColor.
        if (item.SourceID == SOURCE_ID_DOBER || item.SourceID == SOURCE_ID_GMS) {
            binding.tvSourceDate.setTextColor(SportsUIUtils.getAttributeColor(context, R.attr.blueTextColor))
        } else {
            binding.tvSourceDate.setTextColor(SportsUIUtils.getAttributeColor(context, R.attr.primaryTextColor))
        }
    }

    companion object {
        private const val SOURCE_ID_DOBER = 49
        private const val SOURCE_ID_GMS = 50
    }
}
