package dalvilin.sportslib.common.interfaces

/** Reports a horizontal scroll of the row at [position]'s content to [scrollOffset] pixels. */
fun interface OnItemScrollListener {
    fun onItemScroll(position: Int, scrollOffset: Int)
}
