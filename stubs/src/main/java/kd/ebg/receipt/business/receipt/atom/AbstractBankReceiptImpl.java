// Stand-in for the host's bank call: pack, set up the connection from the current bank login, send, parse.
package kd.ebg.receipt.business.receipt.atom;

import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.framework.bank.api.IBankService;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptRequest;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptResponseEB;

public abstract class AbstractBankReceiptImpl implements IBankService {

    public abstract String pack(BankReceiptRequest request);

    public abstract BankReceiptResponseEB parse(BankReceiptRequest request, String response);

    public void configFactory(ConnectionFactory factory) {
        factory.setUri(RequestContextUtils.getParameter().getBankParameter("bankUrl"));
        factory.setCharset(RequestContextUtils.getCharset());
        factory.setTimeOut(RequestContextUtils.getTimeOut());
    }

    public BankReceiptResponseEB doBiz(BankReceiptRequest request) {
        String message = pack(request);
        ConnectionFactory factory = new ConnectionFactory();
        configFactory(factory);
        return parse(request, factory.send(message));
    }
}
