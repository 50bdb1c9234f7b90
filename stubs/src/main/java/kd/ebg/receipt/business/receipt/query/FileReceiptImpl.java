// Stand-in for the host's own receipt file query service, which bank versions list beside their handlers.
package kd.ebg.receipt.business.receipt.query;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.framework.bank.api.IBankService;

public class FileReceiptImpl implements IBankService {

    @Override
    public String getDeveloper() {
        return null;
    }

    @Override
    public String getBizCode() {
        return "FileReceipt";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("回单文件查询。", "FileReceiptImpl_0", "ebg-receipt-business");
    }
}
