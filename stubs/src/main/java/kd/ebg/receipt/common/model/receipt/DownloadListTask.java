// Stand-in for the receipt platform's download task: one account and day of a bank login.
package kd.ebg.receipt.common.model.receipt;

import java.time.LocalDate;

public class DownloadListTask {

    private final long id;
    private final String accNo;
    private final LocalDate transDate;
    private final String bankLoginId;

    public DownloadListTask(long id, String accNo, LocalDate transDate, String bankLoginId) {
        this.id = id;
        this.accNo = accNo;
        this.transDate = transDate;
        this.bankLoginId = bankLoginId;
    }

    public long getId() {
        return id;
    }

    public String getAccNo() {
        return accNo;
    }

    public LocalDate getTransDate() {
        return transDate;
    }

    public String getBankLoginId() {
        return bankLoginId;
    }
}
