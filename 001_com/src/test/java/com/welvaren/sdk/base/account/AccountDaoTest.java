/*
 * Checks the account and user DAOs against a Robolectric SQLite database: records are saved,
 * replaced by key, read back after the DAOs reopen their database, and deleted. restart() clears
 * each DAO's static dbHelper, so the next init opens the database again. setUp calls it before
 * every test, so no test reuses another's handle. A test must call init before getDatabase.
 */
package com.welvaren.sdk.base.account;

import static org.junit.Assert.*;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.welvaren.sdk.WelvarenSDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AccountDaoTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** As after a restart of the app: the DAOs open their database anew. */
    private static void restart() throws Exception {
        for (Class<?> c : new Class<?>[]{AccountDao.class, UserDao.class}) {
            Field f = c.getDeclaredField("dbHelper");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    @Before public void setUp() throws Exception {
        WelvarenSDK.mRegion = "6";
        restart();
    }

    private static AccountRecord account(String uid, String name) {
        AccountRecord r = new AccountRecord();
        r.uid = uid;
        r.account = name;
        r.type = "1";
        r.platform = "welvaren";
        return r;
    }

    @Test public void savedAccountsAreReadBackAfterARestartAndAUidIsKeptOnce() throws Exception {
        AccountDao.init(app);
        SQLiteDatabase db = AccountDao.getDatabase();
        AccountRecord alice = account("101", "alice");
        AccountDao.save(db, alice);
        AccountDao.save(db, account("102", "bob"));
        // save writes the new row id back into the record it was given, so a positive rowId shows
        // the insert went through.
        assertTrue(alice.rowId > 0);
        // A second save for uid 101 replaces alice instead of adding a row. After the restart,
        // queryAll counts 2 rows (101 and 102), not 3, and the name read back is alice2.
        AccountDao.save(db, account("101", "alice2"));

        restart();
        AccountDao.init(app);
        db = AccountDao.getDatabase();
        List<?> all = AccountDao.queryAll(db);
        assertEquals(2, all.size());
        assertEquals("alice2", AccountDao.findByUid(db, "101").account);
        assertEquals("welvaren", AccountDao.findByUid(db, "101").platform);

        AccountDao.deleteByUid(db, "102");
        assertNull(AccountDao.findByUid(db, "102"));
        assertEquals(1, AccountDao.queryAll(db).size());
    }

    @Test public void aUserRowIsUpdatedInPlaceByDeviceAndUser() {
        UserDao.init(app);
        SQLiteDatabase db = UserDao.getDatabase();
        UserRecord r = new UserRecord();
        r.deviceTag = "dev";
        r.tag = "suid1";
        r.uid = "suid1";
        r.timestamp = "100";
        UserDao.save(db, r);
        // The same record is saved twice with a new timestamp. The lookup returns 200, so the
        // second save updated the row keyed by deviceTag and tag instead of adding one.
        r.timestamp = "200";
        UserDao.save(db, r);

        assertEquals("200", UserDao.findByTdAndTg(db, "dev", "suid1").timestamp);
        assertNull(UserDao.findByTdAndTg(db, "dev", "other"));
        UserDao.deleteByTdAndTg(db, "dev", "suid1");
        assertNull(UserDao.findByTdAndTg(db, "dev", "suid1"));
    }
}
