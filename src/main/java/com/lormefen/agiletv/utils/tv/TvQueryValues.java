/*
 * Fixed column lists used as projections when querying channels, programs and app links from the
 * TV provider. Each array sets the column order of the returned cursor, so any code that reads
 * columns by index depends on that order.
 */
package com.lormefen.agiletv.utils.tv;

/**
 * Column projections for TV provider queries
 */
public abstract class TvQueryValues {

    public static final String[] CHANNELS_PROJECTION = {
            "_id",
            "internal_provider_data",
            "display_name",
            "display_number",
            "input_id",
            "original_network_id",
            "transport_stream_id",
            "service_id",
            "service_type",
            "locked",
            "browsable",
            "searchable",
            "video_format"
    };

    public static final String[] PROGRAM_PROJECTION = {
            "_id",
            "content_rating",
            "channel_id",
            "title",
            "season_display_number",
            "season_title",
            "episode_display_number",
            "episode_title",
            "start_time_utc_millis",
            "end_time_utc_millis",
            "short_description",
            "poster_art_uri",
            "thumbnail_uri",
            "canonical_genre"
    };


    /**
     * Unlike the other two lists, this one has no _id column.
     */
    public static final String[] APP_LINK_PROJECTION = new String[]{
            "package_name",
            "app_link_text",
            "app_link_intent_uri"
    };
}
