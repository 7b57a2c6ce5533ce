/*
 * Reads device identifiers and one OS trait. Every read is wrapped so that a failure gives an
 * empty string or false instead of throwing. HeaderInterceptor turns these empty results into
 * nulls for the request header.
 */
package cn.solroto.api

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager

import java.net.NetworkInterface
import java.util.Collections
import java.util.Locale

object DeviceUtils {

    @SuppressLint("MissingPermission")
    fun getImei(context: Context): String {
        val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // On API 26 and above this reads imei, below it deviceId. Any exception, such as a denied
        // phone permission, returns an empty string.
        return try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                tm.imei
            } else {
                tm.deviceId
            }
        } catch (e: Exception) {
            ""
        }
    }

    fun getMac(): String {
        // Only interfaces named wlan0, ignoring case, are examined. An interface without a
        // hardware address is skipped.
        val networkInterfaces = Collections.list(NetworkInterface.getNetworkInterfaces())
        for (ni in networkInterfaces) {
            if (!ni.name.equals("wlan0", ignoreCase = true)) continue
            try {
                val mac = ni.hardwareAddress ?: continue
                val buf = StringBuilder()
                for (b in mac) {
                    // Each byte becomes two uppercase hex digits and a colon, so six bytes give 17
                    // characters after the trailing colon is cut.
                    buf.append(String.format("%02X:", b))
                }
                if (buf.isNotEmpty()) {
                    buf.deleteCharAt(buf.length - 1)
                }
                val macAddress = buf.toString().uppercase(Locale.ROOT)
                // A blank result or this fixed address is skipped so any later wlan0 entry can be
                // tried. If none remains, the method returns an empty string.
                if (macAddress.isBlank() || macAddress == "02:00:00:00:00:00") continue
                return macAddress
            } catch (e: Exception) {
                continue
            }
        }
        return ""
    }

    @Suppress("HardwareIds")
    fun getAndroidId(context: Context): String {
        return try {
            // Any exception from the lookup returns an empty string.
            Settings.System.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        } catch (e: Exception) {
            ""
        }
    }

    fun isHarmonyOs(): Boolean {
        try {
            // Looked up by reflection, so on devices without this class the
            // ClassNotFoundException, or any other Throwable, yields false. Otherwise the brand
            // must equal Harmony, ignoring case.
            val buildExClass = Class.forName("com.huawei.system.BuildEx")
            val osBrand = buildExClass.getMethod("getOsBrand").invoke(buildExClass)
            val harmonyOs = "Harmony"
            return osBrand != null && harmonyOs.equals(osBrand.toString(), ignoreCase = true)
        } catch (e: Throwable) {
            return false
        }
    }
}
