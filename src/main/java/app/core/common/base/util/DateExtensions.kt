/*
 * Kotlin extensions on nullable strings that hand each date text to DateUtils for formatting.
 */
package app.core.common.base.util

import app.util.DateUtils

fun String?.formatDateLong(): String = DateUtils.formatDateLong(this)

fun String?.formatTime(): String = DateUtils.formatTime(this)

fun String?.getDayOfWeek(): String = DateUtils.getDayOfWeek(this)
