// Stand-in for the receipt platform's task store, in memory.
package kd.ebg.receipt.common.framework.services.receipt;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kd.ebg.receipt.common.model.receipt.DownloadListTask;

public class DownloadTaskService {

    private final Map<Long, DownloadListTask> tasks = new ConcurrentHashMap<>();

    public void save(DownloadListTask task) {
        tasks.put(task.getId(), task);
    }

    public DownloadListTask findById(long id) {
        return tasks.get(id);
    }
}
