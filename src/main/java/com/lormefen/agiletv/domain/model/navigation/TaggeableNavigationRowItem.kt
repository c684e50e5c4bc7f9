/*
 * Row items that subclasses must give favorite, like and rated checks.
 */
package com.lormefen.agiletv.domain.model.navigation

abstract class TaggeableNavigationRowItem : NavigationRowItem() {
    abstract fun isFavorite(): Boolean
    abstract fun isLike(): Boolean
    abstract fun isRated(): Boolean
}
