// Stand-in for the receipt platform's SFTP settings of a bank login.
package kd.ebg.receipt.common.framework.receipt.bank;

import kd.ebg.egf.common.context.RequestContextUtils.Parameter;

public class BankFtpProperties {

    private final Parameter parameter;

    public BankFtpProperties(Parameter parameter) {
        this.parameter = parameter;
    }

    public String getFtpPath() {
        return parameter.getBankParameter("ftpPath");
    }

    /** "sftp" or "bank_login" (through the front proxy). */
    public String getReceiptAchieveWay() {
        return parameter.getBankParameter("receiptAchieveWay");
    }

    public String getHost() {
        return parameter.getBankParameter("sftpHost");
    }

    public int getPort() {
        return Integer.parseInt(parameter.getBankParameter("sftpPort"));
    }

    public String getUser() {
        return parameter.getBankParameter("sftpUser");
    }

    public String getPassword() {
        return parameter.getBankParameter("sftpPassword");
    }
}
