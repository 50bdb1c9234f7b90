// Stand-in for the receipt platform's error message helper.
package kd.ebg.receipt.common.core.utils;

import kd.bos.dataentity.resource.ResManager;

public class ErrorMsgUtil {

    public static String getSFTPErrorMSG(String fileName, String reason) {
        return String.format(ResManager.loadKDString("SFTP下载文件%s失败：%s", "ErrorMsgUtil_0", "ebg-receipt-common"), fileName, reason);
    }
}
