/*
 * Builds the request that asks the bank for a receipt file name for one account and one day, and
 * reads the name from the reply. pack puts the download type, an empty file name, the account
 * number and the transaction date (as both start and end date) into a body, which PackHelper wraps
 * with this business code and a new sequence number. parse has ParserHelper check the reply header
 * first, then returns the body's file_name as the success payload. configFactory adds a
 * form-urlencoded Content-Type on top of the parent's connection settings.
 */
package kd.ebg.receipt.banks.xmb.cmp.service.receipt.api;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.egf.common.utils.LocalDateUtil;
import kd.ebg.egf.common.utils.Sequence;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;
import kd.ebg.receipt.banks.xmb.cmp.service.receipt.TConstants;
import kd.ebg.receipt.banks.xmb.cmp.service.receipt.helper.PackHelper;
import kd.ebg.receipt.banks.xmb.cmp.service.receipt.helper.ParserHelper;
import kd.ebg.receipt.business.receipt.atom.AbstractBankReceiptImpl;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptRequest;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptResponseEB;

import org.jdom2.Element;

public class PreFetchImpl extends AbstractBankReceiptImpl {


    @Override
    public String getDeveloper() {
        return "dev";
    }

    @Override
    public String getBizCode() {
        return TConstants.TR_CODE_RECEIPT_PREREQUEST;
    }

    @Override
    public String getBizDesc() {
        return null;
    }

    @Override
    public String pack(BankReceiptRequest bankReceiptRequest) {
        Element body = JDomUtils.createRoot("body");
        JDomUtils.addChild(body, "downType", "2");
        // Sent as an empty element, since the name is what the reply supplies.
        JDomUtils.addChild(body, "fileName");
        JDomUtils.addChild(body, "acctNo", bankReceiptRequest.getAccNo());
        //开始时间
        JDomUtils.addChild(body, "startDate",
                LocalDateUtil.formatDate(bankReceiptRequest.getTransDate()));
        //结束时间
        JDomUtils.addChild(body, "endDate",
                LocalDateUtil.formatDate(bankReceiptRequest.getTransDate()));
        // PackHelper adds the head and the framing; the sequence number becomes req_no.
        return PackHelper.getPackMessage(getBizCode(), Sequence.genSequence(), body);
    }

    @Override
    public BankReceiptResponseEB parse(BankReceiptRequest bankReceiptRequest, String res) {
        // Throws unless the header's combined code matches the success constant, so the body is
        // read only from a successful reply; the reply string is parsed again for the body.
        ParserHelper.judgeHeadMessage(res);
        Element body = ParserHelper.getBodyMessage(res);
        // The reply uses the tag file_name, not the request's fileName.
        String file_name = body.getChildTextTrim("file_name");
        // An empty name is treated as a failed download even though the header reported success.
        if (StringUtils.isEmpty(file_name)) {
            throw EBExceiptionUtil.serviceException(ResManager.loadKDString("回单文件下载失败", "PreFetchImpl_0", "ebg-receipt-banks-xmb-cmp"));
        }
        return BankReceiptResponseEB.success(file_name);
    }

    @Override
    public void configFactory(ConnectionFactory factory) {
        // The parent runs first so its settings stay, and this header is added after them.
        super.configFactory(factory);
        factory.setHttpHeader("Content-Type", "application/x-www-form-urlencoded");
    }
}
