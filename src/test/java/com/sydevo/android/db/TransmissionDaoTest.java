/*
 * Writes Transmission rows through TransmissionDao and reads them back by URL, comparing every
 * column in one pipe-joined string so a mismatch shows which field differs. record derives every
 * field from the id, so two records differ in each column. After the inserts, each partial update
 * is applied and checked to change only its target row and columns.
 */
package com.sydevo.android.db;

import com.sydevo.android.db.dao.TransmissionDao;
import com.sydevo.android.db.entity.Transmission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TransmissionDaoTest {
    private final TransmissionDao dao = new TransmissionDao();

    private static Transmission record(long id, String url) {
        Transmission t = new Transmission();
        t.setId(id); t.setUrl(url); t.setUpgradeType(2); t.setSize(4096 + id); t.setHash("h" + id);
        t.setHead("hd" + id); t.setTail("tl" + id); t.setVersionCode(30 + id); t.setVersionName("1." + id);
        t.setPath("/p/" + id); t.setName("n" + id); t.setStatus(1); t.setDownloadedBytes(10 + id);
        // The time carries a millisecond part, so comparing getTime also checks that the stored
        // value keeps milliseconds.
        t.setLastModifiedAt(new Date(1700000000123L + id));
        return t;
    }

    private static String columns(Transmission t) {
        return t.getId() + "|" + t.getUrl() + "|" + t.getUpgradeType() + "|" + t.getSize() + "|"
                + t.getHash() + "|" + t.getHead() + "|" + t.getTail() + "|" + t.getVersionCode() + "|"
                + t.getVersionName() + "|" + t.getPath() + "|" + t.getName() + "|" + t.getStatus() + "|"
                + t.getDownloadedBytes() + "|" + t.getLastModifiedAt().getTime();
    }

    private void assertStored(Transmission expected) {
        // The lookup is by URL, so each record needs its own URL, and exactly one row must match.
        List<Transmission> rows = dao.queryByUrl(expected.getUrl());
        assertEquals(1, rows.size());
        assertEquals(columns(expected), columns(rows.get(0)));
    }

    @Test
    public void recordsAreStoredReadBackAndUpdatedColumnByColumn() {
        Transmission a = record(9, "http://h/a.zip");
        Transmission b = record(5, "http://h/b.zip");
        dao.insertTransmission(a);
        dao.insertTransmission(b);
        assertStored(a);
        assertStored(b);
        // The result is 9 although id 5 was inserted later, so queryLastId reports the largest id,
        // not the last one inserted.
        assertEquals(9, dao.queryLastId());

        dao.updateStatusAndBytes(9, 8, 300);
        a.setStatus(8);
        a.setDownloadedBytes(300);
        assertStored(a);
        dao.updateStatus(5, 7);
        b.setStatus(7);
        assertStored(b);
        dao.updateDownloadedBytes(9, 400);
        a.setDownloadedBytes(400);
        assertStored(a);

        // No row has id 7; 7 is b's status, not its id. Both rows must therefore stay as they
        // were.
        dao.updateStatusAndBytes(7, 3, 999);
        assertStored(a);
        assertStored(b);
    }
}
