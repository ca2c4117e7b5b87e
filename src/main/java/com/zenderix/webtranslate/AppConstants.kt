/*
 * Gathers fixed values in one object: a preferences file name and its keys, an intent extra key,
 * two web page URLs, a permission request code and notification channel settings.
 */
package com.zenderix.webtranslate

object AppConstants {

    /**
     * The SP_ members are key names, and each key's value starts with SP_WT_.
     */
    val SP_FILE_NAME = "LKR_WEB_TRANSLATE"
    val SP_FIRST_RUN = "SP_WT_FIRST_RUN"
    val SP_FIRST_RUN_LIGHT = "SP_WT_FIRST_RUN_LIGHT"
    val SP_FIRST_RUN_SCREEN_LIGHT = "SP_WT_FIRST_RUN_SCREEN_LIGHT"
    val SP_FL_IS_RATE = "SP_WT_IS_RATE"
    val SP_LAST_RUNTIME = "SP_WT_LAST_RUNTIME"
    val SP_FL_BACK_TO_RATE = "SP_WT_BACK_TO_RATE"
    val SP_FL_IS_POWER_ON = "SP_WT_IS_POWER_ON"
    val SP_FL_IS_WARNING_ON = "SP_WT_IS_WARNING_ON"
    val SP_FL_IS_SOS_ON = "SP_WT_IS_SOS_ON"
    val SP_FL_IS_BLINK_ON = "SP_WT_IS_BLINK_ON"
    val SP_FL_IS_LOCK_ON = "SP_WT_IS_LOCK_ON"
    val SP_FL_IS_REWARDED_SUCCESS = "SP_WT_IS_REWARDED_SUCCESS"
    val SP_FL_LAST_SELECT_COLOR = "SP_WT_LAST_SELECT_COLOR"

    val EXTRAS_ABOUT_WHICH_PAGE = "EXTRAS_ABOUT_WHICH_PAGE"

    val WV_URL_ABOUT_POLICY = "https://translator.example/privacy/"
    val WV_URL_ABOUT_FAQ = "https://translator.example/faq/"

    val RC_APPS_PERM = 10066329

    val NOTIFY_FIRST_CHANNEL_ID = "com.zenderix.webtranslate.notify.first"
    val NOTIFY_FIRST_CHANNEL_NAME = "FIRST CHANNEL"
    /**
     * Unlike every other member, this is a var, so its value can change at runtime.
     */
    var NOTIFY_ID_FIRST = 101


}
