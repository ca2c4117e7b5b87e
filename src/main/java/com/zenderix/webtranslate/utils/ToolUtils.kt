/*
 * Collects stateless helpers for reading asset text as HTML, formatting times and emoji, reverse
 * geocoding, API-level checks, and launching share and mail choosers. Errors in asset reads and
 * geocoding are caught and logged, and an empty string or message is returned instead. A failed
 * mail launch is also caught and logged, and nothing further happens.
 */
package com.zenderix.webtranslate.utils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.location.Geocoder
import android.net.Uri
import android.os.Build
import android.text.Html
import android.text.Spanned
import com.zenderix.webtranslate.R
import java.io.IOException
import java.util.Locale

object ToolUtils {

    private fun getStringFromAssets(context: Context, filePath: String): String {
        return try {
            // Reads the asset into a buffer sized by available() and decodes it as UTF-8. An
            // IOException yields an empty string.
            val inputStream = context.assets.open(filePath)
            val buffer = ByteArray(inputStream.available())
            inputStream.read(buffer)
            inputStream.close()
            String(buffer)
        } catch (e: IOException) {
            e.printStackTrace()
            ""
        }
    }

    private fun twoDigitString(number: Int): String {
        if (number == 0) {
            return "00"
        }
        // number / 10 is 0 for 1 to 9, so 7 becomes "07" while 42 stays "42".
        return if (number / 10 == 0) {
            "0$number"
        } else number.toString()

    }

    fun checkStringEmpty(str: String?): Boolean {
        str ?: return true
        // Null, empty, or containing only characters at or below space (blanks, tabs, newlines,
        // control characters) counts as empty.
        return str.trim { it <= ' ' }.isEmpty()
    }

    fun getAddressByLocation(context: Context, latitude: Double, longitude: Double): String {
        var msg = ""
        return try {
            // When no Geocoder is present the message is only stored. The lookup still runs, and
            // the message is returned if the lookup throws.
            if (!Geocoder.isPresent()) {
                msg = "Sorry! Geocoder service not Present."
            }
            val addresses = Geocoder(context, Locale.getDefault()).getFromLocation(latitude, longitude, 1)
            // Takes the first address line of the single requested result. An empty result list
            // throws, and the catch then returns msg, which is "" unless the Geocoder check set
            // it.
            addresses[0].getAddressLine(0)
        } catch (e: Exception) {
            e.printStackTrace()
            msg
        }
    }


    fun getDurationString(seconds: Int): String {
        // Example: 3725 seconds gives 3725 / 3600 = 1 hour, 125 / 60 = 2 minutes and 3725 % 60 = 5
        // seconds, so the result is "01 : 02 : 05".
        val hours = seconds / 3600
        val minutes = seconds % 3600 / 60
        val secs = seconds % 60
        return "${twoDigitString(hours)} : ${twoDigitString(minutes)} : ${twoDigitString(secs)}"
    }

    fun getEmojiByUnicode(hexString: String): String {
        var emoji: String = hexString
        // Only text containing "0x" is parsed with Integer.decode and turned into the characters
        // of that code point. Any other text is returned unchanged.
        if (hexString.contains("0x")) {
            val unicode = Integer.decode(hexString)
            emoji = String(Character.toChars(unicode))
        }
        return emoji
    }

    fun getRandomProbability(): Double {
        return Math.random()
    }

    fun isKitkat(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
    }

    fun isMarshmallow(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
    }


    fun isNougat(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
    }

    fun sendMail(context: Context) {
        val mailto = context.resources.getString(R.string.mail_to)
        val emailIntent = Intent(Intent.ACTION_SEND)
        emailIntent.data = Uri.parse("mailto:")
        emailIntent.type = "text/plain"
        emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(mailto))
        emailIntent.putExtra(Intent.EXTRA_TEXT, context.resources.getString(R.string.mail_body))
        try {
            // If no activity can handle the chooser, the exception is logged and nothing is shown.
            context.startActivity(Intent.createChooser(emailIntent, context.resources.getString(R.string.mail_send)))
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }

    fun setTextFromHtml(context: Context, filePath: String): Spanned {
        // FROM_HTML_MODE_LEGACY needs API 24, so older devices use the single-argument overload. A
        // missing asset yields an empty Spanned.
        return if (isNougat()) {
            Html.fromHtml(getStringFromAssets(context, filePath), Html.FROM_HTML_MODE_LEGACY)
        } else {
            Html.fromHtml(getStringFromAssets(context, filePath))
        }
    }

    fun shareApp(context: Context) {
        val sharingIntent = Intent(Intent.ACTION_SEND)
        sharingIntent.type = "text/plain"
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, context.resources.getString(R.string.share_subject))
        sharingIntent.putExtra(Intent.EXTRA_TEXT, context.resources.getString(R.string.share_body))
        context.startActivity(Intent.createChooser(sharingIntent, context.resources.getString(R.string.share_title)))
    }
}
