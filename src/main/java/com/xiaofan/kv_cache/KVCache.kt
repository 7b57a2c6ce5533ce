package com.xiaofan.kv_cache

import android.content.SharedPreferences
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/** A store whose properties are declared with [kv]: each reads and writes one key. */
interface KVCache {
    fun getter(): SharedPreferences
    fun setter(): SharedPreferences.Editor
}

/**
 * A property kept under [key]; its type is the type of [default] (Int, Long, Float, Boolean or
 * String), and [default] is what it reads before anything is written.
 */
fun <T> KVCache.kv(key: String, default: T): ReadWriteProperty<Any?, T> =
    object : ReadWriteProperty<Any?, T> {
        @Suppress("UNCHECKED_CAST")
        override fun getValue(thisRef: Any?, property: KProperty<*>): T {
            val sp = getter()
            return when (default) {
                is Int -> sp.getInt(key, default)
                is Long -> sp.getLong(key, default)
                is Float -> sp.getFloat(key, default)
                is Boolean -> sp.getBoolean(key, default)
                is String -> sp.getString(key, default)
                else -> throw IllegalArgumentException("kv: unsupported type for $key")
            } as T
        }

        override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
            val editor = setter()
            when (value) {
                is Int -> editor.putInt(key, value)
                is Long -> editor.putLong(key, value)
                is Float -> editor.putFloat(key, value)
                is Boolean -> editor.putBoolean(key, value)
                is String -> editor.putString(key, value)
                null -> editor.remove(key)
                else -> throw IllegalArgumentException("kv: unsupported type for $key")
            }
            editor.apply()
        }
    }
