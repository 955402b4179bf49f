/*
 * Checks that NMafSQLiteDatabase can still be queried after close(). A LoginVo for employee 1001
 * is inserted, the database is closed, and the query that follows must return exactly that one
 * row.
 */
package com.neusoft.schedule.db;

import static org.junit.Assert.assertEquals;

import com.neusoft.schedule.vo.LoginVo;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NMafSQLiteDatabaseTest {

	/** A logout closes the database; the next login reads the stored employee from it again. */
	@Test
	public void queriesAgainAfterClose() {
		NMafSQLiteDatabase db = new NMafSQLiteDatabase(RuntimeEnvironment.getApplication(), "test.db");
		db.creatTable(LoginVo.class);
		LoginVo vo = new LoginVo();
		vo.setEmployeeId("1001");
		db.insert(vo);
		db.close();
		List<LoginVo> rows = db.query(LoginVo.class, true, "", "", "", "", "");
		assertEquals(1, rows.size());
		assertEquals("1001", rows.get(0).getEmployeeId());
	}
}
