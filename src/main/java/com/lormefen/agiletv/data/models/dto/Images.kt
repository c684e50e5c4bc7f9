/*
 * Holds the image lists that Gson reads from a content response, accepting either lowercase or
 * capitalized keys, and gives one URL per image kind. Each accessor walks its list in order and
 * returns the first url that is neither null nor empty, or null when the list is absent or holds
 * no such url.
 */
package com.lormefen.agiletv.data.models.dto

import com.lormefen.agiletv.commons.utils.EMPTY
import com.google.gson.annotations.SerializedName

/**
 * Only cover is public; the other three lists are private, so callers reach them only through
 * their accessors.
 */
data class Images(
	@SerializedName(
		value = "cover",
        alternate = ["Cover"]
	) val cover: List<Cover>? = null,

	@SerializedName(
		value = "banner",
        alternate = ["Banner"]
	) private val banner: List<Banner>? = null,

	@SerializedName(
		value = "icon",
        alternate = ["Icon"]
	) private val icon: List<Icon>? = null,

	@SerializedName(
		value = "landscapeCover",
        alternate = ["LandscapeCover"]
	) private val landscapeCover: List<LandscapeCover>? = null
) {

	/**
	 * Example: entries with an empty url, a null url, then a set url give the third url, and the
	 * sequence stops at that match.
	 */
	fun banner(): String? =
		banner?.asSequence()
			?.find { it.url.isNullOrEmpty().not() }
			?.url

	fun cover(): String? =
		cover?.asSequence()
			?.find { it.url.isNullOrEmpty().not() }
			?.url

	fun icon(): String? =
		icon?.asSequence()
			?.find { it.url.isNullOrEmpty().not() }
			?.url

	fun landscape(): String? =
		landscapeCover?.asSequence()
			?.find { it.url.isNullOrEmpty().not() }
			?.url

	/**
	 * The four nested holders share one shape; since url has a default, a missing url key keeps
	 * String.EMPTY.
	 */
	data class Icon(
		@SerializedName(
			value = "url",
            alternate = ["Url"]
		) val url: String? = String.EMPTY
	)

	data class Cover(
		@SerializedName(
			value = "url",
            alternate = ["Url"]
		) val url: String? = String.EMPTY
	)

	data class LandscapeCover(
		@SerializedName(
			value = "url",
            alternate = ["Url"]
		) val url: String? = String.EMPTY
	)

	data class Banner(
		@SerializedName(
			value = "url",
            alternate = ["Url"]
		) val url: String? = String.EMPTY
	)
}
