/*
 * Stand-in for the Crashlytics kit, which no registry here serves: plain, it reports nothing.
 */
package com.crashlytics.android

class Crashlytics
