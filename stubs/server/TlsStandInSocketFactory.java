// Stand-in for TLS, for tests and the local start: AQuery fetches the QR charts over https, and the
// replacement back end that answers them here speaks plain HTTP. stubs/hosts points the chart host
// at this machine; this factory connects there on the back end's port, unencrypted.
package server;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/** AQuery's https socket factory (AjaxCallback.setSSF): a plain socket to the back end's port on the named host. */
public final class TlsStandInSocketFactory implements SocketFactory {
    private final int serverPort;

    public TlsStandInSocketFactory(int serverPort) {
        this.serverPort = serverPort;
    }

    @Override
    public Socket createSocket() {
        return new Socket();
    }

    @Override
    public Socket connectSocket(Socket socket, String host, int port, InetAddress localAddress, int localPort,
            HttpParams params) throws IOException {
        Socket s = socket != null ? socket : createSocket();
        // Unlike Apache's SSLSocketFactory, this ignores the requested port and local address, and
        // makes no TLS handshake or hostname check.
        s.connect(new InetSocketAddress(host, serverPort), HttpConnectionParams.getConnectionTimeout(params));
        return s;
    }

    @Override
    public boolean isSecure(Socket socket) {
        return false;
    }
}
