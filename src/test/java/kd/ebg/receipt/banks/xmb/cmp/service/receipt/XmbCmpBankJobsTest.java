/*
 * Runs the XMB_CMP handlers and PreFetchImpl against an XmbCmpBank started once on six receipt
 * files in a temporary folder, driving them through ReceiptHostExample. SETTINGS is the one
 * Properties object start registers as the current login. Each test sets receiptAchieveWay in it
 * before calling, so a test depends only on the way it sets itself. Task ids differ per test, so
 * the saved tasks don't overwrite each other.
 */
package kd.ebg.receipt.banks.xmb.cmp.service.receipt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import example.ReceiptHostExample;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.stream.Collectors;

import kd.ebg.egf.common.exception.EBServiceException;
import kd.ebg.receipt.banks.xmb.cmp.service.receipt.api.PreFetchImpl;
import kd.ebg.receipt.business.receipt.atom.IBankReceiptHandle;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptRequest;
import kd.ebg.receipt.business.receipt.entity.TaskStatus;
import kd.ebg.receipt.common.framework.receipt.exception.ReceiptException;
import kd.ebg.receipt.common.framework.services.receipt.DownloadListDetailService;
import kd.ebg.receipt.common.framework.services.receipt.DownloadTaskService;
import kd.ebg.receipt.common.model.receipt.DownloadListDetail;
import kd.ebg.receipt.common.model.receipt.DownloadListTask;
import kd.ebg.receipt.common.utils.FileCommonUtils;
import kd.ebg.receipt.common.utils.SpringContextUtil;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.bank.XmbCmpBank;

class XmbCmpBankJobsTest {

    private static final String ACC = "6222000011112222";
    private static final Properties SETTINGS = new Properties();

    /**
     * A static TempDir is one folder for the whole class, created before startBankAndHost, so
     * storage and outbox files stay between tests.
     */
    @TempDir
    static Path dir;
    private static XmbCmpBank bank;
    private static List<IBankReceiptHandle> handlers;

    @BeforeAll
    static void startBankAndHost() throws Exception {
        Path receipts = Files.createDirectories(dir.resolve("receipts"));
        // ACC has two files on 2024-03-05 and one each on 2024-03-06 and 2024-03-07. The other
        // account has files on 03-05 and 03-06, so each result also shows that other accounts are
        // left out.
        for (String name : Arrays.asList(ACC + "_01_20240305_R1_D_1.pdf", ACC + "_01_20240305_R2_C_2.pdf",
                "6222000033334444_01_20240305_R3_D_3.pdf", ACC + "_01_20240306_R4_D_4.pdf",
                "6222000033334444_01_20240306_R5_D_5.pdf", ACC + "_01_20240307_R6_C_6.pdf")) {
            Files.write(receipts.resolve(name), "%PDF-1.4".getBytes());
        }
        // The path is relative to the working folder; Files.newBufferedReader reads the file as
        // UTF-8.
        try (Reader reader = Files.newBufferedReader(Paths.get("example/bank-login.properties"))) {
            SETTINGS.load(reader);
        }
        SETTINGS.setProperty("storageRoot", dir.resolve("storage").toString());
        // The bank is built while bankUrl and sftpPort still name port 0; the ports it reports
        // afterwards replace them.
        SETTINGS.setProperty("bankUrl", "http://localhost:0/");
        SETTINGS.setProperty("sftpPort", "0");
        SETTINGS.setProperty("bank.receiptDir", receipts.toString());
        SETTINGS.setProperty("bank.outboxDir", dir.resolve("outbox").toString());
        bank = new XmbCmpBank(SETTINGS);
        SETTINGS.setProperty("bankUrl", "http://localhost:" + bank.getHttpPort() + "/");
        // The front proxy URL is the bank's own HTTP address, so proxy downloads go to the same
        // bank.
        SETTINGS.setProperty("frontProxyUrl", SETTINGS.getProperty("bankUrl"));
        SETTINGS.setProperty("sftpPort", String.valueOf(bank.getSftpPort()));
        // start runs only after the real ports are written into SETTINGS.
        handlers = ReceiptHostExample.start(SETTINGS);
    }

    @AfterAll
    static void stopBank() throws IOException {
        bank.stop();
    }

    @Test
    void preFetchGetsTheTarOfOneAccountAndDay() throws IOException {
        // The answer's data is only the name of a tar file in the outbox folder.
        String tar = (String) new PreFetchImpl().doBiz(BankReceiptRequest.builder().accNo(ACC)
                .transDate(LocalDate.of(2024, 3, 5)).build()).getData();
        List<String> entries = FileCommonUtils.readTarFiles(dir.resolve("outbox").resolve(tar).toString());
        // The entries are sorted so the check does not rely on the order inside the archive.
        Collections.sort(entries);
        // Only ACC's two files of that day are in the archive, under a 20240305/ folder; R3 of the
        // other account is left out.
        assertEquals(Arrays.asList("20240305/" + ACC + "_01_20240305_R1_D_1.pdf", "20240305/" + ACC + "_01_20240305_R2_C_2.pdf"), entries);
    }

    @Test
    void fetchesTheListBySftpAndListsTheKeptFilesOnARerun() throws IOException {
        SETTINGS.setProperty("receiptAchieveWay", "sftp");
        DownloadListTask task = task(1L, LocalDate.of(2024, 3, 6));
        // On 2024-03-06 only R4 belongs to ACC; R5 is the other account's.
        List<DownloadListDetail> details = ReceiptHostExample.handle(handlers, task, TaskStatus.PROCESSING).getData();
        String name = ACC + "_01_20240306_R4_D_4.pdf";
        assertEquals(Collections.singletonList(name), fileNames(details));
        // The file link names a file relative to the outbox folder.
        assertTrue(Files.isRegularFile(dir.resolve("outbox").resolve(details.get(0).getFileLink())));
        // The fetched file is also kept under storage/XMB_CMP/ACC/yyyyMMdd.
        File day = dir.resolve("storage/XMB_CMP/" + ACC + "/20240306").toFile();
        assertEquals(Collections.singletonList(name), Arrays.asList(day.list()));
        // The bank no longer holds it: a rerun that asked the bank would fail.
        Files.delete(dir.resolve("receipts").resolve(name));
        assertEquals(Collections.singletonList(name), fileNames(ReceiptHostExample.handle(handlers, task, TaskStatus.PROCESSING).getData()));
    }

    @Test
    void fetchesTheListThroughTheFrontProxyAndHandsItOver() {
        SETTINGS.setProperty("receiptAchieveWay", "bank_login");
        DownloadListTask task = task(2L, LocalDate.of(2024, 3, 7));
        List<DownloadListDetail> details = ReceiptHostExample.handle(handlers, task, TaskStatus.PROCESSING).getData();
        String name = ACC + "_01_20240307_R6_C_6.pdf";
        assertEquals(Collections.singletonList(name), Arrays.asList(dir.resolve("storage/XMB_CMP/" + ACC + "/20240307").toFile().list()));
        // The details are saved under the task id before the DOWNLOADING pass, as main does.
        SpringContextUtil.getBean(DownloadListDetailService.class).saveByRefId(task.getId(), details);
        assertEquals(Collections.singletonList(name), fileNames(ReceiptHostExample.handle(handlers, task, TaskStatus.DOWNLOADING).getData()));
    }

    @Test
    void failsWithTheBanksReasonOrWhenNoWayFetchesTheFile() {
        SETTINGS.setProperty("receiptAchieveWay", "sftp");
        // No file exists on 2024-03-01, so the bank's own reason comes back after the failure
        // prefix.
        EBServiceException none = assertThrows(EBServiceException.class,
                () -> ReceiptHostExample.handle(handlers, task(3L, LocalDate.of(2024, 3, 1)), TaskStatus.PROCESSING));
        assertEquals("接口响应失败:账号" + ACC + "在20240301无回单", none.getMessage());
        SETTINGS.setProperty("receiptAchieveWay", "ftp");
        // With the ftp way, no file is fetched even for a day the bank holds, and the task fails
        // on the empty list.
        ReceiptException empty = assertThrows(ReceiptException.class,
                () -> ReceiptHostExample.handle(handlers, task(4L, LocalDate.of(2024, 3, 5)), TaskStatus.PROCESSING));
        assertEquals("本次任务获取的回单文件列表为空。", empty.getMessage());
    }

    private static DownloadListTask task(long id, LocalDate day) {
        DownloadListTask task = new DownloadListTask(id, ACC, day, SETTINGS.getProperty("bankLoginId"));
        // Each task is saved before use, as main does.
        SpringContextUtil.getBean(DownloadTaskService.class).save(task);
        return task;
    }

    private static List<String> fileNames(List<DownloadListDetail> details) {
        // The names are sorted so comparisons don't rely on the order of the list.
        return details.stream().map(DownloadListDetail::getFileName).sorted().collect(Collectors.toList());
    }
}
