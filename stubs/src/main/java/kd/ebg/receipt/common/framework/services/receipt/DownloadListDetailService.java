// Stand-in for the receipt platform's store of receipt details, in memory, by task id.
package kd.ebg.receipt.common.framework.services.receipt;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kd.ebg.receipt.common.model.receipt.DownloadListDetail;

public class DownloadListDetailService {

    private final Map<Long, List<DownloadListDetail>> details = new ConcurrentHashMap<>();

    public void saveByRefId(long refId, List<DownloadListDetail> list) {
        details.put(refId, new ArrayList<>(list));
    }

    public List<DownloadListDetail> selectByRefId(long refId) {
        return new ArrayList<>(details.getOrDefault(refId, new ArrayList<>()));
    }
}
