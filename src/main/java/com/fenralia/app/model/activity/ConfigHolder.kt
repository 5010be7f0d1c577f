package com.fenralia.app.model.activity

/**
 * The tenant's settings (app id, tenant id, API host, request key); an empty one leaves the xml
 * value in force.
 */
object ConfigHolder {
    var appId = ""
    var tenantId = ""
    var host = ""
    var sign = ""
}
