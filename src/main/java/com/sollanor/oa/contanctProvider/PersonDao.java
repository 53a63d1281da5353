/*
 * Stores and reads contact rows in the t_person SQLite table through DbManager; each method opens
 * its own DbManager and closes it before returning. Writes take Person objects and bind sixteen
 * positional values or fifteen named columns. Reads rebuild Person objects or narrower views from
 * the columns: names, avatars as Bitmaps, distinct department names, or name-to-avatar maps.
 * DepartmentDao.Delete relies on Query here to see whether people still reference a department,
 * and QueryDepartment derives department names from the departName column rather than from
 * t_department.
 */
package com.sollanor.oa.contanctProvider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.util.Log;

import com.sollanor.oa.R;
import com.sollanor.oa.db.DbManager;
import com.sollanor.oa.entity.Department;
import com.sollanor.oa.entity.Person;
import com.sollanor.oa.util.ImageHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PersonDao {
	/**
	 * Static methods read this without any instance; the constructor only writes the same value
	 * back.
	 */
	public static String TABLE_PERSON = "t_person";
   public PersonDao(){
	   TABLE_PERSON = "t_person";
   }
	// 插入
	public synchronized void Insert(Context context,
			Person person) {
		// The statement names no columns, so the sixteen values must follow the table's column
		// order, with null first for the id.
		DbManager db = new DbManager(context);
		String sql = "insert or ignore into " + TABLE_PERSON
				+ " values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
		try {
			db.Insert(
					sql,
					new Object[] { null, person.getEmployeeNumber(),
							person.getName(), person.getDepartment(),
							person.getTitle(), person.getCornet(),
							person.getMobile(), person.getHomePhone(),
							person.getEmail(), person.getSex(),
							person.getAvatar(), person.getInitial(),
							person.getPinyin(), person.getStatus(),
							person.getWorkaddress(), person.getpName()
					});
		} catch (Exception ex) {
			// A failed insert is only logged, and the caller isn't told.
			Log.i("Person表插入数据异常", ex.getMessage());
		} finally {
			db.CloseDB();
		}
	}

	// 插入
	public synchronized void InsertPerson(Context context,
			Person person) {
		DbManager db = new DbManager(context);
		String sql = "insert or ignore into " + TABLE_PERSON
				+ " values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
		try {
			Object[] values = new Object[] { null, person.getEmployeeNumber(),
							person.getName(), person.getDepartment(),
							person.getTitle(), person.getCornet(),
							person.getMobile(), person.getHomePhone(),
							person.getEmail(), person.getSex(),
							person.getAvatar(), person.getInitial(),
							person.getPinyin(), person.getStatus(),
							person.getWorkaddress(), person.getpName()
					};
			// Same row as Insert, but wrapped in a transaction that commits only if db.Insert
			// returns normally.
			db.getDb().beginTransaction();//开始事务
			db.Insert(sql, values);
			db.getDb().setTransactionSuccessful();
		} catch (Exception ex) {
			Log.i("Person表插入数据异常", ex.getMessage());
		} finally {
			// In finally, so the transaction ends on the failure path too, and ends before
			// CloseDB.
			db.getDb().endTransaction();//设置事务处理完成
			db.CloseDB();
		}
	}

	// 批量插入
	public synchronized void Insert(Context context,
			List<Person> personlist) {
		DbManager db = new DbManager(context);
		String sql = "insert or ignore into " + TABLE_PERSON
				+ " values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
		try {
			// One transaction for the whole list: an exception from any row skips
			// setTransactionSuccessful, and endTransaction then rolls back all rows inserted so
			// far.
			db.getDb().beginTransaction();
			for (int i = 0; i < personlist.size(); i++) {
				Person person = personlist.get(i);

				db.Insert(
						sql,
						new Object[] {
								null, 
								person.getEmployeeNumber(),
								person.getName(), 
								person.getDepartment(),
								person.getTitle(),
								person.getCornet(),
								person.getMobile(),
								person.getHomePhone(),
								person.getEmail(), person.getSex(),
								person.getAvatar(), 
								person.getInitial(),
								person.getPinyin(), 
								person.getStatus(),
								person.getWorkaddress(), 
								person.getpName()
								});
			}
			db.getDb().setTransactionSuccessful(); // 设置事务处理成功，不设置会自动回滚不提交
		} catch (Exception ex) {
			Log.i("Person表插入数据异常", ex.getMessage());
		} finally {
			db.getDb().endTransaction(); // 处理完成
			db.CloseDB();
		}
	}

	// 删除操作
	public static synchronized void Delete(Context context,
			String pname, String pdepartment) {
		DbManager db = new DbManager(context);

		String[] args = { pname, pdepartment };
		// Deletes every row that matches both name and department, so two same-named people in one
		// department are removed together.
		db.Delete(TABLE_PERSON, "pname =? and pdepartment=? ", args);
		db.CloseDB();
	}

	// 批量删除
	public static synchronized void Delete(Context context,
			List<Person> personlist) {
		DbManager db = new DbManager(context);

		try {
			// No transaction here: each delete stands alone. An exception stops the loop, and the
			// deletes before it stay done.
			for (int i = 0; i < personlist.size(); i++) {
				String[] args = { personlist.get(i).getEmployeeNumber() };
				db.Delete(TABLE_PERSON, "pemployeeNumber=? ", args);
			}
		} catch (Exception e) {
		} finally {
			db.CloseDB();
		}
	}

	// 批量Update 集合
	public static synchronized void Update(Context context,
			List<Person> personlist) {
		DbManager db = new DbManager(context);

		// One ContentValues is reused across people. That works because every key is put again on
		// each pass, so each row gets only its own person's values.
		ContentValues p = new ContentValues();
		for (int i = 0; i < personlist.size(); i++) {

			Person person = personlist.get(i);
			p.put("pemployeeNumber", person.getEmployeeNumber());
			p.put("pname", person.getName());
			p.put("pdepartment", person.getDepartment());
			p.put("ptitle", person.getTitle());
			p.put("pcornet", person.getCornet());
			p.put("pmobile", person.getMobile());
			p.put("phomePhone", person.getHomePhone());
			p.put("pemail", person.getEmail());
			p.put("psex", person.getSex());
			p.put("pavatar", person.getAvatar());
			p.put("pinitial", person.getInitial());
			p.put("pinyin", person.getPinyin());
			p.put("pstatus", person.getStatus());
			p.put("pworkaddress", person.getWorkaddress());
			// The Person's pName is stored in the departName column, which QueryDepartment reads
			// as the department name.
			p.put("departName", person.getpName());
			String[] args = { person.getEmployeeNumber() };
			// Rows are matched by the person's own employee number, so this batch form can't
			// change pemployeeNumber; the single-person Update below can.
			db.Update(TABLE_PERSON, p, "pemployeeNumber=?", args);
		}
		db.CloseDB();

	}

	// Update 单个人员更新数据
	public static synchronized void Update(Context context,
			String id, Person person) {
		DbManager db = new DbManager(context);

		ContentValues p = new ContentValues();

		p.put("pemployeeNumber", person.getEmployeeNumber());
		p.put("pname", person.getName());
		p.put("pdepartment", person.getDepartment());
		p.put("ptitle", person.getTitle());
		p.put("pcornet", person.getCornet());
		p.put("pmobile", person.getMobile());
		p.put("phomePhone", person.getHomePhone());
		p.put("pemail", person.getEmail());
		p.put("psex", person.getSex());
		p.put("pavatar", person.getAvatar());
		p.put("pinitial", person.getInitial());
		p.put("pinyin", person.getPinyin());
		p.put("pstatus", person.getStatus());
		p.put("pworkaddress", person.getWorkaddress());
		p.put("departName", person.getpName());
		String[] args = { id };
		// Rows are matched by id, the old employee number, so the update can also change
		// pemployeeNumber itself.
		db.Update(TABLE_PERSON, p, "pemployeeNumber=?", args);
		db.CloseDB();
	}

	// 查询
	public static synchronized List<Person> Query(Context context,
			String selection, String[] selectionArgs) {
		List<Person> persons = new ArrayList<Person>();

		DbManager.QueryObject queryobj = new DbManager.QueryObject();
		queryobj.table = TABLE_PERSON;
		DbManager db = new DbManager(context);
		queryobj.columns = null;
		queryobj.selection = selection;
		queryobj.selectionArgs = selectionArgs;
		queryobj.groupBy = null;
		queryobj.having = null;
		// Results are sorted by pinyin, which puts the contact list in alphabetical order by
		// pronunciation.
		queryobj.orderBy = "pinyin ASC";

		Cursor cursor = db.Query(queryobj);
		while (cursor.moveToNext()) {
			Person person = new Person();
			person.setEmployeeNumber(cursor.getString(cursor
					.getColumnIndex("pemployeeNumber")));
			person.setName(cursor.getString(cursor.getColumnIndex("pname")));
			person.setDepartment(cursor.getString(cursor
					.getColumnIndex("pdepartment")));
			person.setAvatar(cursor.getString(cursor.getColumnIndex("pavatar")));
			person.setSex(cursor.getString(cursor.getColumnIndex("psex")));
			person.setCornet(cursor.getString(cursor.getColumnIndex("pcornet")));
			person.setMobile(cursor.getString(cursor.getColumnIndex("pmobile")));
			person.setHomePhone(cursor.getString(cursor
					.getColumnIndex("phomePhone")));
			person.setEmail(cursor.getString(cursor.getColumnIndex("pemail")));
			person.setTitle(cursor.getString(cursor.getColumnIndex("ptitle")));
			person.setInitial(cursor.getString(cursor
					.getColumnIndex("pinitial")));
			person.setPinyin(cursor.getString(cursor.getColumnIndex("pinyin")));
			person.setStatus(cursor.getString(cursor.getColumnIndex("pstatus")));
			person.setWorkaddress(cursor.getString(cursor
					.getColumnIndex("pworkaddress")));
			person.setpName(cursor.getString(cursor
					.getColumnIndex("departName")));
			persons.add(person);
		}
		cursor.close();
		db.CloseDB();
		return persons;
	}

	// 模糊查询
	public static synchronized List<Person> FuzzyQuery(Context context,
			String selection) {
		List<Person> persons = new ArrayList<Person>();
		DbManager.QueryObject queryobj = new DbManager.QueryObject();
		queryobj.table = TABLE_PERSON;
		DbManager db = new DbManager(context);
		queryobj.columns = null;
		// Eleven LIKE clauses, one per searched column. The last compares pinyin with every '#'
		// removed, so if pinyin held "zhang#san", a search for "zhangsan" would match through that
		// clause.
		queryobj.selection = "pname like ? or pemployeeNumber like ?"
				+ " or ptitle like ? or pcornet like ?"
				+ " or phomePhone like ? or pmobile  like ?"
				+ " or pinyin  like ? or pdepartment like ?"
				+ " or pworkaddress like ? or pemail  like ?"
				+ " or replace(pinyin, '#', '') like ?";
		// The same pattern is bound to all eleven placeholders; the count in selectionArgs must
		// match them.
		String pattern = "%" + selection + "%";
		queryobj.selectionArgs = new String[] { pattern, pattern, pattern,
				pattern, pattern, pattern, pattern, pattern, pattern, pattern, pattern };
		queryobj.groupBy = null;
		queryobj.having = null;
		queryobj.orderBy = "pinyin ASC";
		Cursor cursor = db.Query(queryobj);
		// Among the cursor readers here, only this one checks the cursor for null; when it is
		// null, an empty list is returned after closing the DbManager.
		if (cursor != null) {
			while (cursor.moveToNext()) {
				Person person = new Person();
				person.setEmployeeNumber(cursor.getString(cursor
						.getColumnIndex("pemployeeNumber")));
				person.setName(cursor.getString(cursor.getColumnIndex("pname")));
				person.setDepartment(cursor.getString(cursor
						.getColumnIndex("pdepartment")));
				person.setAvatar(cursor.getString(cursor
						.getColumnIndex("pavatar")));
				person.setSex(cursor.getString(cursor.getColumnIndex("psex")));
				person.setCornet(cursor.getString(cursor
						.getColumnIndex("pcornet")));
				person.setMobile(cursor.getString(cursor
						.getColumnIndex("pmobile")));
				person.setHomePhone(cursor.getString(cursor
						.getColumnIndex("phomePhone")));
				person.setEmail(cursor.getString(cursor.getColumnIndex("pemail")));
				person.setTitle(cursor.getString(cursor.getColumnIndex("ptitle")));
				person.setInitial(cursor.getString(cursor
						.getColumnIndex("pinitial")));
				person.setPinyin(cursor.getString(cursor
						.getColumnIndex("pinyin")));
				person.setStatus(cursor
						.getString(cursor.getColumnIndex("pstatus")));
				person.setWorkaddress(cursor.getString(cursor
						.getColumnIndex("pworkaddress")));
				person.setpName(cursor.getString(cursor
						.getColumnIndex("departName")));
				persons.add(person);
			}
			cursor.close();
		}
		db.CloseDB();
		return persons;
	}

	// 根据部门查询人员名称
	public static synchronized List<String> QueryPersonName(Context context,
			String selection, String[] selectionArgs) {
		List<String> personname = new ArrayList<String>();
		DbManager.QueryObject queryobj = new DbManager.QueryObject();
		queryobj.table = TABLE_PERSON;
		DbManager db = new DbManager(context);
		// Only pname is fetched, giving one string per matching row in cursor order.
		queryobj.columns = new String[] { "pname" };
		queryobj.selection = selection;
		queryobj.selectionArgs = selectionArgs;
		queryobj.groupBy = null;
		queryobj.having = null;
		queryobj.orderBy = null;
		queryobj.orderBy = null;
		Cursor cursor = db.Query(queryobj);
		while (cursor.moveToNext()) {
			String name = cursor.getString(cursor.getColumnIndex("pname"));
			System.out.println("name="+name);
			personname.add(name);
		}
		cursor.close();
		db.CloseDB();
		return personname;
	}

	// 查询人员头像
	public static synchronized List<Bitmap> QueryPersonHeadImage(
			Context context, String selection, String[] selectionArgs) {
		List<Bitmap> personImage = new ArrayList<Bitmap>();
		DbManager.QueryObject queryobj = new DbManager.QueryObject();
		queryobj.table = TABLE_PERSON;
		DbManager db = new DbManager(context);
		queryobj.columns = new String[] { "pavatar" };
		queryobj.selection = selection;
		queryobj.selectionArgs = selectionArgs;
		queryobj.groupBy = null;
		queryobj.having = null;
		queryobj.orderBy = null;
		queryobj.orderBy = null;
		Cursor cursor = db.Query(queryobj);
		while (cursor.moveToNext()) {

			// pavatar is read as a blob. A null avatar falls back to the launcher icon, so the
			// list keeps one Bitmap per row in cursor order.
			byte[] image = cursor.getBlob(cursor.getColumnIndex("pavatar"));
			if (image != null) {
				personImage.add(ImageHelper.getBmp(image));
			} else {
				personImage.add(ImageHelper.getBmp(ImageHelper.Image(context,
						R.mipmap.ic_launcher)));
			}
		}
		cursor.close();
		db.CloseDB();
		return personImage;
	}

	// 查询部门
	public static synchronized List<Department> QueryDepartment(Context context,
			String selection, String[] selectionArgs) {
		List<Department> departments = new ArrayList<Department>();
		DbManager.QueryObject queryobj = new DbManager.QueryObject();
		queryobj.table = TABLE_PERSON;
		DbManager db = new DbManager(context);
		// Distinct rows over departName alone give each department name once; for example, ten
		// people in "Sales" yield a single "Sales" entry.
		queryobj.distinct = true;// 去重复结果
		queryobj.columns = new String[] { "departName" };
		queryobj.selection = selection;
		queryobj.selectionArgs = selectionArgs;
		queryobj.groupBy = null;
		queryobj.having = null;
		queryobj.orderBy = null;
		Cursor cursor = db.Query(queryobj);
		while (cursor.moveToNext()) {

			Department department = new Department();
			department.setDepartmentName(cursor.getString(cursor
					.getColumnIndex("departName")));
			departments.add(department);
		}
		cursor.close();
		db.CloseDB();
		return departments;
	}

	// 查询人员姓名与头像
	public static synchronized List<Map<String, Bitmap>> QueryPersonInfo(
			Context context, String selection, String[] selectionArgs) {
		List<Map<String, Bitmap>> persons = new ArrayList<Map<String, Bitmap>>();
		DbManager.QueryObject queryobj = new DbManager.QueryObject();
		queryobj.table = TABLE_PERSON;
		DbManager db = new DbManager(context);
		queryobj.columns = new String[] { "pname", "pavatar" };
		queryobj.selection = selection;
		queryobj.selectionArgs = selectionArgs;
		queryobj.groupBy = null;
		queryobj.having = null;
		queryobj.orderBy = null;
		queryobj.orderBy = null;
		Cursor cursor = db.Query(queryobj);
		while (cursor.moveToNext()) {
			// Each row gets its own one-entry map, name to avatar, so two people with the same
			// name still give two list entries; a null avatar uses the launcher icon.
			Map<String, Bitmap> map = new HashMap<String, Bitmap>();
			String name = cursor.getString(cursor.getColumnIndex("pname"));
			byte[] image = cursor.getBlob(cursor.getColumnIndex("pavatar"));
			if (image != null) {
				map.put(name, ImageHelper.getBmp(image));
			} else {
				map.put(name, ImageHelper.getBmp(ImageHelper.Image(context,
						R.mipmap.ic_launcher)));
			}
			persons.add(map);
		}
		cursor.close();
		db.CloseDB();
		return persons;
	}

	// 清楚个人信息
		public static void clearPersionDb(Context context) {
			DbManager db = new DbManager(context);
			// Removes every row in one statement, with no transaction or check against
			// t_department.
			db.getDb().execSQL("DELETE FROM " + TABLE_PERSON);
			db.CloseDB();
		}

}
