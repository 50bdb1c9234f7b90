// Stand-in for the receipt platform's file helper.
package kd.ebg.receipt.common.utils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;

public class FileCommonUtils {

    public static File getFileByPath(String path) {
        return new File(path);
    }

    /** Names of the PDF entries of a tar. */
    public static List<String> readTarFiles(String tarPath) throws IOException {
        List<String> names = new ArrayList<>();
        try (TarArchiveInputStream in = new TarArchiveInputStream(Files.newInputStream(Paths.get(tarPath)))) {
            for (TarArchiveEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry()) {
                if (entry.isFile() && entry.getName().toLowerCase().endsWith(".pdf")) {
                    names.add(entry.getName());
                }
            }
        }
        return names;
    }

    /** Copies the file into the folder under the name; the caller deletes the source. */
    public static boolean moveFile(File file, String dir, String name) {
        try {
            Files.createDirectories(Paths.get(dir));
            Files.copy(file.toPath(), Paths.get(dir, name), StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
