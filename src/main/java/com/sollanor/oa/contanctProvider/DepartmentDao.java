/*
 * Reads and writes department rows in the t_department SQLite table through DbManager, which every
 * method opens and closes for itself. The department name is the only data stored: inserts bind a
 * null id plus the name, and queries map the ddepartmentName column back to strings or Department
 * objects. Delete asks PersonDao first and refuses while any person still points at the
 * department. Instance methods lock on the instance and static ones on the class, so the two
 * groups don't serialize against each other.
 */
package com.sollanor.oa.contanctProvider;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.sollanor.oa.db.DbManager;
import com.sollanor.oa.entity.Department;

import java.util.ArrayList;
import java.util.List;

public class DepartmentDao {
	public final static String TABLE_DEPARTMENT = "t_department";

	// 插入
	public synchronized void Insert(Context context, Department department) {
		// A failure is only logged, and the finally block closes the DbManager either way, so the
		// caller gets no signal.
		DbManager db = new DbManager(context);
		// The id column is "int primary key", not a rowid alias, so the null first value leaves it
		// null; "or ignore" drops a row that breaks a constraint instead of failing.
		String sql = "insert or ignore into " + TABLE_DEPARTMENT
				+ " values(?,?)";
		try {
			db.Insert(sql, new Object[] { null,
					department.getDepartmentName() });
		} catch (Exception ex) {
			Log.v("Department表插入数据异常", ex.getMessage());
		} finally {
			db.CloseDB();
		}
	}

	// 批量插入
	public synchronized void Insert(Context context,
			List<Department> departlist) {
		DbManager db = new DbManager(context);
		String sql = "insert or ignore into " + TABLE_DEPARTMENT
				+ " values(?,?)";
		try {
			// The whole batch shares one transaction: if any insert throws,
			// setTransactionSuccessful is skipped and endTransaction rolls back every row of the
			// list.
			db.getDb().beginTransaction();
			for (int i = 0; i < departlist.size(); i++) {
				db.Insert(sql, new Object[] { null,
						departlist.get(i).getDepartmentName() });
			}
			db.getDb().setTransactionSuccessful(); // 设置事务处理成功，不设置会自动回滚不提交
		} catch (Exception ex) {
			Log.v("Department表插入数据异常", ex.getMessage());
		} finally {
			// endTransaction sits in finally so it runs on both paths; it commits only when
			// setTransactionSuccessful was reached, and it runs before CloseDB.
			db.getDb().endTransaction(); // 处理完成
			db.CloseDB();
		}
	}

	// 删除操作
	public synchronized static boolean Delete(Context context,
			String departName) {
		boolean deleted = true;

		DbManager db = new DbManager(context);
		String[] args = { departName };

		// The check matches t_person rows whose pdepartment equals this name. For example, if one
		// person has pdepartment "Sales", Delete(ctx, "Sales") removes nothing and returns false.
		if (PersonDao.Query(context, "pdepartment=?", args).size() == 0) {
			// 没有相联系的数据时执行的代码
			db.Delete(TABLE_DEPARTMENT, "ddepartmentName=?", args);
			db.CloseDB();
		} else {
			// 此处不能显示Toast 删除失败的提示语句，处理相关逻辑后需要修改自己的逻辑代码
			System.out.println("t_person表中的数据与t_department中的数据相关联，不能删除");
			deleted = false;
			db.CloseDB();
		}
		return deleted;
	}

	// 清楚整个部门信息
	public static void clearDepartDb(Context context) {
		DbManager db = new DbManager(context);
		// Removes every row without the t_person check that Delete makes.
		db.getDb().execSQL("DELETE FROM " + TABLE_DEPARTMENT);
		db.CloseDB();
	}

	// 查询
	public synchronized List<String> Query(Context context, String selection,
			String[] selectionArgs) {
		// Selection and args go to DbManager.Query unchanged, and only ddepartmentName is kept, as
		// plain strings in cursor order.
		List<String> depart = new ArrayList<String>();

		DbManager.QueryObject queryobj = new DbManager.QueryObject();
		queryobj.table = TABLE_DEPARTMENT;
		DbManager db = new DbManager(context);
		queryobj.columns = null;
		queryobj.selection = selection;
		queryobj.selectionArgs = selectionArgs;
		queryobj.groupBy = null;
		queryobj.having = null;
		queryobj.orderBy = null;

		Cursor cursor = db.Query(queryobj);
		while (cursor.moveToNext()) {
			String departmentName = cursor.getString(cursor
					.getColumnIndex("ddepartmentName"));
			System.out.println("departmentName:" + departmentName);
			depart.add(departmentName);
		}
		cursor.close();
		db.CloseDB();
		return depart;
	}

	// 模糊查询部门
	public static synchronized List<Department> FuzzyQuery(Context context,
			String selection) {
		List<Department> depart = new ArrayList<Department>();
		DbManager.QueryObject queryobj = new DbManager.QueryObject();
		queryobj.table = TABLE_DEPARTMENT;
		DbManager db = new DbManager(context);
		queryobj.columns = null;
		queryobj.selection = "ddepartmentName like ?";
		// The text is wrapped in % so it matches anywhere in the name: "ale" becomes "%ale%" and
		// matches "Sales". Being bound as an argument, it can't alter the SQL, but % or _ inside
		// it still act as LIKE wildcards.
		queryobj.selectionArgs = new String[] { "%" + selection + "%" };
		queryobj.groupBy = null;
		queryobj.having = null;
		queryobj.orderBy = null;
		queryobj.orderBy = null;
		Cursor cursor = db.Query(queryobj);
		while (cursor.moveToNext()) {
			Department department = new Department();
			department.setDepartmentName(cursor.getString(cursor
					.getColumnIndex("ddepartmentName")));
			depart.add(department);
			System.out.println(" departmentName="
					+ department.getDepartmentName());
		}
		cursor.close();
		db.CloseDB();
		return depart;
	}

	// 普通查询
	public static synchronized List<Department> QueryDepartment(
			Context context, String selection, String[] selectionArgs) {
		// Same query as Query, but each name is wrapped in a Department object.
		List<Department> depart = new ArrayList<Department>();
		DbManager.QueryObject queryobj = new DbManager.QueryObject();
		queryobj.table = TABLE_DEPARTMENT;
		DbManager db = new DbManager(context);
		queryobj.columns = null;
		queryobj.selection = selection;
		queryobj.selectionArgs = selectionArgs;
		queryobj.groupBy = null;
		queryobj.having = null;
		queryobj.orderBy = null;

		Cursor cursor = db.Query(queryobj);
		while (cursor.moveToNext()) {
			Department department = new Department();
			department.setDepartmentName(cursor.getString(cursor
					.getColumnIndex("ddepartmentName")));
			depart.add(department);
		}
		cursor.close();
		db.CloseDB();
		return depart;
	}
}
