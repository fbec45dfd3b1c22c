/* Stand-in for the host framework (not part of the plug-in): makes HTTP POST connections to the front-end
 * host and port of the request context, at the factory's URI, with the factory's headers. */
package kd.ebg.egf.common.framework.communication;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

import kd.ebg.egf.common.context.RequestContext;
import kd.ebg.egf.common.context.RequestContextUtils;

public class ConnectionFactory {

    private String uri = "/";
    private final Map<String, String> httpHeaders = new LinkedHashMap<>(4);

    public void setUri(String uri) {
        this.uri = uri;
    }

    public void setHttpHeader(String name, String value) {
        httpHeaders.put(name, value);
    }

    public IConnection getConnection() {
        RequestContext context = RequestContextUtils.getRequestContext();
        String address = "http://" + context.getFrontHost() + ":" + context.getFrontPort() + uri;
        return new IConnection() {
            private HttpURLConnection http;

            @Override
            public void openConnection() throws IOException {
                http = (HttpURLConnection) new URL(address).openConnection();
                http.setRequestMethod("POST");
                http.setDoOutput(true);
                http.setConnectTimeout(10000);
                http.setReadTimeout(60000);
                http.setRequestProperty("Content-Type", "text/xml;charset=" + RequestContextUtils.getCharset());
                httpHeaders.forEach(http::setRequestProperty);
            }

            @Override
            public OutputStream getOutputStream() throws IOException {
                return http.getOutputStream();
            }

            @Override
            public InputStream getInputStream() throws IOException {
                return http.getInputStream();
            }
        };
    }
}
