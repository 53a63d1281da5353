/*
 * Syncs a contact list received from the server into the local contact database, guarded by a
 * stored version number and a first-launch flag kept in SharedPreferences. ParseAddressBookResult
 * decides whether to sync, hands the groups to UpdateAddressBook, then stores the new version and
 * clears the first-launch flag, in that order. UpdateAddressBook sorts people by status and writes
 * them and their groups through PersonDao and DepartmentDao. ParseAddressBook (plain bulk insert)
 * and UpdateAddressBook2 (insert/update/delete by status) are other write strategies. Every write
 * path sets each person's full pinyin through ConvertToPinyin before storing.
 */
package com.sollanor.oa.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.sollanor.oa.application.App;
import com.sollanor.oa.contanctProvider.DepartmentDao;
import com.sollanor.oa.contanctProvider.PersonDao;
import com.sollanor.oa.entity.Address;
import com.sollanor.oa.entity.AddressData;
import com.sollanor.oa.entity.Department;
import com.sollanor.oa.entity.Person;

import java.util.ArrayList;
import java.util.List;

public class ParsePhonebookUtils {
    private static final String TAG = "==ParsePhonebookUtils==";

    /**
     * Syncs only on first launch or when the server version is strictly greater than oldVersion:
     * oldVersion 5 with server 5 does nothing unless it is the first launch, while server 6
     * triggers a sync. Any Exception, including the one UpdateAddressBook rethrows, is caught and
     * only printed here.
     */
    public void ParseAddressBookResult(Context context, AddressData srcAddressBook, int oldVersion)
    {
        try {
            //首次加载或服务器版本比本地新时才更新
            boolean isFirstLauncher = IsFirstLauncher(context);
            Log.e(TAG, "==isFirstLauncher==" + isFirstLauncher + "==oldVersion==" + oldVersion);
            if(isFirstLauncher || oldVersion < srcAddressBook.getVersion())
            {
                int newVersion = srcAddressBook.getVersion();//获得新的版本号
                //这里的解析是将服务器返回的数据里的列表加入到我们定义的一个类里,这个类有department,person,然后提交数据库.
                if (srcAddressBook.getAddressList() != null) {
                    // The version is saved after the rows are written, so a failure while parsing
                    // them leaves the old version stored.
                    UpdateAddressBook(context, srcAddressBook.getAddressList(),isFirstLauncher );
                    UpgradeDBVersion(context, newVersion);//保存新的版本号
                    // Runs only after a successful write, so if UpdateAddressBook throws, the flag
                    // stays true and the next call takes the first-launch path again.
                    SetVersionParams(context);//只在第一次加载的时候将isFirst改为false
                } else {
                    // Neither the version nor the flag is saved here, so the next call with a
                    // non-null list will still sync.
                    Log.e(TAG,"==服务器获取联系人数据为空==");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * 更新本地联系人数据库版本号（本地版本号与服务器数据库版本保持一致）
     * @param context
     * @param newVersion
     */
    public void UpgradeDBVersion(Context context, int newVersion) {
        //更新本地联系人数据库版本号
        App.DBVERSION = newVersion;

        //保存联系人版本号
        SharedPreferences sp = context.getSharedPreferences("IBUILDINGS", Context.MODE_PRIVATE);
        // App.DBVERSION is updated in memory first, then the same value is stored under
        // "dbversion" in the "IBUILDINGS" prefs; commit writes synchronously.
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("dbversion", App.DBVERSION);
        editor.commit();
    }

    /**
     * 将所有联系人数据插入数据库表中（首次插入数据）
     * @param context
     * @param list
     */
    public void ParseAddressBook(Context context, List<Address> list) {
        List<Person> persons = new ArrayList<Person>();
        List<Department> departments = new ArrayList<Department>();
        try {
            int size = list.size();
            for (int i = 0; i < size; i++) {

                // A null person list throws here, and the catch below skips both inserts, because
                // they only run after the whole list is walked.
                int MembersSize = list.get(i).getPersons().size();
                for (int j = 0; j < MembersSize; j++) {

                    String pinyin = ConvertToPinyin.getInstance().getTotalPingYin(list.get(i).getPersons().get(j).getName());  //获取全拼
                    list.get(i).getPersons().get(j).setPinyin(pinyin);

                    persons.add(list.get(i).getPersons().get(j));
                    String status = list.get(i).getPersons().get(j).getStatus();
                    Log.i("Person",status+"");
                }
                // A group with zero persons gets no Department row, unlike UpdateAddressBook,
                // which adds one for every group.
                if(MembersSize>0){
                    Department department = new Department();
                    department.setDepartmentName(list.get(i).getDepartmentName());
                    departments.add(department);
                }
            }
            // Departments are inserted before persons.
            DepartmentDao departmentDao = new DepartmentDao();
            departmentDao.Insert(context, departments);
            PersonDao personDao = new PersonDao();
            personDao.Insert(context, persons);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 从服务器获取新的联系人数据后 ，执行更新联系人数据操作
     * @param context
     * @param srcAddressBook
     */
    public void UpdateAddressBook(Context context, List<Address> srcAddressBook,boolean isFirstLauncher) {
        Log.e(TAG, "start insert");
        PersonDao personDao = new PersonDao();
        DepartmentDao departmentDao = new DepartmentDao();
        List<Person> persons = new ArrayList<Person>();
        List<Person> deletedPersons = new ArrayList<Person>();
        List<Department> departments = new ArrayList<Department>();

        try {
            int size = srcAddressBook.size();
            for (int i = 0; i < size; i++) {
                // Every group yields a Department, even one with no persons.
                Department department = new Department();
                String departName = srcAddressBook.get(i).getDepartmentName();
                department.setDepartmentName(departName);
                departments.add(department);
                Log.e(TAG,"=====获取联系人分组===="+departName);
                //length为部门员工的数量
                int length = srcAddressBook.get(i).getPersons().size();
                for (int j = 0; j < length; j++) {

                    Person person = srcAddressBook.get(i).getPersons().get(j);
                    String pinyin = ConvertToPinyin.getInstance().getTotalPingYin(person.getName());  //获取全拼
                    person.setPinyin(pinyin);
                    // Records the group name on the person, tying the row to its group.
                    person.setpName(departName);
                    // Only the exact status "离职" goes to deletedPersons; any other value,
                    // including null, counts as active.
                    String status = person.getStatus();
                    //这里离职员工和在职员工的分类
                    if("离职".equals(status)){
                        deletedPersons.add(person);
                    }else{
                        persons.add(person);
                    }

                    Log.e(TAG,"=====获取联系人信息===="+person.toString());
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            // Rethrown so ParseAddressBookResult skips saving the version and clearing the
            // first-launch flag.
            throw e;
        }
        // On first launch both tables are cleared and only active persons are inserted; departed
        // persons are simply not stored, and the return skips the incremental path below.
        if(isFirstLauncher){
            PersonDao.clearPersionDb(context);
            DepartmentDao.clearDepartDb(context);
            //将在职员工插进去
            personDao.Insert(context,persons);
            departmentDao.Insert(context,departments);
            return;
        }

        //从数据库里删除离职人员
        PersonDao.Delete(context, deletedPersons);

        //先删除在职员工的旧记录，再重新插入
        PersonDao.Delete(context, persons);
        // Delete followed by Insert replaces each active person's stored record with the server
        // copy; how rows are matched for deletion is decided by PersonDao.
        personDao.Insert(context, persons);

        //先清空部门表，再插入现有的部门
        departmentDao.clearDepartDb(context);
        // Rebuilding the table on each sync drops groups the server no longer sends.
        departmentDao.Insert(context,departments);

    }


    /**
     * 从服务器获取（新老）联系人数据后，个性化处理更新逻辑，区别对待（正式员工，离职员工，其他）
     *
     * @param context
     * @param srcAddressBook
     * @param isFirst
     */
    public void UpdateAddressBook2(Context context, List<Address> srcAddressBook, boolean isFirst) {
        Log.i(TAG, "start insert");
        PersonDao personDao = new PersonDao();
        List<Person> persons = new ArrayList<Person>();
        List<Person> deletedPersons = new ArrayList<Person>();
        List<Person> updatedPersons = new ArrayList<Person>();

        try {

            int size = srcAddressBook.size();
            for (int i = 0; i < size; i++) {


                int length = srcAddressBook.get(i).getPersons().size();
                for (int j = 0; j < length; j++) {

                    Person person = srcAddressBook.get(i).getPersons().get(j);
                    String pinyin = ConvertToPinyin.getInstance().getTotalPingYin(person.getName());  //获取全拼
                    person.setPinyin(pinyin);

                    String status = person.getStatus();

                    // Three buckets: "离职" for deletion, "正式员工" for update, and any other status,
                    // including null, for insert. Unlike UpdateAddressBook, departments and the
                    // person's group name are not touched.
                    if("离职".equals(status)){
                        deletedPersons.add(person);
                    }else if("正式员工".equals(status)){
                        updatedPersons.add(person);
                    }else{
                        persons.add(person);
                    }

                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }

        // On first load, departed persons are ignored and the updated and other buckets are
        // inserted together.
        if(isFirst){
            //全部放到persons里，执行添加操作
            persons.addAll(updatedPersons);
            personDao.Insert(context, persons);
            Log.i("TAG", "end insert");
            Log.i("TAG", "insert size= " + persons.size());
        }else{
            // Order is insert, then update, then delete.
            Log.i("TAG", "start update all data");
            //先做添加操作
            personDao.Insert(context, persons);
            //再做更新操作
            personDao.Update(context, updatedPersons);
            //删除离职人员
            personDao.Delete(context, deletedPersons);
            Log.i("TAG", "end update all data");
        }


    }



    // 读取是否为首次加载
    public static boolean IsFirstLauncher(Context context) {
        // Defaults to true when the key is absent, so a fresh install or cleared app data counts
        // as a first launch. It reads the same file and key that SetVersionParams writes.
        return context.getSharedPreferences("Launcher_Record", Context.MODE_PRIVATE).getBoolean("LoadAddressBook_isFirst", true);

    }

    //将加载设置为非第一次
    public void SetVersionParams(Context context) {

        // Writes only while the flag is still true; nothing here sets it back to true.
        SharedPreferences sp = context.getSharedPreferences("Launcher_Record", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        if (sp.getBoolean("LoadAddressBook_isFirst", true)) {
            editor.putBoolean("LoadAddressBook_isFirst", false);
            editor.commit();
        }

    }

}
