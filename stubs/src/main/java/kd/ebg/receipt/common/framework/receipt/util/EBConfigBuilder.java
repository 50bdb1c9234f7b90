// Stand-in for the receipt platform's settings builder: a settings class made from a bank login's settings.
package kd.ebg.receipt.common.framework.receipt.util;

import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.context.RequestContextUtils.Parameter;
import kd.ebg.receipt.common.framework.receipt.exception.ReceiptException;

public class EBConfigBuilder {

    private static final EBConfigBuilder INSTANCE = new EBConfigBuilder();

    public static EBConfigBuilder getInstance() {
        return INSTANCE;
    }

    public <T> T buildConfig(Class<T> cls, String bankLoginId) {
        try {
            return cls.getConstructor(Parameter.class).newInstance(RequestContextUtils.getParameter(bankLoginId));
        } catch (ReflectiveOperationException e) {
            throw new ReceiptException(e.toString(), e);
        }
    }
}
