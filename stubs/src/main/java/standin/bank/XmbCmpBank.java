// Stand-in for Xiamen Bank's cash-management front (HTTP) and its SFTP server, both over one outbox folder.
package standin.bank;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream;
import org.apache.sshd.common.file.virtualfs.VirtualFileSystemFactory;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.sftp.server.SftpSubsystemFactory;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.input.SAXBuilder;
import org.jdom2.output.XMLOutputter;

/**
 * Reads the bank login settings: bankUrl (HTTP address and port), sftpHost, sftpPort, sftpUser,
 * sftpPassword, bank.receiptDir (the receipt PDFs it holds, named account_xx_yyyyMMdd_no_flag_amount.pdf)
 * and bank.outboxDir (the tars it prepares; SFTP root and what a GET of /name hands out).
 */
public class XmbCmpBank {

    private static final String TR_CODE_RECEIPT = "01603020101A0019";

    private final File receiptDir;
    private final File outbox;
    private final HttpServer http;
    private final SshServer sftp;

    public XmbCmpBank(Properties settings) throws IOException {
        receiptDir = new File(settings.getProperty("bank.receiptDir"));
        outbox = new File(settings.getProperty("bank.outboxDir")).getAbsoluteFile();
        outbox.mkdirs();
        URI bankUrl = URI.create(settings.getProperty("bankUrl"));
        http = HttpServer.create(new InetSocketAddress(bankUrl.getHost(), bankUrl.getPort()), 0);
        http.createContext("/", this::handle);
        http.start();
        sftp = SshServer.setUpDefaultServer();
        sftp.setHost(settings.getProperty("sftpHost"));
        sftp.setPort(Integer.parseInt(settings.getProperty("sftpPort")));
        sftp.setKeyPairProvider(new SimpleGeneratorHostKeyProvider());
        String user = settings.getProperty("sftpUser");
        String password = settings.getProperty("sftpPassword");
        sftp.setPasswordAuthenticator((u, p, session) -> user.equals(u) && password.equals(p));
        sftp.setSubsystemFactories(Collections.singletonList(new SftpSubsystemFactory()));
        sftp.setFileSystemFactory(new VirtualFileSystemFactory(outbox.toPath()));
        sftp.start();
    }

    public int getHttpPort() {
        return http.getAddress().getPort();
    }

    public int getSftpPort() {
        return sftp.getPort();
    }

    public void stop() throws IOException {
        http.stop(0);
        sftp.stop(true);
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] answer;
        if ("GET".equals(exchange.getRequestMethod())) {
            String name = exchange.getRequestURI().getPath().substring(1);
            File file = new File(outbox, name);
            if (name.contains("/") || !file.isFile()) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            answer = Files.readAllBytes(file.toPath());
        } else {
            answer = answer(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))
                    .getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(200, answer.length);
        exchange.getResponseBody().write(answer);
        exchange.close();
    }

    /** Answers a "00"-prefixed ap request: packs the account's receipts of the days asked for into a tar. */
    private String answer(String request) {
        try {
            Element ap = new SAXBuilder().build(new StringReader(request.substring(2))).getRootElement();
            if (!TR_CODE_RECEIPT.equals(ap.getChild("head").getChildTextTrim("tr_code"))) {
                return head("1", "E001", "不支持的交易码") + "</ap>";
            }
            Element body = ap.getChild("body");
            String acctNo = body.getChildTextTrim("acctNo");
            String startDate = body.getChildTextTrim("startDate");
            String endDate = body.getChildTextTrim("endDate");
            List<File> receipts = new ArrayList<>();
            File[] files = receiptDir.listFiles();
            for (File file : files == null ? new File[0] : files) {
                String[] fields = file.getName().split("_");
                if (fields.length > 2 && fields[0].equals(acctNo)
                        && fields[2].compareTo(startDate) >= 0 && fields[2].compareTo(endDate) <= 0) {
                    receipts.add(file);
                }
            }
            if (receipts.isEmpty()) {
                return head("1", "E002", "账号" + acctNo + "在" + startDate + "无回单") + "</ap>";
            }
            String fileName = acctNo + "_" + startDate + "_" + System.nanoTime() + ".tar";
            try (TarArchiveOutputStream tar = new TarArchiveOutputStream(new FileOutputStream(new File(outbox, fileName)))) {
                for (File receipt : receipts) {
                    tar.putArchiveEntry(new TarArchiveEntry(receipt, receipt.getName().split("_")[2] + "/" + receipt.getName()));
                    Files.copy(receipt.toPath(), tar);
                    tar.closeArchiveEntry();
                }
            }
            return head("0", "0000", "交易成功") + "<body><file_name>" + fileName + "</file_name></body></ap>";
        } catch (JDOMException | IOException | RuntimeException e) {
            return head("1", "E999", String.valueOf(e)) + "</ap>";
        }
    }

    private static String head(String succFlag, String retCode, String retInfo) {
        return "00<ap><head><succ_flag>" + succFlag + "</succ_flag><ret_code>" + retCode
                + "</ret_code><ret_info>" + new XMLOutputter().escapeElementEntities(retInfo) + "</ret_info></head>";
    }

    /** Starts the bank on the settings file given and runs until stopped. */
    public static void main(String[] args) throws IOException, InterruptedException {
        Properties settings = new Properties();
        try (Reader reader = Files.newBufferedReader(Paths.get(args[0]), StandardCharsets.UTF_8)) {
            settings.load(reader);
        }
        new XmbCmpBank(settings);
        Thread.currentThread().join();
    }
}
