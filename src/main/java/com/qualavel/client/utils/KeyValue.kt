package com.qualavel.client.utils

import java.util.HashMap

class KeyValue<K, V> {

    var mMap = HashMap<K, V>()

    // Returns this instance so calls can be chained.
    fun put(key: K, value: V): KeyValue<K, V> {
        mMap[key] = value
        return this
    }

    fun asHashMap(): HashMap<K, V> {
        // Returns the backing map itself, so edits show up here.
        return mMap
    }
}
