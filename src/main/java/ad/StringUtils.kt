/*
 * True for both null and the empty string; blank text counts as text.
 */
package ad

object StringUtils {
    fun isEmpty(text: String?): Boolean = text.isNullOrEmpty()
}
