package com.fenralia.app.appfactory.activity.home

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.fenralia.app.assembly.broadcast.NetStatusBroadcast
import com.fenralia.app.reslib.broadcast.GeneralBroadcast

/**
 * Lets the home hear the app's general broadcast and the network's changes while it lives.
 */
fun initSomething(home: HomeActivityBase) {
    val general = GeneralBroadcast.register(home, home)
    val net = NetStatusBroadcast.register(home, home)
    home.lifecycle.addObserver(LifecycleEventObserver { _, event ->
        if (event == Lifecycle.Event.ON_DESTROY) {
            home.unregisterReceiver(general)
            home.unregisterReceiver(net)
        }
    })
}
