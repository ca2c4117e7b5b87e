/*
 * Wraps one private SharedPreferences file named by SETTINGS_WT in static helpers that read,
 * write, remove and watch keys. The file is opened on the first call and cached in sSP, so the
 * Context passed then is the one used, and every later call reuses that instance. Each write opens
 * a fresh editor and calls apply, so readers see the value at once while the disk write runs in
 * the background.
 */
package com.zenderix.webtranslate.utils

import android.content.Context
import android.content.SharedPreferences

/**
 * The private constructor and the throwing init block mean no instance can be made, so all use
 * goes through the companion.
 */
class SPUtil private constructor() {
    init {
        throw UnsupportedOperationException("SaveAgentInfo cannot be instantiated !")
    }


    companion object {

        private var sSP: SharedPreferences? = null
        /**
         * getEditor hands out this cached editor. It is separate from the editors the put methods
         * open, so edits made on it stay pending until the caller applies or commits them.
         */
        private var sEditor: SharedPreferences.Editor? = null
        val SETTINGS_WT = "SETTINGS_WT"

        /**
         * The file is opened only while sSP is null, so on later calls the context argument is
         * ignored.
         */
        private fun getInstance(context: Context): SharedPreferences? {
            if (sSP == null) {
                sSP = context.getSharedPreferences(SETTINGS_WT, Context.MODE_PRIVATE)
            }
            return sSP
        }

        /**
         * 清除所有数据
         */
        fun clear(context: Context, key: String) {
            sSP = SPUtil.getInstance(context)
            // Clears every entry in the file; the key argument is not read.
            sSP!!.edit().clear().apply()
        }

        /**
         * 是否包含某个键
         */
        fun contains(context: Context, key: String): Boolean {
            sSP = SPUtil.getInstance(context)
            return sSP!!.contains(key)
        }


        /**
         * 返回getBoolean
         *
         * @param key 键
         * @param defValue 默认值
         * @return Boolean 返回Boolean
         */
        fun getBoolean(context: Context, key: String, defValue: Boolean): Boolean {
            sSP = SPUtil.getInstance(context)
            // defValue is returned only when the key is absent from the file.
            return sSP!!.getBoolean(key, defValue)
        }

        /**
         * 返回getEditor
         */
        fun getEditor(context: Context): SharedPreferences.Editor? {
            if (sEditor == null) {
                sEditor = SPUtil.getInstance(context)!!.edit()
            }
            return sEditor
        }

        /**
         * 返回getInt
         *
         * @param key 键
         * @param defValue 默认值
         * @return int 返回int
         */
        fun getInt(context: Context, key: String, defValue: Int): Int {
            sSP = SPUtil.getInstance(context)
            return sSP!!.getInt(key, defValue)
        }

        /**
         * 返回getString
         *
         * @param key 键
         * @param defValue 默认值
         * @return String 返回String
         */
        fun getString(context: Context, key: String, defValue: String): String? {
            sSP = SPUtil.getInstance(context)
            return sSP!!.getString(key, defValue)
        }

        /**
         * 保存一个boolean类型值
         */
        fun putBoolean(context: Context, key: String, value: Boolean) {
            sSP = SPUtil.getInstance(context)
            sSP!!.edit().putBoolean(key, value).apply()
        }


        /**
         * 保存一个int类型值
         */
        fun putInt(context: Context, key: String, value: Int) {
            sSP = SPUtil.getInstance(context)
            sSP!!.edit().putInt(key, value).apply()
        }

        /**
         * 保存一个String类型值
         */
        fun putString(context: Context, key: String, value: String) {
            sSP = SPUtil.getInstance(context)
            sSP!!.edit().putString(key, value).apply()
        }

        /**
         * 注册一个监听
         */
        fun registerOnSharedPreferenceChangeListener(context: Context, listener: SharedPreferences.OnSharedPreferenceChangeListener?) {
            // A null listener is skipped rather than passed to the preferences.
            if (listener != null) {
                sSP = SPUtil.getInstance(context)
                sSP!!.registerOnSharedPreferenceChangeListener(listener)
            }
        }

        /**
         * 移除某个键
         */
        fun remove(context: Context, key: String) {
            sSP = SPUtil.getInstance(context)
            sSP!!.edit().remove(key).apply()
        }

        /**
         * 注销一个监听
         */
        fun unregisterOnSharedPreferenceChangeListener(context: Context, listener: SharedPreferences.OnSharedPreferenceChangeListener?) {
            if (listener != null) {
                sSP = SPUtil.getInstance(context)
                sSP!!.unregisterOnSharedPreferenceChangeListener(listener)
            }
        }
    }
}
