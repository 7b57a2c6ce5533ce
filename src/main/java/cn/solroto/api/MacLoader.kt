package cn.solroto.api

import java.io.File

/**
 * Reads the Wi-Fi MAC address from sysfs, the path that still works where NetworkInterface hides it.
 * Returns "" when the file is absent or unreadable.
 */
object MacLoader {

    private const val PATH = "/sys/class/net/wlan0/address"

    fun getMac(): String {
        return try {
            val f = File(PATH)
            if (!f.canRead()) return ""
            val mac = f.readText().trim().uppercase()
            if (mac == "02:00:00:00:00:00") "" else mac
        } catch (e: Throwable) {
            ""
        }
    }
}
