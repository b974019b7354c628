package dalvilin.sports.adapter

import android.view.View
import com.google.android.gms.ads.nativead.NativeAd
import dalvilin.sports.databinding.ListItemNewsAdBinding
import dalvilin.sportslib.common.ui.adapters.base.BaseHeaderFooterAdapter

/** A native ad among the news rows, shown by its headline. */
class AdViewHolder(view: View) : BaseHeaderFooterAdapter.ViewHolder(view) {
    fun bind(ad: NativeAd) {
        ListItemNewsAdBinding.bind(itemView).tvHeadline.text = ad.headline
    }
}
