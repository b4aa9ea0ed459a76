package tv.vhx.api.models

/**
 * One page of items, asked for with perPage items a page: a shorter page is the last.
 */
class ItemListPage<T>(val items: List<T>, val perPage: Int)
