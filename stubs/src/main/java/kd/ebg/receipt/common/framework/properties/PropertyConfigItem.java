// Stand-in for the receipt platform's business setting item type.
package kd.ebg.receipt.common.framework.properties;

public class PropertyConfigItem {
}
