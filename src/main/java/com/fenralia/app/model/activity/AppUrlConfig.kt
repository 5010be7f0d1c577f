/*
 * Data class holding five mutable tenant connection settings.
 */
package com.fenralia.app.model.activity

data class AppUrlConfig(var appid:String,var tenantId:String,var host:String, var apiVersion:String,var sign:String){

}
