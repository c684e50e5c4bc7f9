/*
 * Gson-mapped set of relation id lists for a content item, each naming related actors, episodes,
 * channels, seasons and similar items, which transform() passes field by field into the domain
 * ContentRelations.
 */
package com.lormefen.agiletv.data.models.dto

import com.lormefen.agiletv.domain.model.ContentRelations
import com.google.gson.annotations.SerializedName

/**
 * Each key is accepted in camelCase or, through the alternate name, with a capital first letter,
 * so either spelling from the backend fills the same list. A key absent from the JSON leaves its
 * list null.
 */
data class Relations constructor(
    @SerializedName(value = "actorPids", alternate = ["ActorPids"])
    private val actorPids: List<String>? = null,
    @SerializedName(value = "directorPids", alternate = ["DirectorPids"])
    private val directorPids: List<String>? = null,
    @SerializedName(value = "episodePids", alternate = ["EpisodePids"])
    private val episodePids: List<String>? = null,
    @SerializedName(value = "firstEpisodePids", alternate = ["FirstEpisodePids"])
    private val firstEpisodePids: List<String>? = null,
    @SerializedName(value = "genrePids", alternate = ["GenrePids"])
    private val genrePids: List<String>? = null,
    @SerializedName(value = "liveChannelPids", alternate = ["LiveChannelPids"])
    val liveChannelPids: List<String>? = null,
    @SerializedName(value = "liveProgramPids", alternate = ["LiveProgramPids"])
    private val liveProgramPids: List<String>? = null,
    @SerializedName(value = "liveSchedulePids", alternate = ["LiveSchedulePids"])
    val liveSchedulePids: List<String>? = null,
    @SerializedName(value = "liveSeasonPids", alternate = ["LiveSeasonPids"])
    val liveSeasonPids: List<String>? = null,
    @SerializedName(value = "mainMediaPids", alternate = ["MainMediaPids"])
    private val mainMediaPids: List<String>? = null,
    @SerializedName(value = "mediaPids", alternate = ["MediaPids"])
    private val mediaPids: List<String>? = null,
    @SerializedName(value = "moviePids", alternate = ["MoviePids"])
    private val moviePids: List<String>? = null,
    @SerializedName(value = "parentContentPids", alternate = ["ParentContentPids"])
    val parentContentPids: List<String>? = null,
    @SerializedName(value = "providerPids", alternate = ["ProviderPids"])
    private val providerPids: List<String>? = null,
    @SerializedName(value = "seasonPids", alternate = ["SeasonPids"])
    val seasonPids: List<String>? = null,
    @SerializedName(value = "seriesPids", alternate = ["SeriesPids"])
    val seriesPids: List<String>? = null,
    @SerializedName(value = "lastEpisodePids", alternate = ["LastEpisodePids"])
    private val lastEpisodePids: List<String>? = null
) {
    // Every list is handed over as it is, null included, with no filtering or emptiness checks, so
    // code reading ContentRelations must cope with null lists. Public fields such as
    // liveSchedulePids and parentContentPids can also be read straight from this object without
    // calling transform().
    fun transform() = ContentRelations(
        actorPids = this.actorPids,
        directorPids = this.directorPids,
        episodePids = this.episodePids,
        firstEpisodePids = this.firstEpisodePids,
        genrePids = this.genrePids,
        liveChannelPids = this.liveChannelPids,
        liveProgramPids = this.liveProgramPids,
        liveSchedulePids = this.liveSchedulePids,
        mainMediaPids = this.mainMediaPids,
        mediaPids = this.mediaPids,
        moviePids = this.moviePids,
        parentContentPids = this.parentContentPids,
        providerPids = this.providerPids,
        seriesPids = this.seriesPids,
        lastEpisodePids = this.lastEpisodePids
    )
}
