@file:JvmName("i")

package com.github.kittinunf.fuel.a

import com.github.kittinunf.fuel.core.Environment

fun ey(): Environment {
    return try {
        //Android
        Class.forName("com.github.kittinunf.fuel.android.util.AndroidEnvironment").newInstance() as Environment
    } catch (e: ClassNotFoundException) {
        // Any platform without that environment class on the classpath falls back to the default
        // environment.
        c_2()
    }
}
