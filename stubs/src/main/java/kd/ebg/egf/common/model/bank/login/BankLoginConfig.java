// Stand-in for the host's bank login configuration item type.
package kd.ebg.egf.common.model.bank.login;

public class BankLoginConfig {
}
