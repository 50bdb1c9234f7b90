// Stand-in for the host's front proxy client: fetches a bank file into the storage folder of the version, account and day.
package kd.ebg.receipt.business.receipt.utils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.receipt.common.framework.receipt.exception.ReceiptException;
import kd.ebg.receipt.common.framework.receipt.util.FileStorageUtil;

public class BankReceiptApiUtil {

    private final String accNo;
    private final LocalDate transDate;

    public BankReceiptApiUtil(String accNo, LocalDate transDate) {
        this.accNo = accNo;
        this.transDate = transDate;
    }

    public boolean downloadReceiptFile(String fileName) {
        Path dir = Paths.get(FileStorageUtil.getFileBakPathByAccNoAndDate(RequestContextUtils.getBankVersionID(),
                accNo, transDate.format(DateTimeFormatter.BASIC_ISO_DATE)));
        URI proxy = URI.create(RequestContextUtils.getParameter().getBankParameter("frontProxyUrl"));
        try (InputStream in = proxy.resolve(fileName).toURL().openStream()) {
            Files.createDirectories(dir);
            Files.copy(in, dir.resolve(fileName), StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (IOException e) {
            throw new ReceiptException(ResManager.loadKDString("前置代理下载文件失败：", "BankReceiptApiUtil_0", "ebg-receipt-business") + e, e);
        }
    }
}
