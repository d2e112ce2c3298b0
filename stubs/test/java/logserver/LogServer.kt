// Stand-in for the log server that LogUploadInfoUtils posts to: a small receiver on loopback that
// keeps the bodies it got. Tests start it in their JVM on the port of the log_server_url setting.
package logserver

import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList

class LogServer(port: Int) : AutoCloseable {
    val received = CopyOnWriteArrayList<String>()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)

    init {
        server.createContext("/") { exchange ->
            received += exchange.requestBody.readBytes().decodeToString()
            exchange.sendResponseHeaders(200, -1)
            exchange.close()
        }
        server.start()
    }

    override fun close() = server.stop(0)
}
