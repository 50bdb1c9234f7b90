// Stand-in for the host's bank connection: sends the packed text by HTTP POST and returns the answer.
package kd.ebg.egf.common.framework.communication;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.exception.EBServiceException;

public class ConnectionFactory {

    private final Map<String, String> httpHeaders = new LinkedHashMap<>();
    private String uri;
    private String charset;
    private int timeOutMinutes;

    public void setUri(String uri) {
        this.uri = uri;
    }

    public void setCharset(String charset) {
        this.charset = charset;
    }

    public void setTimeOut(int timeOutMinutes) {
        this.timeOutMinutes = timeOutMinutes;
    }

    public void setHttpHeader(String name, String value) {
        httpHeaders.put(name, value);
    }

    public String send(String message) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(uri).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(timeOutMinutes * 60000);
            connection.setReadTimeout(timeOutMinutes * 60000);
            httpHeaders.forEach(connection::setRequestProperty);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(message.getBytes(charset));
            }
            try (InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), charset);
            }
        } catch (IOException e) {
            throw new EBServiceException(ResManager.loadKDString("与银行通讯失败：", "ConnectionFactory_0", "ebg-egf-common") + e);
        }
    }
}
