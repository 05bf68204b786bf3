/*
 * Checks AccountDao's replace, list, last-user and delete operations on one saved-accounts store,
 * and that a replace also marks the settings as logged in.
 */
package com.lp.database;

import com.lp.fgshxa.bean.LPUserInfo;
import com.lp.sdk.storage.SettingsStore;
import com.lp.stub.Host;
import com.lp.test.AppTestBase;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Saved accounts: one row a name, the newest first. */
public class AccountDaoTest extends AppTestBase {

    @Test
    public void replaceKeepsOneRowPerNameAndListsTheNewestFirst() {
        AccountDao dao = AccountDao.getInstance();
        dao.replaceUser(new LPUserInfo("ann", "pw1", "PT", "1700000000001"));
        dao.replaceUser(new LPUserInfo("ben", "pw2", "SW", "1700000000003"));
        // This row has the same name as the first. The count below stays 2 and the row now holds
        // pw3, so a replace overwrites by name.
        dao.replaceUser(new LPUserInfo("ann", "pw3", "PT", "1700000000002"));
        assertTrue(new SettingsStore(Host.app()).isLogin());

        // ann comes first because her row was written last, yet getLastUser below returns ben, so
        // the list order and the last user are chosen differently.
        List<LPUserInfo> users = dao.getAllUsers();
        assertEquals(2, users.size());
        assertEquals("ann", users.get(0).getName());
        assertEquals("pw3", users.get(0).getPwd());
        assertEquals("ben", users.get(1).getName());
        assertEquals("ben", dao.getLastUser().getName());

        // Once ben is deleted, getLastUser returns the only remaining row.
        dao.deleteUser("ben");
        assertFalse(dao.hasUser("ben"));
        assertEquals("ann", dao.getLastUser().getName());
    }
}
