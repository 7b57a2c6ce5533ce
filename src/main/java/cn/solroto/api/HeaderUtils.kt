/*
 * Builds the User-Agent header from the system http.agent property. Characters outside printable
 * ASCII are escaped, the first space-separated field is replaced with the package name and version
 * name, and a ClientId field carrying ApiManager.UDID is appended.
 */
package cn.solroto.api

import android.content.Context
import android.content.pm.PackageManager

object HeaderUtils {

    fun customizeUserAgent(context: Context): String {
        val ua = System.getProperty("http.agent") ?: ""
        val sb = StringBuffer()
        for (c in ua) {
            if (c.code > 31 && c.code < 127) {
                sb.append(c)
            } else {
                sb.append(String.format("\\u%04x", c.code))
            }
        }
        val usefulInfo = sb.toString()
        val oldInfosSplit = usefulInfo.indexOf(' ').let {
            // An empty or missing agent still splits into one empty field, so index 0 below always
            // exists.
            usefulInfo.split(' ')
        }.toMutableList()
        //直接替换掉原来前面部份
        //用包名/版本作为第一个字段
        oldInfosSplit[0] = "${context.packageName}/${getVerName(context)}"
        oldInfosSplit.add("ClientId/${ApiManager.UDID}")
        return oldInfosSplit.joinToString(" ")
    }

    fun getVerName(context: Context): String {
        var verName: String = ""
        try {
            // A missing package or a null versionName leaves the name as an empty string.
            verName = context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return verName
    }

}
