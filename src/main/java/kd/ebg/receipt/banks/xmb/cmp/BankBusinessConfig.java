/*
 * Supplies the business property settings for the XMB_CMP bank version; it declares no
 * configurable items.
 */
package kd.ebg.receipt.banks.xmb.cmp;

import java.util.List;

import kd.ebg.receipt.common.framework.properties.BankPropertyConfig;
import kd.ebg.receipt.common.framework.properties.PropertyConfigItem;

import org.apache.commons.compress.utils.Lists;

/**
 * 厦门银行直连版业务参数
 *
 */
public class BankBusinessConfig extends BankPropertyConfig {

    @Override
    public String getBankVersionID() {
        return "XMB_CMP";
    }

    @Override
    public List<PropertyConfigItem> getAllPropertyConfigItems() {
        // Returns a new, empty list, so no business parameters can be set for this bank version.
        return Lists.newArrayList();
    }
}
