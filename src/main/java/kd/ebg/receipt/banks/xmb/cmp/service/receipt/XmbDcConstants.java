/*
 * Shared constants for the version ID and the file-name field separator.
 */
package kd.ebg.receipt.banks.xmb.cmp.service.receipt;

/**
 * 常量
 *
 */
public interface XmbDcConstants {
    String VERSION_ID = "XMB_CMP";
    String RECEIPTSEPERATOR = "_";
}
