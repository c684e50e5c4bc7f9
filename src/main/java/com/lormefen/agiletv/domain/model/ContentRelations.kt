package com.lormefen.agiletv.domain.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Fifteen nullable pid lists. Their parameter order is also the parcel order used by
 * createFromParcel and writeToParcel.
 */
data class ContentRelations(
    val actorPids: MutableList<String>? = null,
    val directorPids: MutableList<String>? = null,
    val episodePids: MutableList<String>? = null,
    val firstEpisodePids: MutableList<String>? = null,
    private val genrePids: MutableList<String>? = null,
    private val liveChannelPids: MutableList<String>? = null,
    private val liveProgramPids: MutableList<String>? = null,
    private val liveSchedulePids: MutableList<String>? = null,
    private val mainMediaPids: MutableList<String>? = null,
    val mediaPids: MutableList<String>? = null,
    val moviePids: MutableList<String>? = null,
    private val parentContentPids: MutableList<String>? = null,
    val providerPids: MutableList<String>? = null,
    val seriesPids: MutableList<String>? = null,
    private val lastEpisodePids: MutableList<String>? = null
) : Parcelable {

    fun mediaPid(): String? {
        // Only the first main media pid is exposed; null when the list is null or empty.
        return mainMediaPids?.firstOrNull()
    }

    fun lastEpisodePid(): String? {
        // Only the first last-episode pid is exposed; null when the list is null or empty.
        return lastEpisodePids?.firstOrNull()
    }

    companion object CREATOR : Parcelable.Creator<ContentRelations> {
        override fun createFromParcel(parcel: Parcel): ContentRelations {
            return with(parcel) {
                // Arguments are positional: the n-th list read fills the n-th constructor
                // parameter, so this order must match writeToParcel exactly. A null list written
                // there is read back as null.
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
     * A new field must go at the same position here, in createFromParcel and in the constructor.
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
