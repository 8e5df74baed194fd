/*
 * Keeps ConnectInfo entries in a thread-safe list ordered from highest to lowest priority, with an
 * optional size cap. enqueueInfo is the entry point. It drops invalid input and removes any equal
 * entry, so a re-queued item takes a fresh position. It then inserts by priority through addInfo
 * and trims through afterNodeInsertion.
 */
package com.lanrato.riversdk.core.net.dns.model;

import com.lanrato.riversdk.connect.ConnectInfo;
import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.util.StringUtils;

import java.util.concurrent.CopyOnWriteArrayList;

public class ConnectInfoList extends CopyOnWriteArrayList<ConnectInfo> {

    private static final String TAG = "ConnectInfoList";

    // 默认的队列容器容量
    private int capacity = 6;

    public ConnectInfoList() {
        super();
    }

    /**
     * Inserts before the first entry of strictly lower priority, so ties keep arrival order:
     * priorities 9,5,1 plus a new 5 give 9,5,5,1 with the new entry third, and an entry lower than
     * all goes to the end.
     */
    private void addInfo(ConnectInfo info) {
        int insert_index = -1;
        for (int i = 0; i < size(); i++) {
            if (get(i).getPriority() < info.getPriority()) {
                insert_index = i;
                break;
            }
        }
        if (insert_index == -1) {
            add(info);
        } else {
            add(insert_index, info);
        }
    }

    /**
     * Synchronized so that the contains, remove, insert and trim steps of two concurrent enqueue
     * calls cannot interleave.
     */
    public synchronized boolean enqueueInfo(ConnectInfo info) {
        if (info == null || !info.isValid()) {
            return false;
        }

        if(contains(info)) {
            remove(info);
        }
        addInfo(info);
        afterNodeInsertion();
        LogHelper.i(TAG, "enqueueInfo host:"+info.getHost()+" size: "+size());
        return true;
    }


    /**
     * Constructs an empty queue with the specified capacity
     *
     * @param initialCapacity the capacity of this queue; zero or less means unlimited
     */
    public ConnectInfoList(int initialCapacity) {
        this();
        capacity = initialCapacity;
    }

    /**
     * Drops the last, lowest-priority entry once size exceeds capacity. With capacity 6, a seventh
     * insert evicts one entry, which may be the one just added.
     */
    private void afterNodeInsertion() {
        if (capacity <= 0) {
            return;
        }

        if (size() > capacity) {
            if (!isEmpty()) {
                ConnectInfo node = this.remove(this.size() - 1);
                LogHelper.d(TAG, "afterNodeInsertion removeLast!!" + StringUtils.toText(node));
            }
        }
    }

    public int getCapacity() {
        return capacity;
    }
}
