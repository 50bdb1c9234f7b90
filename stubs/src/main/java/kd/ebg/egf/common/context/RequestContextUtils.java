// Stand-in for the host's request context: the bank logins' settings, the current login and its bank version.
package kd.ebg.egf.common.context;

import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

public class RequestContextUtils {

    private static final Map<String, Parameter> BANK_LOGINS = new ConcurrentHashMap<>();
    private static volatile String bankLoginId;
    private static volatile String bankVersionID;
    private static volatile String charset;
    private static volatile int timeOut;

    /** Records a bank login's settings and makes it the current one. */
    public static void setBankLogin(String id, Properties settings) {
        BANK_LOGINS.put(id, new Parameter(settings));
        bankLoginId = id;
    }

    public static Parameter getParameter() {
        return getParameter(bankLoginId);
    }

    public static Parameter getParameter(String id) {
        return BANK_LOGINS.get(id);
    }

    public static String getBankVersionID() {
        return bankVersionID;
    }

    public static void setBankVersionID(String bankVersionID) {
        RequestContextUtils.bankVersionID = bankVersionID;
    }

    public static String getCharset() {
        return charset;
    }

    public static void setCharset(String charset) {
        RequestContextUtils.charset = charset;
    }

    public static int getTimeOut() {
        return timeOut;
    }

    public static void setTimeOut(int timeOut) {
        RequestContextUtils.timeOut = timeOut;
    }

    public static class Parameter {

        private final Properties settings;

        Parameter(Properties settings) {
            this.settings = settings;
        }

        public String getBankParameter(String name) {
            return settings.getProperty(name);
        }
    }
}
