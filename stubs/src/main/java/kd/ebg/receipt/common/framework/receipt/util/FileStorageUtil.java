// Stand-in for the receipt platform's storage layout: <storage root>/<version>/<account>/<yyyyMMdd>.
package kd.ebg.receipt.common.framework.receipt.util;

import java.io.File;

import kd.ebg.receipt.common.framework.context.RequestContextUtils;

public class FileStorageUtil {

    public static String getFileBakPathByAccNoAndDate(String version, String accNo, String date) {
        return String.join(File.separator, RequestContextUtils.getStorageRoot(), version, accNo, date);
    }
}
