/*
 * Loads the Android environment reflectively when its class exists, else falls back to
 * DefaultEnvironment.
 */
package com.github.kittinunf.fuel.core

fun createEnvironment(): Environment {
    return try {
        //Android
        Class.forName("com.github.kittinunf.fuel.android.util.AndroidEnvironment").newInstance() as Environment
    } catch (e: ClassNotFoundException) {
        DefaultEnvironment()
    }
}
