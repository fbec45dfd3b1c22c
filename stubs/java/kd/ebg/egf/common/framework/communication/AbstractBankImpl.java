/* Stand-in for the host framework (not part of the plug-in): what every host implementation class shares:
 * the connection steps and the default doBiz, pack -> connect -> send -> recv -> parse. */
package kd.ebg.egf.common.framework.communication;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBServiceException;
import kd.ebg.egf.common.framework.communication.util.IOUtils;

public abstract class AbstractBankImpl<Q, R> {

    public abstract String pack(Q request);

    public abstract R parse(Q request, String response);

    public abstract String getDeveloper();

    public abstract String getBizCode();

    public abstract String getBizDesc();

    /** The implementation's hook to set the URI and headers. */
    public void configFactory(ConnectionFactory factory) {
    }

    public R doBiz(Q request) {
        String rqstStr = pack(request);
        IConnection conn = getConnection(getConnectionFactory());
        openConnection(conn);
        try (OutputStream os = getOutputStream(conn)) {
            send(os, rqstStr);
            try (InputStream is = getInputStream(conn)) {
                return parse(request, recv(is));
            }
        } catch (IOException e) {
            throw new EBServiceException(e);
        }
    }

    public ConnectionFactory getConnectionFactory() {
        ConnectionFactory factory = new ConnectionFactory();
        configFactory(factory);
        return factory;
    }

    public IConnection getConnection(ConnectionFactory factory) {
        return factory.getConnection();
    }

    public void openConnection(IConnection conn) {
        try {
            conn.openConnection();
        } catch (IOException e) {
            throw new EBServiceException(e);
        }
    }

    public OutputStream getOutputStream(IConnection conn) throws IOException {
        return conn.getOutputStream();
    }

    public InputStream getInputStream(IConnection conn) throws IOException {
        return conn.getInputStream();
    }

    public void send(OutputStream os, String message) throws IOException {
        os.write(message.getBytes(RequestContextUtils.getCharset()));
        os.flush();
    }

    public String recv(InputStream is) throws IOException {
        return IOUtils.readFully(is, RequestContextUtils.getCharset());
    }

    public void closeOutputStreamQuietly(OutputStream os) {
        try {
            os.close();
        } catch (IOException e) {
            // closing quietly
        }
    }

    public void closeInputStreamQuietly(InputStream is) {
        try {
            is.close();
        } catch (IOException e) {
            // closing quietly
        }
    }
}
