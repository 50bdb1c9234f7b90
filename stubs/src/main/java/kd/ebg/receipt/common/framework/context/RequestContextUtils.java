// Stand-in for the receipt platform's request context: the storage root and the current zip name.
package kd.ebg.receipt.common.framework.context;

public class RequestContextUtils {

    private static volatile String storageRoot;
    private static volatile String zipName;

    public static String getStorageRoot() {
        return storageRoot;
    }

    public static void setStorageRoot(String storageRoot) {
        RequestContextUtils.storageRoot = storageRoot;
    }

    public static void setZipName(String zipName) {
        RequestContextUtils.zipName = zipName;
    }
}
