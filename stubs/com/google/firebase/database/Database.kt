/*
 * Stand-in for the Firebase Realtime Database client, which no registry here serves: a small
 * working replacement that reads the whole database as one JSON tree from the file named by the
 * system property "webtranslate.database". Paths walk the tree, children keep the file's order and
 * each listener gets the value at its path on the main thread. Only the members the app calls.
 */
package com.google.firebase.database

import android.os.Handler
import android.os.Looper
import org.json.JSONArray
import org.json.JSONObject
import java.io.File

@Target(AnnotationTarget.CLASS)
annotation class IgnoreExtraProperties

interface ValueEventListener {
    fun onDataChange(dataSnapshot: DataSnapshot)
    fun onCancelled(databaseError: DatabaseError)
}

class FirebaseDatabase private constructor() {

    fun getReference(path: String): DatabaseReference = DatabaseReference(path)

    companion object {
        const val FILE_PROPERTY = "webtranslate.database"
        private val instance = FirebaseDatabase()

        @JvmStatic
        fun getInstance(): FirebaseDatabase = instance
    }
}

class DatabaseReference internal constructor(private val path: String) {

    /** Every read goes to the file, so there is nothing to keep in sync. */
    fun keepSynced(keepSynced: Boolean) {}

    fun addValueEventListener(listener: ValueEventListener): ValueEventListener {
        listening.add(listener)
        Handler(Looper.getMainLooper()).post {
            if (listener !in listening) return@post
            val root = try {
                val file = System.getProperty(FirebaseDatabase.FILE_PROPERTY)
                    ?: throw IllegalStateException("system property ${FirebaseDatabase.FILE_PROPERTY} is not set")
                JSONObject(File(file).readText())
            } catch (e: Exception) {
                listener.onCancelled(DatabaseError(e))
                return@post
            }
            listener.onDataChange(DataSnapshot(root).child(path))
        }
        return listener
    }

    /** A removed listener is not called again. */
    fun removeEventListener(listener: ValueEventListener) {
        listening.remove(listener)
    }

    private companion object {
        val listening = mutableSetOf<ValueEventListener>()
    }
}

class DataSnapshot internal constructor(private val node: Any?) {

    /** The JSON value here, or null where the path is not in the tree. */
    val value: Any?
        get() = if (node == JSONObject.NULL) null else node

    val children: Iterable<DataSnapshot>
        get() = when (node) {
            is JSONObject -> node.keys().asSequence().map { DataSnapshot(node.opt(it)) }.toList()
            is JSONArray -> (0 until node.length()).map { DataSnapshot(node.opt(it)) }
            else -> emptyList()
        }

    fun child(path: String): DataSnapshot {
        var here = node
        for (key in path.split('/').filter { it.isNotEmpty() }) {
            here = when (here) {
                is JSONObject -> here.opt(key)
                is JSONArray -> key.toIntOrNull()?.let { here.opt(it) }
                else -> null
            }
        }
        return DataSnapshot(here)
    }
}

class DatabaseError internal constructor(private val cause: Exception) {

    fun toException(): Exception = RuntimeException("Cannot read the database: ${cause.message}", cause)
}
