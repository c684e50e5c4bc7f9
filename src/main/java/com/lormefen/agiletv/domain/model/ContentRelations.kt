/*
 * Carries the ids that link a content item to related actors, episodes, media, channels and other
 * items, as fifteen nullable string lists. It can be passed between Android components as a
 * Parcelable or Java-serialized. Parceling writes the lists in constructor order and reads them
 * back by position, so both sides must keep that order.
 */
package com.lormefen.agiletv.domain.model

import android.os.Parcel
import android.os.Parcelable

/**
 * A null list and an empty list stay distinct through parceling, because writeStringList records
 * null and createStringArrayList returns null for it.
 */
data class ContentRelations(
    val actorPids: List<String>? = null,
    val directorPids: List<String>? = null,
    val episodePids: List<String>? = null,
    val firstEpisodePids: List<String>? = null,
    private val genrePids: List<String>? = null,
    private val liveChannelPids: List<String>? = null,
    private val liveProgramPids: List<String>? = null,
    private val liveSchedulePids: List<String>? = null,
    private val mainMediaPids: List<String>? = null,
    val mediaPids: List<String>? = null,
    val moviePids: List<String>? = null,
    private val parentContentPids: List<String>? = null,
    val providerPids: List<String>? = null,
    val seriesPids: List<String>? = null,
    private val lastEpisodePids: List<String>? = null
) : Parcelable, java.io.Serializable {

    /**
     * Exposes only the first main media id, and gives null when the list is null or empty.
     */
    fun mediaPid(): String? {
        return mainMediaPids?.firstOrNull()
    }

    /**
     * Follows the same rule as mediaPid: for listOf("a", "b") it returns "a", and an absent or
     * empty list gives null.
     */
    fun lastEpisodePid(): String? {
        return lastEpisodePids?.firstOrNull()
    }

    companion object CREATOR : Parcelable.Creator<ContentRelations> {
        override fun createFromParcel(parcel: Parcel): ContentRelations {
            return with(parcel) {
                // Arguments are positional, so the fifteenth read fills lastEpisodePids. A new
                // field needs a write at the end of writeToParcel and a read in the same place
                // here.
                ContentRelations(
                    createStringArrayList(), createStringArrayList(), createStringArrayList(),
                    createStringArrayList(), createStringArrayList(), createStringArrayList(),
                    createStringArrayList(), createStringArrayList(), createStringArrayList(),
                    createStringArrayList(), createStringArrayList(), createStringArrayList(),
                    createStringArrayList(), createStringArrayList(), createStringArrayList()
                )
            }
        }

        override fun newArray(size: Int): Array<ContentRelations?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order must match the constructor parameter order that createFromParcel fills.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeStringList(actorPids)
        parcel.writeStringList(directorPids)
        parcel.writeStringList(episodePids)
        parcel.writeStringList(firstEpisodePids)
        parcel.writeStringList(genrePids)
        parcel.writeStringList(liveChannelPids)
        parcel.writeStringList(liveProgramPids)
        parcel.writeStringList(liveSchedulePids)
        parcel.writeStringList(mainMediaPids)
        parcel.writeStringList(mediaPids)
        parcel.writeStringList(moviePids)
        parcel.writeStringList(parentContentPids)
        parcel.writeStringList(providerPids)
        parcel.writeStringList(seriesPids)
        parcel.writeStringList(lastEpisodePids)
    }
}
