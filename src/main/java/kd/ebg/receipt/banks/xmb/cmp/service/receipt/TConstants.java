/*
 * Holds string codes for bank transactions and a currency code table, kept as public static fields
 * for shared access.
 */
package kd.ebg.receipt.banks.xmb.cmp.service.receipt;

import java.util.HashMap;
import java.util.Map;

/**
 * Every member is static; the class keeps no instance state.
 */
public class TConstants {

    //交易结果状态   0_0000 代表成功；  1_nnnn  代表失败；   2_nnnn代表异常；
    public static final String RET_CODE_SUCCESS = "0_0000";

    //直接支付
    public static final String TFRTYPE_CODE_DIRECT = "1";
    //即时到账
    public static final String URGENT_CODE_REALTIME = "1";
    //行内转账
    public static final String BANKFLAG_CODE_SELF = "1";
    //真
    public static final String BOOLEAN_CODE_TRUE = "1";


    //银行交易码 tr_code
    public static final String TR_CODE_BALANCE =
            "01603020101A0008";    //银企对账
    /**
     * The transaction codes are fixed 16-character strings, one per bank operation named in their
     * trailing comments.
     */
    public static final String TR_CODE_DETAIL =
            "01603020101A0007";    //交易明细
    public static final String TR_CODE_INTRAPAY =
            "01603020104B0210";    //行内转账
    public static final String TR_CODE_INTERPAY =
            "01603020104B0211";    //大小额支付
    public static final String TR_CODE_PAYQUERY =
            "01603020104A0239";    //转账结果查询
    public static final String TR_CODE_ALLOCATION =
            "01603040204B3001";    //内部调拨
    public static final String TR_CODE_SALARY =
            "01603020104B0214";    //工资发放
    public static final String TR_CODE_SALARYQUERY =
            "01603020104A0217";    //工资发放明细查询
    /**
     * This code names the receipt-information request.
     */
    public static final String TR_CODE_RECEIPT_PREREQUEST =
            "01603020101A0019";    //回单信息获取

    //币种类型
    public static final Map<String, String> currencyMap = new HashMap<>();
    static {
        currencyMap.put("BB01", "01"); //人民币
        currencyMap.put("BB02", "14"); //新加坡币
        currencyMap.put("BB03", "13"); //港币
        currencyMap.put("BB04", "38"); //欧元
        currencyMap.put("BB05", "27"); //日元
        currencyMap.put("BB06", "15"); //英镑
        currencyMap.put("BB07", "28"); //美元
        currencyMap.put("BB08", "29"); //瑞士法郎
    }

}
