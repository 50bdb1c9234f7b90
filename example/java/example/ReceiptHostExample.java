// Does the host receipt platform's part for one receipt download task: args are the settings file, the account and the day (yyyy-MM-dd).
package example;

import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.framework.bank.api.IBankService;
import kd.ebg.receipt.banks.xmb.cmp.XmbCmpMetaImpl;
import kd.ebg.receipt.banks.xmb.cmp.service.receipt.XmbCmpFileParser;
import kd.ebg.receipt.business.receipt.atom.IBankReceiptHandle;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleRequest;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleResponseEB;
import kd.ebg.receipt.business.receipt.entity.TaskStatus;
import kd.ebg.receipt.common.framework.services.receipt.DownloadListDetailService;
import kd.ebg.receipt.common.framework.services.receipt.DownloadTaskService;
import kd.ebg.receipt.common.framework.services.receipt.EBCReceiptInfoJsonService;
import kd.ebg.receipt.common.model.receipt.DownloadListDetail;
import kd.ebg.receipt.common.model.receipt.DownloadListTask;
import kd.ebg.receipt.common.utils.SpringContextUtil;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/**
 * main runs one task in a fixed order: start, save the task, a PROCESSING pass, save its details,
 * then a DOWNLOADING pass. start must come before any SpringContextUtil.getBean call, because
 * start is where the Spring context holding SpringContextUtil and the services is built.
 */
public class ReceiptHostExample {

    public static void main(String[] args) throws Exception {
        Properties settings = new Properties();
        // The settings are read through a UTF-8 Reader, so non-ASCII values load as written;
        // Properties.load(InputStream) would read them as ISO-8859-1. A missing args[0] throws
        // before anything is set up.
        try (Reader reader = Files.newBufferedReader(Paths.get(args[0]), StandardCharsets.UTF_8)) {
            settings.load(reader);
        }
        List<IBankReceiptHandle> handlers = start(settings);
        // The task id is always 1. args[2] must be ISO yyyy-MM-dd, e.g. 2024-03-05. A bad day
        // throws DateTimeParseException here, outside the try, so main ends with a stack trace
        // rather than exit code 1.
        DownloadListTask task = new DownloadListTask(1L, args[1], LocalDate.parse(args[2]), settings.getProperty("bankLoginId"));
        // The task is saved before any handler is called, so it already exists in
        // DownloadTaskService under its id.
        SpringContextUtil.getBean(DownloadTaskService.class).save(task);
        try {
            // The PROCESSING pass returns the detail list of the account and day.
            List<DownloadListDetail> fetched = handle(handlers, task, TaskStatus.PROCESSING).getData();
            // The details are saved under the task id before the DOWNLOADING pass, which receives
            // only the task; the job test saves them the same way before it asks for DOWNLOADING.
            SpringContextUtil.getBean(DownloadListDetailService.class).saveByRefId(task.getId(), fetched);
            for (DownloadListDetail detail : handle(handlers, task, TaskStatus.DOWNLOADING).getData()) {
                XmbCmpFileParser parser = new XmbCmpFileParser();
                parser.setFileName(detail.getFileName());
                // The fields come only from the file name. For example,
                // 6222000011112222_01_20240305_R0001_D_100.5.pdf prints account 6222000011112222,
                // date 2024-03-05, receipt R0001, flag D and amount 100.50.
                System.out.println(detail.getFileName() + "  account " + parser.getAccNo() + "  date " + parser.getDate()
                        + "  receipt " + parser.getReceiptNo() + "  flag " + parser.getCdFlag() + "  amount " + parser.getAmount());
            }
        } catch (RuntimeException e) {
            // Any RuntimeException, including the IllegalStateException from handle when no
            // handler matches, prints only its message. Checked exceptions are not caught and
            // leave main.
            System.err.println(e.getMessage());
            System.exit(1);
        }
    }

    /** Puts the bank login into the request context, registers the bank version, starts the services; returns its handlers. */
    public static List<IBankReceiptHandle> start(Properties settings) throws ReflectiveOperationException {
        // The settings are recorded under bankLoginId and that login becomes the current one, so
        // later bank parameters are read from these settings.
        RequestContextUtils.setBankLogin(settings.getProperty("bankLoginId"), settings);
        // This is a second RequestContextUtils, in the receipt common package, and it holds
        // storageRoot. It is written out in full because its simple name clashes with the imported
        // one.
        kd.ebg.receipt.common.framework.context.RequestContextUtils.setStorageRoot(settings.getProperty("storageRoot"));
        XmbCmpMetaImpl meta = new XmbCmpMetaImpl();
        // Both init calls run before the version id, charset and timeout are read; the rules test
        // reads XMB_CMP and UTF-8 after the same two calls.
        meta.baseConfigInit();
        meta.metaDataInit();
        RequestContextUtils.setBankVersionID(meta.getBankVersionID());
        RequestContextUtils.setCharset(meta.getCharSet());
        RequestContextUtils.setTimeOut(meta.getTimeOut());
        System.out.println(meta.getBankVersionName() + " (" + meta.getBankVersionID() + ")");
        // The context is not kept in a variable. Later code reaches its four beans through
        // SpringContextUtil.getBean.
        new AnnotationConfigApplicationContext(SpringContextUtil.class, DownloadTaskService.class,
                DownloadListDetailService.class, EBCReceiptInfoJsonService.class);
        List<IBankReceiptHandle> handlers = new ArrayList<>();
        for (Class<? extends IBankService> cls : meta.getBizImplClasses()) {
            // Each listed class needs a no-argument constructor; otherwise a
            // ReflectiveOperationException leaves start.
            IBankService service = cls.getDeclaredConstructor().newInstance();
            // Only IBankReceiptHandle instances are kept. Of the three classes the rules test
            // expects, FileReceiptImpl is dropped here.
            if (service instanceof IBankReceiptHandle) {
                handlers.add((IBankReceiptHandle) service);
            }
        }
        // The list keeps the order of getBizImplClasses, and handle takes the first handler that
        // matches.
        return handlers;
    }

    /** Calls the handler whose match() takes the task in that status. */
    public static BankReceiptHandleResponseEB handle(List<IBankReceiptHandle> handlers, DownloadListTask task, TaskStatus status) {
        // The state is passed as its id, alongside the task id, account and day.
        BankReceiptHandleRequest request = new BankReceiptHandleRequest(task.getId(), status.getId(), task.getAccNo(), task.getTransDate());
        for (IBankReceiptHandle handler : handlers) {
            // The first handler whose match accepts the request does the work. Any later handler
            // that would also match is never called.
            if (handler.match(request)) {
                return handler.doBiz(request);
            }
        }
        // An empty list, or no handler that matches, ends here; main catches this and exits with
        // code 1.
        throw new IllegalStateException("No handler takes a task in " + status);
    }
}
