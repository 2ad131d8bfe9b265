/*
 * Declares a listener with one callback for a success string and one for an error message.
 */
package com.cybebex.bixin.utils

class ChoosePhotoUtil {

    private fun build() {

    }


    private fun setChooseType(chooseType: Int): ChoosePhotoUtil {

        return this
    }


    interface ChoosePhotoListener {
        fun success(url: String)
        fun error(e: String)
    }
}
