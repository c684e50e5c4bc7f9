/*
 * Formats dates for display through a builder: date() turns a LocalDateTime or epoch millis into a
 * FormatConfig, setters chain via apply, and format() joins a date part and an optional time part.
 * The date part is a day-month string, or a word from string resources when a context is given and
 * the date is today, tomorrow or yesterday. Month names for the ca language come from fixed lists.
 * A separate helper renders millis in a fixed timestamp pattern and returns null on failure.
 */
package com.lormefen.agiletv.commons.utils

import android.content.Context
import com.lormefen.agiletv.commons.R
import java.util.Locale
import org.threeten.bp.Instant
import org.threeten.bp.LocalDateTime
import org.threeten.bp.OffsetDateTime
import org.threeten.bp.ZoneId
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.TextStyle

object AgileDateFormatter {

    enum class Type {
        FULL,
        SHORT
    }

    /**
     * Only the language code is kept, and it is compared with locale.language to switch to the
     * fixed month lists.
     */
    private val caLocale = Locale("ca").language

    /**
     * Both month lists are indexed by monthValue - 1, so each must keep twelve entries in calendar
     * order.
     */
    private val caShortMonths = listOf(
        "gen",
        "febr",
        "març",
        "abr",
        "maig",
        "juny",
        "jul",
        "ago",
        "set",
        "oct",
        "nov",
        "des"
    )

    private val caFullMonths = listOf(
        "gener",
        "febrer",
        "març",
        "abril",
        "maig",
        "juny",
        "juliol",
        "agost",
        "setembre",
        "octubre",
        "novembre",
        "desembre"
    )

    /**
     * Locale is read once from the default at construction; the other options start as SHORT,
     * padded day, date on and time off.
     */
    class FormatConfig(private val date: LocalDateTime) {

        private var type: Type = Type.SHORT

        private var locale: Locale = Locale.getDefault()

        private var dayPadding: Boolean = true

        private var withTime = false

        private var withDate: Boolean = true

        // With a context, today, tomorrow and yesterday are shown by name
        private fun formatDate(context: Context?, noCaps: Boolean): String {
            return if (withDate) {
                context?.let {
                    // Uses the offset in effect now, and the isToday, isTomorrow and isYesterday
                    // checks then compare the resulting millis.
                    val epochMilli =
                        date.toInstant(OffsetDateTime.now().offset).toEpochMilli()

                    when {
                        epochMilli.isToday() -> {
                            val today = it.getString(R.string.date_formatter_is_today)
                            today.toLower(noCaps)
                        }
                        epochMilli.isTomorrow() -> {
                            val tomorrow = it.getString(R.string.date_formatter_is_tomorrow)
                            tomorrow.toLower(noCaps)
                        }
                        epochMilli.isYesterday() -> {
                            val yesterday = it.getString(R.string.date_formatter_is_yesterday)
                            yesterday.toLower(noCaps)
                        }
                        else -> formatDayMonth()
                    }
                } ?: formatDayMonth()
            } else {
                String.EMPTY
            }
        }

        private fun formatDayMonth(): String {
            // With padding, day 5 becomes "05"; days 10 and above are unchanged.
            val day = if (dayPadding && date.dayOfMonth < 10)
                "0${date.dayOfMonth}"
            else date.dayOfMonth
            val month = when (type) {
                Type.FULL ->
                    if (locale.language == caLocale) {
                        caFullMonths[date.monthValue - 1]
                    } else {
                        date.month.getDisplayName(TextStyle.FULL, locale)
                    }
                Type.SHORT ->
                    if (locale.language == caLocale) {
                        caShortMonths[date.monthValue - 1]
                    } else {
                        // Some locales end short month names with a dot, and one trailing dot is
                        // stripped here.
                        date.month.getDisplayName(TextStyle.SHORT, locale).removeSuffix(String.DOT)
                    }
            }
            // English puts the month first, as "Mar 05"; every other language, including ca, puts
            // the day first.
            return if (locale.language == Locale.ENGLISH.language) {
                "$month $day"
            } else {
                "$day $month"
            }
        }

        private fun formatTime(): String {
            return if (withTime) {
                val time = DateTimeFormatter.ofPattern("HH:mm").format(date)
                // The leading space separates the time from the date part, so with withDate(false)
                // the result is " 14:07" with the space kept.
                String.SPACE + time
            } else {
                String.EMPTY
            }
        }

        fun type(value: Type) = apply { this.type = value }

        fun dayPadding(value: Boolean) = apply { this.dayPadding = value }

        // Without a context the relative words are skipped and the day-month form is used; noCaps
        // only affects those relative words.
        fun format(context: Context? = null, noCaps: Boolean = false) =
            formatDate(context, noCaps) + formatTime()

        fun withDate(value: Boolean) = apply { this.withDate = value }

        fun withTime(value: Boolean) = apply { this.withTime = value }

    }

    fun date(date: LocalDateTime): FormatConfig {
        return FormatConfig(date)
    }

    private fun millisToLocalDateTime(epochMilli: Long): LocalDateTime =
        LocalDateTime.ofInstant(
            Instant.ofEpochMilli(epochMilli),
            ZoneId.systemDefault()
        )

    fun date(epochMilli: Long): FormatConfig {
        val localDate = millisToLocalDateTime(epochMilli)
        return date(localDate)
    }

    fun formatToLongFormat(millis: Long): String? {
        return try {
            val localDateTime = millisToLocalDateTime(millis)
            // Gives day-month-year, an underscore, then hours, minutes, seconds and milliseconds,
            // so 09:05:03.042 ends in "_09:05:03:042"; any exception yields null.
            DateTimeFormatter.ofPattern("dd-MM-yyyy_HH:mm:ss:SSS").format(localDateTime)
        } catch (e: Exception) {
            null
        }
    }

}
