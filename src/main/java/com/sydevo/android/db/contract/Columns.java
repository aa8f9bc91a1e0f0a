/*
 * Lists the columns of the transmission table, in the order used as the projection for queries on
 * that table.
 */
package com.sydevo.android.db.contract;

public interface Columns {
    String[] projection = {
            "_id",
            "url",
            "upgrade_type",
            "size",
            "hash",
            "head",
            "tail",
            "version_code",
            "version_name",
            "path",
            "name",
            "status",
            "downloaded_bytes",
            "last_modified_at",
    };

}
