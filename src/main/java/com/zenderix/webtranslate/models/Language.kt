/*
 * Pairs a display name with an optional code; @IgnoreExtraProperties makes Firebase Database skip
 * unknown fields when filling the no-arg form.
 */
package com.zenderix.webtranslate.models

import com.google.firebase.database.IgnoreExtraProperties

@IgnoreExtraProperties
class Language {

    lateinit var name: String
    var code: String? = null

    constructor()

    constructor(name: String, code: String) {
        this.name = name
        this.code = code
    }


    override fun equals(other: Any?): Boolean {
        if (other is Language) {
            return other.name == this.name && other.code == this.code
        } else {
            return false
        }
    }

    /**
     * Uses the same fields as equals, with a null code counting as 0, so equal Languages hash
     * alike.
     */
    override fun hashCode(): Int {
        return 31 * name.hashCode() + (code?.hashCode() ?: 0)
    }

    override fun toString(): String {
        return this.name
    }


}
