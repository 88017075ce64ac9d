/*
 * Drives the ORM through EntityDao on Robolectric's SQLite, with OrmConfig initialised (third
 * argument true) before each DAO is built. PluginRow and NoteRow map annotated public fields to
 * columns of the named tables. Rows are written as ContentValues keyed by column name and read
 * back as entity objects. The tests cover inserts inside and outside a transaction, ordered
 * queries, update, count, sum and delete. They also check the index statement built from a
 * column's indexName, and adding a column declared by an entity to a table that was created
 * earlier without it.
 */
package com.alibaba.sqliteorm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;


import com.alibaba.sqliteorm.core.table.BaseTableEntry;
import com.alibaba.sqliteorm.core.table.DBColumn;
import com.alibaba.sqliteorm.core.table.DBTable;
import com.alibaba.sqliteorm.dao.EntityDao;
import com.alibaba.sqliteorm.dao.Queryable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/**
 * The ORM as the app's cache DAOs use it, on the encrypted path (safe=true).
 */
@RunWith(RobolectricTestRunner.class)
public class EntityDaoTest {

    @DBTable(name = "tb_test_plugin")
    public static class PluginRow extends BaseTableEntry {
        @DBColumn(name = "plugin_id", sort = 1)
        public String pluginId;
        @DBColumn(name = "uid", sort = 2, indexName = "by_uid")
        public long uid;
        @DBColumn(name = "sort_order", sort = 3)
        public int sortOrder;
    }

    /** The old layout of a table that already exists on the device. */
    @DBTable(name = "tb_test_note")
    public static class NoteRow extends BaseTableEntry {
        @DBColumn(name = "title", sort = 1)
        public String title;
        /**
         * NOT NULL with a default of 0 lets the column be added to a table that already has rows:
         * the old row gets 0, which reads back as false.
         */
        @DBColumn(name = "read", sort = 2, nullable = false, defaultValue = "0")
        public boolean read;
    }

    private static ContentValues plugin(String id, long uid, int order) {
        ContentValues values = new ContentValues();
        values.put("plugin_id", id);
        values.put("uid", uid);
        values.put("sort_order", order);
        return values;
    }

    @Test
    public void createsTableAndReadsWritesRows() {
        Context context = RuntimeEnvironment.getApplication();
        OrmConfig.getInstance().init(context, "aliyun_app.db", true);
        EntityDao<PluginRow> dao = new EntityDao<PluginRow>(PluginRow.class);

        // The two inserts commit together, because setTransactionSuccessful is called before
        // endTransaction.
        dao.beginTransaction();
        dao.insert(plugin("ecs", 7, 2));
        dao.insert(plugin("rds", 7, 1));
        dao.setTransactionSuccessful();
        dao.endTransaction();
        dao.insert(plugin("oss", 8, 3));

        // uid 7 matches ecs (order 2) and rds (order 1), so ascending sort_order puts rds first.
        Queryable<PluginRow> rows = dao.query("uid=?", new String[]{"7"}, "sort_order ASC", null);
        assertEquals(2, rows.size());
        assertEquals("rds", rows.get(0).pluginId);
        assertEquals("ecs", rows.get(1).pluginId);
        // _id is not declared in PluginRow, so it comes from BaseTableEntry and is filled from the
        // table's key.
        assertTrue(rows.get(0)._id > 0);

        ContentValues change = new ContentValues();
        change.put("sort_order", 9);
        assertEquals(1, dao.update(change, "plugin_id=?", new String[]{"ecs"}));
        assertEquals(9, dao.getEntity("plugin_id=?", new String[]{"ecs"}).sortOrder);
        assertEquals(3, dao.count("_id", null, null));
        // After the update the sum is 9 + 1 + 3 = 13.
        assertEquals(13, dao.sum("sort_order", null, null));

        assertEquals(1, dao.delete("plugin_id=?", new String[]{"oss"}));
        assertFalse(dao.exist("plugin_id=?", new String[]{"oss"}));
        // Once the only uid 8 row is deleted, getEntity returns null rather than throwing.
        assertNull(dao.getEntity("uid=?", new String[]{"8"}));
    }

    @Test
    public void indexNamesTakeTheEntryTableWhenNoTableIsGiven() {
        // With a null table argument the name comes from PluginRow's @DBTable and prefixes by_uid,
        // giving tb_test_plugin_by_uid.
        assertEquals(Collections.singletonList("CREATE INDEX IF NOT EXISTS tb_test_plugin_by_uid ON 'tb_test_plugin'(uid)"),
                SqlStatements.getCreateIndexStatements(PluginRow.class, null));
    }

    @Test
    public void addsNewEntityColumnsToAnExistingTable() {
        Context context = RuntimeEnvironment.getApplication();
        OrmConfig.getInstance().init(context, "upgrade.db", true);
        EntityDao<NoteRow> dao = new EntityDao<NoteRow>(NoteRow.class);
        // Raw SQL builds the old layout, with no read column, and puts one row in it.
        SqliteOrmFacade.getInstance().execRaw("upgrade.db",
                "CREATE TABLE tb_test_note(_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, title TEXT)");
        SqliteOrmFacade.getInstance().execRaw("upgrade.db",
                "INSERT INTO tb_test_note(title) VALUES (?)", new Object[]{"old"});

        ContentValues values = new ContentValues();
        values.put("title", "new");
        values.put("read", true);
        // This insert can store read only if the column has been added to the existing table.
        dao.insert(values);

        assertFalse(dao.getEntity("title=?", new String[]{"old"}).read);
        assertTrue(dao.getEntity("title=?", new String[]{"new"}).read);
    }
}
