// Stand-in for the host's detail sequence id creator type.
package kd.ebg.egf.common.framework.bank.api;

public interface IBankDetailSeqIDCreator {
}
