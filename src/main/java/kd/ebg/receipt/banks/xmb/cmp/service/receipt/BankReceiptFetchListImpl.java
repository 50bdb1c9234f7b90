/*
 * Builds the list of receipt files for a task in the PROCESSING state. If PDFs for the account and
 * date already exist in the local backup directory, their names are returned at once. Otherwise
 * PreFetchImpl obtains an archive name from the bank. The archive is then downloaded by SFTP or
 * through the bank-login front proxy, depending on the bank login's FTP settings. getDetailList
 * unpacks it, moves the files into the backup directory, and keeps the entries whose path contains
 * the account number. isInsideDir checks both the archive name and every entry name against that
 * directory, and an empty final list raises a ReceiptException.
 */
package kd.ebg.receipt.banks.xmb.cmp.service.receipt;

import com.jcraft.jsch.ChannelSftp;

import java.io.File;
import java.io.IOException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.receipt.banks.xmb.cmp.service.receipt.api.PreFetchImpl;
import kd.ebg.receipt.business.receipt.atom.AbstractBankReceiptHandleImpl;
import kd.ebg.receipt.business.receipt.atom.IBankReceiptHandle;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptRequest;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptResponseEB;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleRequest;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleResponseEB;
import kd.ebg.receipt.business.receipt.entity.TaskStatus;
import kd.ebg.receipt.business.receipt.utils.BankReceiptApiUtil;
import kd.ebg.receipt.common.core.utils.EBGStringUtils;
import kd.ebg.receipt.common.core.utils.ErrorMsgUtil;
import kd.ebg.receipt.common.core.utils.GZFileUtils;
import kd.ebg.receipt.common.framework.context.RequestContextUtils;
import kd.ebg.receipt.common.framework.frame.EBGLogger;
import kd.ebg.receipt.common.framework.receipt.bank.BankFtpProperties;
import kd.ebg.receipt.common.framework.receipt.exception.ReceiptException;
import kd.ebg.receipt.common.framework.receipt.util.EBConfigBuilder;
import kd.ebg.receipt.common.framework.receipt.util.FileStorageUtil;
import kd.ebg.receipt.common.framework.receipt.util.PDFFilter;
import kd.ebg.receipt.common.framework.receipt.util.SFTPUtils;
import kd.ebg.receipt.common.framework.services.receipt.DownloadListDetailService;
import kd.ebg.receipt.common.framework.services.receipt.DownloadTaskService;
import kd.ebg.receipt.common.model.receipt.DownloadListDetail;
import kd.ebg.receipt.common.model.receipt.DownloadListTask;
import kd.ebg.receipt.common.utils.FileCommonUtils;
import kd.ebg.receipt.common.utils.SpringContextUtil;

/**
 * 获取厦门银行现金管理版 回单文件列表
 */
public class BankReceiptFetchListImpl extends AbstractBankReceiptHandleImpl implements IBankReceiptHandle {

    private static EBGLogger logger = EBGLogger.getInstance().getLogger(BankReceiptFetchListImpl.class);
    public DownloadListDetailService downloadListDetailService;
    /**
     * Both service fields are filled by init, which doBiz calls first.
     */
    public DownloadTaskService downloadTaskService;

    @Override
    public void init(BankReceiptHandleRequest bankReceiptHandleRequest) {
        this.downloadListDetailService = SpringContextUtil.getBean(DownloadListDetailService.class);
        this.downloadTaskService = SpringContextUtil.getBean(DownloadTaskService.class);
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
        if (status.intValue() != TaskStatus.PROCESSING.getId()) {
            return false;
        }
        return true;
    }

    @Override
    public BankReceiptHandleResponseEB doBiz(BankReceiptHandleRequest bankReceiptHandleRequest) {
        init(bankReceiptHandleRequest);
        List<DownloadListDetail> result = new ArrayList<>(16);
        long taskId = bankReceiptHandleRequest.getTaskId();
        DownloadListTask downloadListTask = downloadTaskService.findById(taskId);
        // BASIC_ISO_DATE gives yyyyMMdd, so 2024-03-05 becomes "20240305". This string forms part
        // of the backup path.
        String date = downloadListTask.getTransDate().format(DateTimeFormatter.BASIC_ISO_DATE);
        LocalDate transDate = downloadListTask.getTransDate();
        String accNo = downloadListTask.getAccNo();
        // The filter is built from the task's account and date and is used to pick the PDFs
        // already saved for them.
        PDFFilter pdfFilter = new PDFFilter(accNo, transDate);
        // The backup directory is derived from the version ID, account and date. getDetailList
        // derives it again from the same values, so downloaded and unpacked files end up in this
        // same directory.
        String fileBaseDir = FileStorageUtil.getFileBakPathByAccNoAndDate(XmbDcConstants.VERSION_ID, accNo, date);
        File fileBaseDirFile = FileCommonUtils.getFileByPath(fileBaseDir);
        // Cached result: if matching PDFs are already present, their names are returned without
        // contacting the bank. A missing directory or zero matches falls through to a fresh
        // download.
        if (fileBaseDirFile.exists()) {
            File[] pdfFiles = fileBaseDirFile.listFiles(pdfFilter);
            if (pdfFiles != null && pdfFiles.length > 0) {
                for (File file : pdfFiles) {
                    DownloadListDetail downloadListDetail = new DownloadListDetail();
                    downloadListDetail.setFileName(file.getName());
                    result.add(downloadListDetail);
                }
                return BankReceiptHandleResponseEB.success(result);
            }
        }
        PreFetchImpl preFetch = new PreFetchImpl();
        // The pre-fetch request takes its account and date from the handle request, not from the
        // stored task. Its data is read as the name of the archive to download.
        BankReceiptResponseEB bankReceiptResponseEB = preFetch.doBiz(BankReceiptRequest.builder().accNo(bankReceiptHandleRequest.getAccNo())
                .transDate(bankReceiptHandleRequest.getTransDate()).build());
        String orgFileName = (String)bankReceiptResponseEB.getData();
        boolean flag = false;
        logger.info("准备去SFTP下载文件.." + orgFileName);
        // FTP settings are resolved per bank login of the task. They decide both the transfer
        // method and the remote path.
        BankFtpProperties ftpBusinessProperties = EBConfigBuilder.getInstance().buildConfig(BankFtpProperties.class, downloadListTask.getBankLoginId());

        String ftpPath = ftpBusinessProperties.getFtpPath();
        // if sftp.
        if (!isInsideDir(fileBaseDir, orgFileName)) {
            logger.info("文件名不在下载目录内：" + orgFileName);
        } else if (ftpBusinessProperties.getReceiptAchieveWay().equals("sftp")) {
            // An empty remote path is replaced by the root "/".
            flag = ftpDownload(fileBaseDir, orgFileName, EBGStringUtils.isEmpty(ftpPath) ? "/" : ftpPath);
        } else if (ftpBusinessProperties.getReceiptAchieveWay().equals("bank_login")) {
            flag = frontProxyDownload(orgFileName, accNo, transDate);
        }

        if (flag) {
            // 文件下载到.../XMB_CMP/account/date/{file}
            logger.info("下载文件" + orgFileName + "成功..");
            // Only a successful download replaces the empty result with the entries unpacked from
            // the archive.
            result = getDetailList(downloadListTask, orgFileName, fileBaseDir);
        }
        // Reached with an empty list after a failed or skipped download, after an unpack failure,
        // or when no entry path contains the account number.
        if (result.size() == 0) {
            throw new ReceiptException(ResManager.loadKDString("本次任务获取的回单文件列表为空。",
                    "BankReceiptFetchListImpl_0", "ebg-receipt-banks-xmb-cmp", new Object[0]));
        }
        return BankReceiptHandleResponseEB.success(result);
    }

    /**
     * get detail list.
     * @param downloadListTask 下载任务
     * @param orgFileName 下载的tar包文件名
     * @param fileBaseDir tar包所在目录
     * @return 属于本账号的回单明细
     */
    private List<DownloadListDetail> getDetailList(DownloadListTask downloadListTask, String orgFileName, String fileBaseDir) {
        // Stays empty if unpacking fails; the caller then raises its empty-list exception.
        List<DownloadListDetail> result = new ArrayList<>(16);
        String date = downloadListTask.getTransDate().format(DateTimeFormatter.BASIC_ISO_DATE);
        List<String> fileNameFilter;
        // get tar.
        try {
            // A read failure raises its own exception, carrying the cause.
            fileNameFilter = FileCommonUtils.readTarFiles(fileBaseDir + File.separator + orgFileName);
        } catch (Throwable e) {
           logger.info(e.getMessage());
           throw new ReceiptException(String.format(ResManager.loadKDString("读取文件%s失败：%s", "BankReceiptFetchListImpl_6", "ebg-receipt-banks-xmb-cmp", new Object[0]), orgFileName, e.getMessage()), e);
        }
        // An archive with no listed entries is an error, not an empty success.
        if (fileNameFilter.size() == 0) {
            throw new ReceiptException(String.format(ResManager.loadKDString("文件%s不包含pdf格式的回单文件。", "BankReceiptFetchListImpl_5", "ebg-receipt-banks-xmb-cmp", new Object[0]), orgFileName));
        }
        String filePath = fileBaseDir + File.separator + orgFileName;
        // Unpacks into the backup directory itself, so entries in subfolders land under it.
        boolean flag = GZFileUtils.unTarFiles(filePath, fileBaseDir);
        // move file archived.
        if (flag) {
            logger.info("解压完毕...");
            // Collects the names of the entries' parent folders so that those folders can be
            // removed after their files are moved out.
            List<String> unTarDirs = new ArrayList<>(16);
            for (String fileName : fileNameFilter) {
                // Entry names such as "../x.pdf" resolve outside the backup directory; they are
                // skipped and neither moved nor reported.
                if (!isInsideDir(fileBaseDir, fileName)) {
                    logger.info("文件不在解压目录内：{}", fileName);
                    continue;
                }
                File orgFile = FileCommonUtils.getFileByPath(fileBaseDir + File.separator + fileName);
                String dirName = orgFile.getParentFile().getName();
                if (!unTarDirs.contains(dirName)) unTarDirs.add(dirName);
                String destFileName = orgFile.getName();
                // filter company.
                if (fileName.contains(downloadListTask.getAccNo())) {
                    DownloadListDetail downloadListDetail = new DownloadListDetail();
                    downloadListDetail.setFileName(destFileName);
                    // The file link records the archive the file came from, and the same archive
                    // name is stored in the request context.
                    downloadListDetail.setFileLink(orgFileName);
                    // set zip name.
                    RequestContextUtils.setZipName(orgFileName);
                    result.add(downloadListDetail);
                }
                // This resolves to the same directory as fileBaseDir, so each file is moved up
                // from its unpacked subfolder into the backup directory.
                String dirPathToMove = FileStorageUtil.getFileBakPathByAccNoAndDate(XmbDcConstants.VERSION_ID, downloadListTask.getAccNo(), date);
                if (orgFile.exists() && FileCommonUtils.moveFile(orgFile, dirPathToMove, destFileName)) {
                    // The original is deleted only when it sat in a subfolder. A file already at
                    // the top level keeps its path, so deleting it would remove the moved copy.
                    if (!orgFile.getParent().equals(fileBaseDir)) {
                        boolean isDelete = orgFile.delete();
                        logger.info("文件名：{}，是否删除：{}", fileName, isDelete);
                    }
                }
            }
            // delete dir.
            for (String s: unTarDirs) {
                File fileToDelete = FileCommonUtils.getFileByPath(fileBaseDir + File.separator + s);
                // File.delete removes a directory only when it is empty; its boolean result is
                // ignored here.
                fileToDelete.delete();
            }
            // del tar pack.
            {
                File tarFile = FileCommonUtils.getFileByPath(fileBaseDir + File.separator + orgFileName);
                // The archive is removed only after a successful unpack. If unpacking fails, the
                // archive stays on disk.
                tarFile.delete();
            }
            logger.info("删除文件完毕...");
        }
        return result;
    }

    /**
     * Both paths are made canonical, so "." and ".." are resolved and symbolic links followed
     * before comparing. With base /data/a, the name "r.pdf" passes. The name "../b.pdf" becomes
     * /data/b.pdf and fails, and "." equals the base itself and fails. An IOException also counts
     * as outside.
     */
    private static boolean isInsideDir(String baseDir, String name) {
        if (name == null) {
            return false;
        }
        try {
            File base = FileCommonUtils.getFileByPath(baseDir).getCanonicalFile();
            File target = new File(base, name).getCanonicalFile();
            return target.toPath().startsWith(base.toPath()) && !target.equals(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     *
     * @param orgFileName 文件名字
     * @param accNo 银行账号
     * @param transDate 交易日期
     * @return 是否下载成功
     */
    private boolean frontProxyDownload(String orgFileName, String accNo, LocalDate transDate) {
        // Transfer through the front proxy is delegated to BankReceiptApiUtil, built for this
        // account and date; its boolean result becomes the download flag.
        BankReceiptApiUtil bankReceiptApiUtil = new BankReceiptApiUtil(accNo, transDate);
        return bankReceiptApiUtil.downloadReceiptFile(orgFileName);
    }

    private boolean ftpDownload(String fileBaseDir, String orgFileName, String ftpPath) {
        // The channel starts as null. It is replaced only if SFTPUtils reports it aborted, and the
        // null check below turns an unobtained channel into a ReceiptException.
        boolean flag = false;
        ChannelSftp channelSftp = null;
        try {
            // 连接不可用时重新获取。
            if (SFTPUtils.getInstance().isAbort(channelSftp)) {
                channelSftp = SFTPUtils.getInstance().getSftp();
            }
            if (channelSftp == null) throw new ReceiptException(ResManager.loadKDString(
                    "sftp连接失败。", "BankReceiptFetchListImpl_3",
                    "ebg-receipt-banks-xmb-dc", new Object[0]));
            flag = SFTPUtils.getInstance().downloadSingleFile(ftpPath, orgFileName, fileBaseDir, channelSftp);
        } catch (Exception e) {
            String compose = ErrorMsgUtil.getSFTPErrorMSG("", e.getMessage());
            throw new ReceiptException(compose, e);
        } finally {
            // The channel is closed on every path, whether the download succeeds or throws.
            SFTPUtils.getInstance().close(channelSftp);
        }
        return flag;
    }

    @Override
    public String getDeveloper() {
        return null;
    }

    @Override
    public String getBizCode() {
        return "XMB_DC_" + "BankReceiptFetchList";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString(
            "获取厦门银行现金管理版回单文件列表。",
            "BankReceiptFetchListImpl_4", "ebg-receipt-banks-xmb-cmp", new Object[0]);
    }
}
