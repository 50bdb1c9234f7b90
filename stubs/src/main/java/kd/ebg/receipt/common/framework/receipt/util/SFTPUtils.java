// Stand-in for the receipt platform's SFTP helper on jsch, logging in with the current bank login's settings.
package kd.ebg.receipt.common.framework.receipt.util;

import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;
import com.jcraft.jsch.SftpException;

import java.io.File;

import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.receipt.common.framework.receipt.bank.BankFtpProperties;

public class SFTPUtils {

    private static final SFTPUtils INSTANCE = new SFTPUtils();

    public static SFTPUtils getInstance() {
        return INSTANCE;
    }

    public boolean isAbort(ChannelSftp channel) {
        return channel == null || channel.isClosed();
    }

    public ChannelSftp getSftp() throws JSchException {
        BankFtpProperties ftp = new BankFtpProperties(RequestContextUtils.getParameter());
        Session session = new JSch().getSession(ftp.getUser(), ftp.getHost(), ftp.getPort());
        session.setPassword(ftp.getPassword());
        session.setConfig("StrictHostKeyChecking", "no");
        session.connect(RequestContextUtils.getTimeOut() * 60000);
        ChannelSftp channel = (ChannelSftp) session.openChannel("sftp");
        channel.connect();
        return channel;
    }

    public boolean downloadSingleFile(String path, String fileName, String localDir, ChannelSftp channel) throws SftpException {
        new File(localDir).mkdirs();
        channel.cd(path);
        channel.get(fileName, localDir + File.separator + fileName);
        return true;
    }

    public void close(ChannelSftp channel) {
        if (channel == null) {
            return;
        }
        try {
            channel.getSession().disconnect();
        } catch (JSchException e) {
            channel.disconnect();
        }
    }
}
