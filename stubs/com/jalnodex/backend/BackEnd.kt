// Stand-in for the SDK's back end, the maker's server, not to be had here: serves SDK_01A01 on loopback.
package com.jalnodex.backend

import com.google.gson.Gson
import com.jalnodex.config.JalnoDexJkid
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.UUID

class BackEnd(port: Int = 0) {
    /** Each device's upload (alias and tokens), under its aliasID. */
    val devices = java.util.concurrent.ConcurrentHashMap<String, Map<*, *>>()
    private val server = HttpServer.create(InetSocketAddress("localhost", port), 0)
    val port get() = server.address.port

    init {
        server.createContext("/" + JalnoDexJkid.SDK_01A01) {
            val upload = Gson().fromJson(it.requestBody.reader().readText(), Map::class.java)
            val aliasID = upload["aliasID"] as String? ?: UUID.randomUUID().toString()
            if (upload["alias"] == null) devices.remove(aliasID) else devices[aliasID] = upload
            val body = (if (devices.containsKey(aliasID)) """[{"aliasID":"$aliasID"}]""" else "[]").toByteArray()
            it.sendResponseHeaders(200, body.size.toLong())
            it.responseBody.use { out -> out.write(body) }
        }
        server.start()
    }

    fun stop() = server.stop(0)
}
