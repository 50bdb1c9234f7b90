// Stand-in for the receipt platform's file name parser: fields of the name without its extension.
package kd.ebg.receipt.common.framework.receipt.parse.impl;

import java.time.LocalDate;
import java.util.regex.Pattern;

public abstract class AbstractFileParser {

    private String fileName;

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getParsedString(int index) {
        int dot = fileName.lastIndexOf('.');
        String name = dot < 0 ? fileName : fileName.substring(0, dot);
        return name.split(Pattern.quote(getFileSplit()))[index];
    }

    public abstract String getAccNo();

    public abstract LocalDate getDate();

    public abstract String getReceiptNo();

    public abstract String getAmount();

    public abstract String getCdFlag();

    public abstract String getFileSplit();

    public abstract String getBankVersion();
}
