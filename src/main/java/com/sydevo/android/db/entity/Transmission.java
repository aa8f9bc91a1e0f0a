/*
 * Holds one transmission row, with one field per column listed in Columns.
 * TransmissionDao.cursorToTransmission fills it from a cursor, and insertTransmission reads it
 * back into ContentValues. Every field has a getter and a setter and no other logic.
 */
package com.sydevo.android.db.entity;

import java.util.Date;

public class Transmission {
    /**
     * Maps to the _id column; insertTransmission writes it explicitly, so it must be set to a
     * unique value before inserting.
     */
    private long id;
    private String url;
    private int upgradeType;
    private long size;
    private String hash;
    private String head;
    private String tail;
    /**
     * Kept as a long to match the getLong read in cursorToTransmission.
     */
    private long versionCode;
    private String versionName;
    private String path;
    private String name;
    /**
     * Integer code that TransmissionDao can update on its own via updateStatus; its values are not
     * defined in this class.
     */
    private int status;
    /**
     * Progress counter that updateDownloadedBytes or updateStatusAndBytes can update without
     * rewriting the rest of the row.
     */
    private long downloadedBytes;
    /**
     * Stored in the database as epoch milliseconds. It is null until set, and insertTransmission
     * dereferences it, so it must be set before an insert.
     */
    private Date lastModifiedAt;

    public long getId() {
        return id;
    }

    public void setUpgradeType(int upgradeType) {
        this.upgradeType = upgradeType;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setLastModifiedAt(Date lastModifiedAt) {
        this.lastModifiedAt = lastModifiedAt;
    }

    public String getUrl() {
        return url;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public int getUpgradeType() {
        return upgradeType;
    }

    public void setVersionCode(long versionCode) {
        this.versionCode = versionCode;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public long getSize() {
        return size;
    }

    public void setDownloadedBytes(long downloadedBytes) {
        this.downloadedBytes = downloadedBytes;
    }

    public void setTail(String tail) {
        this.tail = tail;
    }

    public String getHead() {
        return head;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getHash() {
        return hash;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getTail() {
        return tail;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    public int getStatus() {
        return status;
    }

    public long getDownloadedBytes() {
        return downloadedBytes;
    }

    public Date getLastModifiedAt() {
        return lastModifiedAt;
    }
}
