// Stand-in for the receipt platform's business settings of a bank version.
package kd.ebg.receipt.common.framework.properties;

import java.util.List;

public abstract class BankPropertyConfig {

    public abstract String getBankVersionID();

    public abstract List<PropertyConfigItem> getAllPropertyConfigItems();
}
