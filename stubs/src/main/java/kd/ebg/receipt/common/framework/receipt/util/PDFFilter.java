// Stand-in for the receipt platform's filter of one account's PDF receipts of one day.
package kd.ebg.receipt.common.framework.receipt.util;

import java.io.File;
import java.io.FileFilter;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

public class PDFFilter implements FileFilter {

    private final String accNo;
    private final String date;

    public PDFFilter(String accNo, LocalDate transDate) {
        this.accNo = accNo;
        this.date = transDate.format(DateTimeFormatter.BASIC_ISO_DATE);
    }

    @Override
    public boolean accept(File file) {
        String name = file.getName();
        return file.isFile() && name.toLowerCase().endsWith(".pdf") && name.contains(accNo) && name.contains(date);
    }
}
