/*
 * Identifies row subtypes by a string tag and makes them Parcelable so they can be put in Android
 * bundles and intents. Tags mix lowercase keys, camelCase keys and display-style category labels,
 * and some labels repeat across groups. Parcelling writes the constant name rather than the tag,
 * and the Creator rebuilds the entry from that name through valueOf.
 */
package com.lormefen.agiletv.domain.model.enums

import android.os.Parcel
import android.os.Parcelable

enum class RowSubtype(val tag: String) : Parcelable {
    UNKNOWN(""),
    LIVE("live"),
    KEEP_WATCHING("keep_watching"),
    FAVORITES("favorites"),
    KIDS_FAVORITES("kids_favorites"),
    RECORDINGS_FINISHED("recordings_finished"),
    RECORDINGS_SCHEDULED("recordings_scheduled"),
    EDITORIAL_CATCHUPS("editorialCatchups"),
    CAROUSEL("carousel"),
    CATCHUP_REFERENCE("catchupReference"),
    INSTALLED_APPS("installed_apps"),

    /**
     * Several labels below repeat: "Deportes", "Infantil" and "Música" each belong to more than
     * one constant.
     */
    APPS_FEATURED("Destacadas"),
    APPS_HOME_FEATURES("homeApps"),
    APPS_SPORTS("Deportes"),
    APPS_ENTERTAIMENT("Entertainment"),
    APPS_LIFESTYLE("Estilo de Vida"),
    APPS_CHILDS("Infantil"),
    APPS_INFO("Información"),
    APPS_GAMES("Juegos"),
    APPS_MUSIC("Música y Radio"),
    APPS_TVGUIDE("TV a la Carta"),
    APPS_UTILITIES("Utilidades"),
    APPS_VIDEOCLUB("Videoclub"),

    CONTENT_NEWS("Noticias"),
    CONTENT_SPORTS("Deportes"),
    CONTENT_KIDS("Infantil"),
    CONTENT_TV_ENTERTAINMENT("TV Entretenimiento"),
    CONTENT_MUSIC("Música"),
    CONTENT_KITCHEN("Cocina"),
    CONTENT_EDUCATIVE("Educativos"),
    CONTENT_WELLNESS("Salud y ejercicio"),
    CONTENT_YOUTUBERS("Youtubers"),

    SEARCH_ESTRENO("Estreno"),
    SEARCH_MOVIES("Películas"),
    SEARCH_SERIES("Series"),
    SEARCH_NEWS("Informativos"),
    SEARCH_SPORTS("Otros deportes"),
    SEARCH_KIDS("Infantil"),
    SEARCH_FAMILY_MOVIEW("Películas Familiares"),
    SEARCH_CONTEST("Concursos"),
    SEARCH_TALK_SHOWS("Entrevistas"),
    SEARCH_REALITY("Reality Show"),
    SEARCH_DOCUMENTARIES("Documental"),
    SEARCH_MUSIC("Música"),

    PLAY_COLLECTIONS("Colecciones"),
    SIMILAR_CONTENTS("SimilarContents"),
    SUBSCRIPTION_TVOD("SubscriptionTVOD"),
    SUBSCRIPTION_A_SVOD("SubscriptionA/SVOD"),
    SUBSCRIPTION_T_A_SVOD("SubscriptionT/A/SVOD");


    companion object {
        /**
         * Matching is exact and case-sensitive and follows declaration order, so the first
         * constant with a repeated tag wins: "Infantil" gives APPS_CHILDS, never CONTENT_KIDS or
         * SEARCH_KIDS. Reordering constants changes the result. Null or unmatched input gives
         * UNKNOWN.
         */
        fun byTag(value: String?) = values().firstOrNull { it.tag == value } ?: UNKNOWN

        @JvmField
        val CREATOR: Parcelable.Creator<RowSubtype> = Creator()
    }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
    }

    class Creator : Parcelable.Creator<RowSubtype> {
        /**
         * readString is forced non-null, and valueOf throws IllegalArgumentException for a name
         * that no constant has.
         */
        override fun createFromParcel(parcel: Parcel) = valueOf(parcel.readString()!!)
        override fun newArray(size: Int): Array<RowSubtype?> = arrayOfNulls(size)
    }
}
