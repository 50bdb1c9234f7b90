/*
 * Reads the bank's replies: each call strips the two leading characters, parses the rest as XML in
 * the request charset and takes the head or body child of the root. judgeHeadMessage turns the
 * head into a BankResponse through buildHeadMessage and throws when its code is not the success
 * constant. Every method works from the raw string, so each call parses the whole reply again.
 */
package kd.ebg.receipt.banks.xmb.cmp.service.receipt.helper;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBServiceException;
import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;
import kd.ebg.receipt.banks.xmb.cmp.service.receipt.TConstants;

import org.jdom2.Element;

public class ParserHelper {

    public static Element getHeadMessage(String rspStr) throws EBServiceException {

        rspStr = substrResMessage(rspStr);
        Element ap = JDomUtils.string2Root(rspStr, RequestContextUtils.getCharset());
        // JDOM's getChild returns null when the root has no head element.
        return ap.getChild("head");
    }


    public static Element getBodyMessage(String rspStr) throws EBServiceException {

        rspStr = substrResMessage(rspStr);
        Element ap = JDomUtils.string2Root(rspStr, RequestContextUtils.getCharset());
        return ap.getChild("body");
    }


    public static void judgeHeadMessage(String rspStr) throws EBServiceException {

        BankResponse result = buildHeadMessage(rspStr);
        // The code compared is succ_flag and ret_code joined by an underscore, so succ_flag X with
        // ret_code 123 gives X_123.
        if (!TConstants.RET_CODE_SUCCESS.equals(result.getResponseCode())) {
            // The thrown message includes ret_info, plus ext_info when that is present.
            throw new EBServiceException(String.format(ResManager.loadKDString("接口响应失败:%s", "ParserHelper_6",
                    "ebg-receipt-banks-xmb-cmp", new Object[0]), result.getResponseMessage()));
        }

    }

    public static BankResponse buildHeadMessage(String rspStr) throws EBServiceException {
        Element head = getHeadMessage(rspStr);
        BankResponse response = new BankResponse();
        String succFlag = head.getChildTextTrim("succ_flag");
        String retCode = head.getChildTextTrim("ret_code");
        String retInfo = head.getChildTextTrim("ret_info");
        String extInfo = head.getChildTextTrim("ext_info");

        // When ext_info is non-empty it is appended after an underscore, so ret_info A and
        // ext_info B give the message A_B.
        String responseMessage = retInfo;
        if(!StringUtils.isEmpty(extInfo)){
            responseMessage = responseMessage + "_" + extInfo;
        }
        response.setResponseCode(succFlag+"_"+retCode);
        response.setResponseMessage(responseMessage);
        return response;
    }

    /**
     * Removes the two-character prefix that PackHelper also writes, so "00<ap>…" becomes "<ap>…".
     * Empty input and input shorter than two characters each raise a service exception; input of
     * exactly two characters yields an empty string for the parser.
     */
    public static String substrResMessage(String resMessage) {
        if (StringUtils.isEmpty(resMessage)) {
            throw new EBServiceException(ResManager.loadKDString("返回响应为空", "ParserHelper_4", "ebg-receipt-banks-xmb-cmp", new Object[0]));
        }
        if (resMessage.length() < 2) {
            throw new EBServiceException(ResManager.loadKDString("返回响应报文小于2位。", "ParserHelper_5", "ebg-receipt-banks-xmb-cmp", new Object[0]));
        }
        return resMessage.substring(2);
    }
}
