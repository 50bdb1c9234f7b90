/*
 * Wraps a request body in the bank's message frame: an ap root holding a head built here and the
 * given body. The head carries the transaction code, request number, date, time, fixed channel and
 * sign values, and a file flag. The XML is written in the request charset, its first line is
 * removed and "00" is put in front, which ParserHelper.substrResMessage strips from replies.
 */
package kd.ebg.receipt.banks.xmb.cmp.service.receipt.helper;

import java.time.LocalDate;
import java.time.LocalDateTime;

import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBServiceException;
import kd.ebg.egf.common.utils.LocalDateUtil;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;
import kd.ebg.receipt.banks.xmb.cmp.service.receipt.TConstants;

import org.jdom2.Element;

public class PackHelper {


    public static String getPackMessage(String trCode, String reqNo, Element body) throws EBServiceException {

        Element ap = JDomUtils.createRoot("ap");
        Element head = JDomUtils.createRoot("head");

        JDomUtils.addChild(head, "tr_code", trCode);
        JDomUtils.addChild(head, "req_no", reqNo);
        // A non-empty testEnvTime bank parameter replaces today's yyyyMMdd date in tr_acdt; the
        // time in tr_time is always the current HHmmss.
        String testTime = RequestContextUtils.getParameter().getBankParameter("testEnvTime");
        JDomUtils.addChild(head, "tr_acdt", !StringUtils.isEmpty(testTime) ? testTime :
                LocalDateUtil.formatDate(LocalDate.now(), "yyyyMMdd"));
        JDomUtils.addChild(head, "tr_time", LocalDateUtil.formatLocalDateTime(LocalDateTime.now(), "HHmmss"));
        JDomUtils.addChild(head, "channel", "5");
        JDomUtils.addChild(head, "sign", "0");
        String file_flag = "0";
        // Only the salary transaction code sets file_flag to 1; every other code, including the
        // receipt codes, sends 0.
        if(TConstants.TR_CODE_SALARY.equals(trCode)){
            file_flag = "1";
        }
        JDomUtils.addChild(head, "file_flag", file_flag);
        JDomUtils.addChild(ap, head);
        JDomUtils.addChild(ap, body);
        String result = JDomUtils.root2String(ap, RequestContextUtils.getCharset());
        // drop the XML declaration line and prefix the two-character length marker
        result = result.replace(result.split("\r\n")[0] + "\r\n", "");
        result = "00" + result;
        return result;
    }


}
