package dalvilin.sportslib.common.ui.adapters.base

/**
 * Base of sectioned lists. Only its row type, [Item], is used here: a section header has a type
 * and no content.
 */
abstract class BaseSectionAdapter {
    class Item(val type: Int, val content: Any? = null)
}
