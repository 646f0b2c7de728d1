package com.zc.yunchuangya.utils;

/**
 * A paged list's page requests: how many are still unanswered, and how many of those a restart of
 * the list (pull to refresh, a filter, a reload) has made stale, so that their answers are dropped
 * instead of being appended to the new list.
 */
public class PageRequests {
    private int pending = 0;
    private int stale = 0;

    /** A page is asked for. */
    public void sent() {
        pending++;
    }

    /** The list starts again: the answers still due are stale. */
    public void restart() {
        stale = pending;
    }

    /** An answer (or a failure) came: whether it belongs to a request made before the last restart. */
    public boolean isStale() {
        if (pending > 0) {
            pending--;
        }
        if (stale > 0) {
            stale--;
            return true;
        }
        return false;
    }
}
