// Stand-in for the backend server: keeps businesses and the devices approved per business.
package com.alviria.stubs

import com.alviria.data.model.*
import com.google.gson.Gson
import com.sun.net.httpserver.*
import java.net.InetSocketAddress

class StubBackend(port: Int, businesses: List<SelectedBusiness>, approved: Map<String, Set<String>>) {
    val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)

    init {
        server.createContext("/businesses") { it.reply(200, businesses) }
        server.createContext("/devices") { exchange ->
            val device = Gson().fromJson(exchange.requestBody.reader(), Map::class.java)
            val id = device["business_id"]
            if (businesses.none { it.id == id }) return@createContext exchange.reply(404, "Unknown business $id")
            exchange.reply(200, DeviceRegistration(if (device["device_id"] in approved[id].orEmpty()) "approved" else "pending"))
        }
    }

    private fun HttpExchange.reply(code: Int, body: Any) {
        sendResponseHeaders(code, 0)
        responseBody.use { it.write(Gson().toJson(body).toByteArray()) }
    }
}
