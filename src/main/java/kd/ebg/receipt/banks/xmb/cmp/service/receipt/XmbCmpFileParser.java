/*
 * Reads receipt fields out of a file name that AbstractFileParser splits on "_". Positions 0, 2,
 * 3, 4 and 5 supply the account, date, receipt number, debit/credit flag and amount, and position
 * 1 is not read.
 */
package kd.ebg.receipt.banks.xmb.cmp.service.receipt;

import java.math.BigDecimal;
import java.time.LocalDate;

import kd.ebg.egf.common.utils.LocalDateUtil;
import kd.ebg.receipt.common.framework.receipt.parse.impl.AbstractFileParser;

/**
 * 厦门银行专用回单文件解析
 * 文件名按分隔符拆分后：0账号，2日期，3回单号，4借贷标志，5金额
 *
 */
public class XmbCmpFileParser extends AbstractFileParser {

    @Override
    public String getAccNo() {
        return getParsedString(0);
    }

    @Override
    public LocalDate getDate() {
        return LocalDateUtil.parserDate(getParsedString(2));
    }

    @Override
    public String getReceiptNo() {
        return getParsedString(3);
    }

    @Override
    public String getAmount() {
        try {
            // setScale(2) without a rounding mode accepts "100" as "100.00" and "12.3" as "12.30".
            // For "12.345" it throws ArithmeticException because rounding would be needed. That
            // error, a non-numeric field or a missing position all return the marker "e".
            BigDecimal bigDecimal = new BigDecimal(getParsedString(5)).setScale(2);
            return bigDecimal.toPlainString();
        } catch (Throwable e) {
            return "e";
        }
    }

    @Override
    public String getCdFlag() {
        return getParsedString(4);
    }

    @Override
    public String getFileSplit() {
        // Must stay in line with the separator used in the bank's file names, or every positional
        // lookup shifts.
        return XmbDcConstants.RECEIPTSEPERATOR;
    }

    @Override
    public String getBankVersion() {
        return XmbDcConstants.VERSION_ID;
    }
}
