// Stand-in for the receipt platform's archive helper: unpacks a tar with commons-compress.
package kd.ebg.receipt.common.core.utils;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;

public class GZFileUtils {

    /** Unpacks the tar into the folder, leaving out entries that would land outside it. */
    public static boolean unTarFiles(String tarPath, String targetDir) {
        Path target = Paths.get(targetDir).toAbsolutePath().normalize();
        try (TarArchiveInputStream in = new TarArchiveInputStream(Files.newInputStream(Paths.get(tarPath)))) {
            for (TarArchiveEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry()) {
                Path out = target.resolve(entry.getName()).normalize();
                if (!out.startsWith(target) || entry.isDirectory()) {
                    continue;
                }
                Files.createDirectories(out.getParent());
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
