/*
 * Parses the receiver with the given SimpleDateFormat pattern in the default locale, returning
 * null on ParseException.
 */
package dalvilin.sports.extensions

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

fun String.convertToDate(format: String) : Date? {
	return try {
		SimpleDateFormat(format, Locale.getDefault()).parse(this)
	} catch (e: ParseException) {
		null
	}
}
