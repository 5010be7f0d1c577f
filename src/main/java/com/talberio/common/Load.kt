package com.talberio.common

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper

/** Work for a screen, to be run off the main thread once its follow-up is known (then). */
class Load<T>(val context: Context, val work: () -> T)

fun <T> load(context: Context, work: () -> T): Load<T> = Load(context, work)

/**
 * Runs the work on a worker thread and hands its result to done on the main thread, unless the
 * screen has finished by then. Work that fails is printed and done is not called.
 */
infix fun <T> Load<T>.then(done: (T) -> Unit) {
    Thread {
        val result = try {
            work()
        } catch (e: Exception) {
            e.printStackTrace()
            return@Thread
        }
        Handler(Looper.getMainLooper()).post {
            if ((context as? Activity)?.isFinishing != true) done(result)
        }
    }.start()
}
