package com.neusoft.schedule.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.neusoft.schedule.vo.LoginVo;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NMafSQLiteDatabaseTest {

	private static LoginVo vo(String id, String name) {
		LoginVo vo = new LoginVo();
		vo.setEmployeeId(id);
		vo.setEmployeeName(name);
		vo.setChannelId("it's a 'quoted' id");
		return vo;
	}

	@Test
	public void storesQueriesAndUpdatesEntitiesRowByRow() {
		NMafSQLiteDatabase db = new NMafSQLiteDatabase(RuntimeEnvironment.getApplication(), "test.db");
		assertFalse(db.hasTable(LoginVo.class));
		db.creatTable(LoginVo.class);
		assertTrue(db.hasTable(LoginVo.class));
		db.insert(vo("1001", "张三"));
		db.insert(vo("1002", "李四"));

		List<LoginVo> rows = db.query(LoginVo.class, true, "employeeId = '1002'", "", "", "", "");
		assertEquals(1, rows.size());
		assertEquals("it's a 'quoted' id", rows.get(0).getChannelId());

		// update writes back to the row it was read from, and only that row
		LoginVo second = rows.get(0);
		second.setEmployeeName("王五");
		assertEquals(1, db.update(second));
		db.close();
		List<LoginVo> all = db.query(LoginVo.class, false, "", "", "", "employeeId", "");
		assertEquals(2, all.size());
		assertEquals("张三", all.get(0).getEmployeeName());
		assertEquals("王五", all.get(1).getEmployeeName());
		assertEquals(0, db.update(vo("1003", "未存")));
		assertEquals(1, db.query(LoginVo.class, true, "", "", "", "", "1").size());
	}
}
