/*
 * Groups a list of YoutubeBO contents under a category name in three languages, with value
 * equality over all four properties.
 */
package com.lormefen.agiletv.domain.model

class ExploreCategoryBO {

   /**
    * The setters are private, so these values can change only from inside the class.
    */
   var nameCA:String? = null
       private set
    var nameEN:String? = null
        private set
    var nameES:String? = null
        private set
    var contents: List<YoutubeBO>? = null
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ExploreCategoryBO) return false

        if (nameCA != other.nameCA) return false
        if (nameEN != other.nameEN) return false
        if (nameES != other.nameES) return false
        if (contents != other.contents) return false

        return true
    }

    /**
     * Null properties hash as 0 through Kotlin's nullable hashCode, so an instance with all four
     * null hashes to 0.
     */
    override fun hashCode(): Int {
        var result = nameCA.hashCode()
        result = 31 * result + nameEN.hashCode()
        result = 31 * result + nameES.hashCode()
        result = 31 * result + contents.hashCode()
        return result
    }

    override fun toString(): String =
        "ExploreCategoryBO(nameCA=$nameCA, nameEN=$nameEN, nameES=$nameES, contents=$contents)"
}
