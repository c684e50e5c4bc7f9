/*
 * These are null-safe image pickers for Images. Each one tries its image kinds in the order
 * written and falls back to String.EMPTY when the receiver is null or no kind yields a value.
 */
package com.lormefen.agiletv.data.models.dto

import com.lormefen.agiletv.commons.utils.EMPTY

fun Images?.bannerOrEmpty() = this?.banner() ?: String.EMPTY
fun Images?.bannerOrLandscape() = this?.banner() ?: this?.landscape() ?: String.EMPTY
fun Images?.coverOrEmpty() = this?.cover() ?: String.EMPTY
fun Images?.iconOrEmpty() = this?.icon() ?: String.EMPTY
fun Images?.landscapeOrBanner() = this?.landscape() ?: this?.banner() ?: String.EMPTY
fun Images?.landscapeOrCover() = this?.landscape() ?: this?.cover() ?: String.EMPTY
