/*
 * Sorts tracks for display by comparing language tags first, then the position of each codec in a
 * given priority list, then pid.
 */
package com.lormefen.agiletv.domain.model.player

// Orders tracks by language tag, then by codec priority, then by pid
class TrackComparator(private val priorities: List<String>) : Comparator<Track> {
    override fun compare(first: Track?, second: Track?): Int {
        return when {
            // A null on the left always sorts first, and this branch is checked before the
            // null-on-the-right case.
            first == null -> -1
            second == null -> 1
            // Tags are compared with case and in natural string order, so "ES" sorts before "es".
            // This differs from isSameLanguage.
            first.languageTag != second.languageTag -> first.languageTag.compareTo(second.languageTag)
            else -> {
                // indexOf gives -1 for a null or unlisted codec, so such tracks sort ahead of
                // listed ones. For example, with priorities [a, b], codec c (-1) comes before a
                // (0).
                val priorityFirst = priorities.indexOf(first.codec)
                val prioritySecond = priorities.indexOf(second.codec)
                when {
                    priorityFirst < prioritySecond -> -1
                    priorityFirst > prioritySecond -> 1
                    else -> first.pid.compareTo(second.pid)
                }
            }
        }
    }
}
