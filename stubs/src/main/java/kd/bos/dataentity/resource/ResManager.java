// Stand-in for the host's resource manager: returns the given Chinese text.
package kd.bos.dataentity.resource;

public class ResManager {

    public static String loadKDString(String text, String key, String module, Object... args) {
        return text;
    }
}
