package dalvilin.sportslib.utils

import android.animation.ValueAnimator
import android.content.Context
import android.content.res.Configuration
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.animation.doOnEnd
import com.bumptech.glide.Glide

object UIUtils {
    private const val kExpandDuration = 300L

    /**
     * Shows a hidden or collapsed [view] by growing it from 0 to its measured height. At the end
     * its height is WRAP_CONTENT again, so later content changes resize it. A view already shown
     * at WRAP_CONTENT is left as it is.
     */
    @JvmStatic
    fun expand(view: View) {
        val params = view.layoutParams
        if (view.visibility == View.VISIBLE && params.height == ViewGroup.LayoutParams.WRAP_CONTENT) return

        // Measured at the parent's width; the height is free.
        val parentWidth = (view.parent as? View)?.width ?: 0
        val widthSpec = if (parentWidth > 0)
            View.MeasureSpec.makeMeasureSpec(parentWidth, View.MeasureSpec.EXACTLY)
        else
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        view.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))

        params.height = 0
        view.visibility = View.VISIBLE
        val animator = ValueAnimator.ofInt(0, view.measuredHeight)
        animator.duration = kExpandDuration
        animator.addUpdateListener {
            params.height = it.animatedValue as Int
            view.requestLayout()
        }
        animator.doOnEnd {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            view.requestLayout()
        }
        animator.start()
    }

    @JvmStatic
    fun isMaterialDarkTheme(context: Context): Boolean =
        context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES

    /**
     * Loads [url] into [iv]. The [placeholder] shows while loading and on failure; 0 means none.
     */
    @JvmStatic
    fun displayImage(iv: ImageView, url: String?, @DrawableRes placeholder: Int = 0) {
        Glide.with(iv).load(url).placeholder(placeholder).error(placeholder).into(iv)
    }

    /** Opens [url] in a Custom Tab. Nothing happens without a context or url. */
    @JvmStatic
    fun sendLinkToCustomTabs(context: Context?, url: String?) {
        if (context == null || url == null) return
        CustomTabsIntent.Builder().build().launchUrl(context, Uri.parse(url))
    }
}
