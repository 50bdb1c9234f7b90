/*
 * Handles receipt tasks in the DOWNLOADING state. It does no transfer of its own: it returns the
 * DownloadListDetail rows already stored under the task's ID. Those rows are expected to come from
 * an earlier step, such as the fetch-list handler. match decides whether this handler applies, and
 * doBiz resolves its Spring services through init before reading them.
 */
package kd.ebg.receipt.banks.xmb.cmp.service.receipt;

import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.receipt.business.receipt.atom.AbstractBankReceiptHandleImpl;
import kd.ebg.receipt.business.receipt.atom.IBankReceiptHandle;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleRequest;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleResponseEB;
import kd.ebg.receipt.business.receipt.entity.TaskStatus;
import kd.ebg.receipt.common.framework.frame.EBGLogger;
import kd.ebg.receipt.common.framework.services.receipt.DownloadListDetailService;
import kd.ebg.receipt.common.framework.services.receipt.EBCReceiptInfoJsonService;
import kd.ebg.receipt.common.model.receipt.DownloadListDetail;
import kd.ebg.receipt.common.utils.SpringContextUtil;

/**
 * 厦门银行回单文件下载
 */
public class BankReceiptDownloadImpl extends AbstractBankReceiptHandleImpl implements IBankReceiptHandle {

    private static EBGLogger logger = EBGLogger.getInstance().getLogger(BankReceiptDownloadImpl.class);
    /**
     * Both service fields stay null until init runs. doBiz calls init itself, so the fields are
     * never read before they are set.
     */
    public DownloadListDetailService downloadListDetailService;
    public EBCReceiptInfoJsonService receiptInfoJsonService;

    @Override
    public void init(BankReceiptHandleRequest bankReceiptHandleRequest) {
        this.downloadListDetailService = SpringContextUtil.getBean(DownloadListDetailService.class);
        this.receiptInfoJsonService = SpringContextUtil.getBean(EBCReceiptInfoJsonService.class);
    }

    @Override
    public boolean match(BankReceiptHandleRequest bankReceiptHandleRequest) {
        if (bankReceiptHandleRequest == null) {
            return false;
        }
        Integer status = bankReceiptHandleRequest.getTaskStatus();
        if (status == null) {
            return false;
        }
        if (status.intValue() != TaskStatus.DOWNLOADING.getId()) {
            return false;
        }
        return true;
    }

    @Override
    public BankReceiptHandleResponseEB doBiz(BankReceiptHandleRequest bankReceiptHandleRequest) {
        init(bankReceiptHandleRequest);
        long taskId = bankReceiptHandleRequest.getTaskId();
        // Details are looked up by the task ID used as the reference ID. An empty list is still
        // returned as a success.
        List<DownloadListDetail> downloadListDetails = downloadListDetailService.selectByRefId(taskId);
        return BankReceiptHandleResponseEB.success(downloadListDetails);
    }

    @Override
    public String getDeveloper() {
        return null;
    }

    @Override
    public String getBizCode() {
        // The code is built from the XMB_DC_ prefix, giving "XMB_DC_BankReceiptDownload".
        return "XMB_DC_" + "BankReceiptDownload";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString(
            "厦门银行直连版回单文件下载。",
            "BankReceiptDownloadImpl_0", "ebg-receipt-banks-xmb-cmp", new Object[0]);
    }
}
