/*
 * A click callback that receives the clicked item of type T.
 */
package dalvilin.sportslib.common.ui.adapters.base

fun interface BaseItemClickListener<T> {
    fun onItemClicked(item: T)
}
