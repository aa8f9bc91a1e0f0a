/*
 * Tracks in-flight network requests so they can be cancelled by group. A caller takes a number
 * from allocateSequenceNumber, registers it with its group via addSequenceNumber, attaches the
 * OkHttp Call with associationCall, and drops it with removeSequenceNumber when done;
 * cancelRequest cancels and forgets every number in a group. One singleton holds both maps, and
 * every method touching them locks on that instance.
 */
package com.galsavan.android.fusion.open.network;

import android.util.SparseIntArray;

import java.util.Iterator;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;

public class SequenceNumber {
    public static final int GROUP_CONFIGURE_REQUEST = 1;
    public static final int GROUP_PAY_REQUEST = 6;
    public static final int GROUP_STATISTICS_ROLE_EXTRA_REQUEST = 258;
    public static final int GROUP_STATISTICS_START_TYPE_0_REQUEST = 256;
    public static final int GROUP_STATISTICS_START_TYPE_1_REQUEST = 257;
    public static final int GROUP_TOKEN_REQUEST = 4;
    public static final int GROUP_UPGRADE_REQUEST = 3;
    public static final int GROUP_VERIFY_TOKEN_REQUEST = 5;
    public static final int GROUP_YSDK_LOGIN_RECORD_UPDATER_REQUEST = 65281;
    public static final int GROUP_YSDK_PURCHASE_REQUEST = 65283;
    public static final int GROUP_YSDK_RECEIPT_REQUEST = 65282;
    /**
     * Static and shared by every caller, so numbers stay unique across the process until the int
     * wraps.
     */
    private static AtomicInteger sequenceCounter = new AtomicInteger(0);
    /**
     * Keyed by sequence number; only numbers already present in groupsBySequence get an entry
     * here.
     */
    private ConcurrentHashMap<Integer, Call> callsBySequence = new ConcurrentHashMap<>();
    /**
     * Maps sequence number to group; a number's presence here is what marks its request as live.
     */
    private SparseIntArray groupsBySequence = new SparseIntArray();

    private SequenceNumber() {
    }

    /**
     * Holder idiom: the instance is created on the first getInstance call, with class
     * initialization making that thread-safe.
     */
    private static class SequenceNumberHolder {
        private static final SequenceNumber INSTANCE = new SequenceNumber();
    }

    public static SequenceNumber getInstance() {
        return SequenceNumberHolder.INSTANCE;
    }

    public static int allocateSequenceNumber() {
        int sequenceNumber = sequenceCounter.incrementAndGet();
        // Zero is skipped, which only happens after the counter has wrapped past Integer.MAX_VALUE
        // through the negatives; negative numbers are returned as they come.
        if (sequenceNumber == 0) {
            sequenceNumber = sequenceCounter.incrementAndGet();
        }
        return sequenceNumber;
    }

    public int getSequenceNumber() {
        return allocateSequenceNumber();
    }

    public void addSequenceNumber(int sequenceNumber, int group) {
        synchronized (this) {
            this.groupsBySequence.put(sequenceNumber, group);
        }
    }

    public void removeSequenceNumber(int sequenceNumber) {
        synchronized (this) {
            this.groupsBySequence.delete(sequenceNumber);
            this.callsBySequence.remove(Integer.valueOf(sequenceNumber));
        }
    }

    /**
     * True whenever the number is not registered, which covers cancelled and removed numbers and
     * also ones never added.
     */
    public boolean isCancelledCall(int sequenceNumber) {
        synchronized (this) {
            if (this.groupsBySequence.indexOfKey(sequenceNumber) >= 0) {
                return false;
            }
            return true;
        }
    }

    public void cancelRequest(int groupNumber) {
        synchronized (this) {
            // Matches are collected and deleted after the scan because deleting from the
            // SparseIntArray inside the index loop would shift later entries and skip some.
            Vector<Integer> numbersFound = new Vector<>();
            for (int i = 0; i < this.groupsBySequence.size(); i++) {
                if (this.groupsBySequence.valueAt(i) == groupNumber) {
                    int sequenceNumber = this.groupsBySequence.keyAt(i);
                    numbersFound.add(Integer.valueOf(sequenceNumber));
                    // a sequence number may be registered before its call is associated
                    Call call = this.callsBySequence.remove(Integer.valueOf(sequenceNumber));
                    if (call != null) {
                        call.cancel();
                    }
                }
            }
            Iterator<Integer> it = numbersFound.iterator();
            while (it.hasNext()) {
                int sequenceNumber = it.next().intValue();
                this.groupsBySequence.delete(sequenceNumber);
                this.callsBySequence.remove(Integer.valueOf(sequenceNumber));
            }
        }
    }

    /**
     * Covers only the eleven group constants above; numbers registered under any other group stay
     * live.
     */
    public void cancelRequestAll() {
        cancelRequest(GROUP_CONFIGURE_REQUEST);
        cancelRequest(GROUP_UPGRADE_REQUEST);
        cancelRequest(GROUP_TOKEN_REQUEST);
        cancelRequest(GROUP_VERIFY_TOKEN_REQUEST);
        cancelRequest(GROUP_PAY_REQUEST);
        cancelRequest(GROUP_STATISTICS_START_TYPE_0_REQUEST);
        cancelRequest(GROUP_STATISTICS_START_TYPE_1_REQUEST);
        cancelRequest(GROUP_STATISTICS_ROLE_EXTRA_REQUEST);
        cancelRequest(GROUP_YSDK_LOGIN_RECORD_UPDATER_REQUEST);
        cancelRequest(GROUP_YSDK_RECEIPT_REQUEST);
        cancelRequest(GROUP_YSDK_PURCHASE_REQUEST);
    }

    public void associationCall(int sequenceNumber, Call call) {
        synchronized (this) {
            // A call for an unregistered number, for example one already cancelled, is not stored,
            // so it cannot be cancelled later through this registry.
            if (this.groupsBySequence.indexOfKey(sequenceNumber) >= 0) {
                this.callsBySequence.put(Integer.valueOf(sequenceNumber), call);
            }
        }
    }
}
