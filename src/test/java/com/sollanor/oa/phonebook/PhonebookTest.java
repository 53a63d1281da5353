/*
 * Robolectric tests cover the address book. At start the main screen downloads the directory into
 * the SQLite store read through DepartmentDao and PersonDao, and the phonebook screens read that
 * store: the department tree, the A–Z list, search, the detail screen and export to the phone's
 * contacts. Before each test, two more employees are hired on the server, 1001 signs in, and the
 * test registers on EventBus. onEvent(InitedEvent) then sets `inited`, which startMain waits for,
 * so tests needing stored data call startMain first. Refreshes are awaited by comparing
 * App.DBVERSION with the server's addressVersion. Helpers turn the store, list rows and resolver
 * inserts into strings for single comparisons.
 */
package com.sollanor.oa.phonebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.baoyz.widget.PullRefreshLayout;
import com.google.gson.Gson;
import com.sollanor.oa.OaTestCase;
import com.sollanor.oa.R;
import com.sollanor.oa.activity.MainActivity;
import com.sollanor.oa.activity.phonebook.PhoneDetailActivity;
import com.sollanor.oa.activity.phonebook.PhoneSearchActivity;
import com.sollanor.oa.adapter.MyExpandListViewAdapter;
import com.sollanor.oa.application.App;
import com.sollanor.oa.contanctProvider.DepartmentDao;
import com.sollanor.oa.contanctProvider.PersonDao;
import com.sollanor.oa.entity.AddressData;
import com.sollanor.oa.entity.Department;
import com.sollanor.oa.entity.Person;
import com.sollanor.oa.event.InitedEvent;
import com.sollanor.oa.fragment.PhoneBookFragment;
import com.sollanor.oa.util.ParsePhonebookUtils;
import com.sollanor.oa.view.SideBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import de.greenrobot.event.EventBus;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import oaserver.State;

/**
 * The address book: the download at start into the SQLite store, and the phonebook screens that read it. No route
 * of this version reaches PhoneBookFragment, so Host shows it as the main screen's middle tab would.
 */
public class PhonebookTest extends OaTestCase {
    /**
     * The Robolectric application, used for store queries, started intents, the clipboard and the
     * content resolver.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The last main screen started; startMain closes it before starting the next.
     */
    private ActivityController<MainActivity> main;
    /**
     * Set on the bus thread by onEvent; startMain clears it and waits for it.
     */
    private boolean inited;

    /** Test-only host of PhoneBookFragment. */
    public static class Host extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // commitNow adds the fragment at once, so its views exist as soon as the screen is
            // created.
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new PhoneBookFragment()).commitNow();
        }
    }

    @Before
    public void staff() {
        // The bus delivers InitedEvent to onEvent below. Unregistering after each test keeps it
        // from reaching a test instance that has ended.
        EventBus.getDefault().register(this);
        // With these two hires the store holds 7 people. 章伟 and 张伟 both fall under Z in the letter
        // list.
        hire("1006", "章伟", "研发部", "13800000006");
        hire("1007", "张三", "财务部", "13800000007");
        signIn("1001");
    }

    @After
    public void leaveTheBus() {
        EventBus.getDefault().unregister(this);
    }

    /** The main screen has handled the answer to its download. */
    public void onEvent(InitedEvent event) {
        inited = true;
    }

    @Test
    public void downloadAtStartFillsTheStoreAndANewerVersionUpdatesIt() {
        // The first start stores three departments and seven people; 1004 has no mobile, shown as
        // an empty value.
        startMain();
        assertEquals("[研发部, 行政部, 财务部]", departments());
        assertEquals("{1001=13800000001, 1002=13800000002, 1003=13800000003, 1004=, 1005=13800000005, "
                + "1006=13800000006, 1007=13800000007}", mobiles());

        State.Employee zhang = server.state.employee("1001");
        zhang.mobile = "13811111111";
        // After 1001's new mobile and 1004's leaving, the next start stores the newer version: the
        // new number, and six people.
        server.state.changed(zhang);
        server.state.leave("1004");
        startMain();
        assertEquals("[研发部, 行政部, 财务部]", departments());
        assertEquals("{1001=13811111111, 1002=13800000002, 1003=13800000003, 1005=13800000005, "
                + "1006=13800000006, 1007=13800000007}", mobiles());

        startMain(); // the current version: the server sends nobody, and the store stays
        assertEquals(6, PersonDao.Query(app, null, null).size());

        // an answer whose new department comes without a person list changes nothing
        new ParsePhonebookUtils().ParseAddressBookResult(app, new Gson().fromJson("{version: 99, addressList: ["
                + "{departmentName: '研发部', persons: [{employeeNumber: '1001', name: '张伟'}]}, {departmentName: '后勤部'}]}",
                AddressData.class), App.DBVERSION);
        assertEquals("[研发部, 行政部, 财务部]", departments());
        assertEquals(6, PersonDao.Query(app, null, null).size());
    }

    @Test
    public void departmentsExpandToPeopleWhoseNumbersCanBeCalled() {
        startMain();
        Activity host = show(Host.class, null);
        ExpandableListView groups = host.findViewById(R.id.framelayout_department_groupElv);
        // The first group is 研发部.
        assertEquals("研发部", ((TextView) groups.getChildAt(0).findViewById(R.id.phonebook_elistView_parentItem_groupName)).getText());
        groups.expandGroup(0);
        groups.expandGroup(1);
        idle();
        View lina = row(groups, "李娜");
        // The avatar view has been given a drawable.
        assertNotNull(((ImageView) lina.findViewById(R.id.phonebook_elistView_childItem_avatarRmv)).getDrawable());

        lina.findViewById(R.id.phonebook_elistView_childItem_callIb).performClick();
        // The call sheet lists the short number, the mobile, the second number and cancel.
        // choose(1) picks the mobile.
        assertEquals("[661002, 13800000002, 13900000002, 取消]", sheet().toString());
        choose(1);
        Intent call = shadowOf(app).getNextStartedActivity();
        // The pick starts a direct call to that number.
        assertEquals(Intent.ACTION_CALL + " tel:13800000002", call.getAction() + " " + call.getData());

        idle();
        row(groups, "陈刚").findViewById(R.id.phonebook_elistView_childItem_callIb).performClick();
        // 陈刚 has no mobile, so tapping call only toasts.
        assertEquals("此员工未登记手机号", ShadowToast.getTextOfLatestToast());

        View wangfang = row(groups, "王芳");
        // An item click needs the row's flat list position, which row() has stored as the tag.
        groups.performItemClick(wangfang, (Integer) wangfang.getTag(R.id.phonebook_elistView_childItem_usernameTv), 0);
        assertEquals("王芳", detailPerson().getName());

        // a refresh that moves a person changes the counts of two departments
        State.Employee wang = server.state.employee("1003");
        wang.department = "行政部";
        server.state.changed(wang);
        ((PullRefreshLayout) host.findViewById(R.id.framelayout_department_swipeRefreshLayout)).setRefreshing(true);
        // The refresh is done once the stored version equals the server's.
        waitFor(() -> App.DBVERSION == server.state.addressVersion);
        idle();
        groups = host.findViewById(R.id.framelayout_department_groupElv); // the page's view is made anew
        groups.expandGroup(1);
        idle();
        // Group 1, 行政部, now holds two people after the move.
        assertEquals(2, groups.getExpandableListAdapter().getChildrenCount(1));
        row(groups, "王芳");
    }

    @Test
    public void aPauseLeavesThePagesListeningAndARefreshEndedWhileHiddenStopsTheSpinner() {
        startMain();
        // setup() creates, starts, resumes and shows the host.
        ActivityController<Host> screen = controller(Host.class, null).setup();
        Host host = screen.get();
        idle();
        screen.pause().resume(); // a dialog-style screen came and went
        // The export button still works after the pause: the export layer shows.
        host.findViewById(R.id.fragment_phonebook_export_Tv).performClick();
        idle();
        assertEquals(View.VISIBLE, host.findViewById(R.id.framelayout_department_importing_rl).getVisibility());

        // changed() with no edit gives the refresh a newer version to fetch.
        server.state.changed(server.state.employee("1003"));
        ((PullRefreshLayout) host.findViewById(R.id.framelayout_department_swipeRefreshLayout)).setRefreshing(true);
        Fragment book = host.getSupportFragmentManager().getFragments().get(0);
        host.getSupportFragmentManager().beginTransaction().hide(book).commitNow(); // another tab, until it ends
        waitFor(() -> App.DBVERSION == server.state.addressVersion);
        idle();
        host.getSupportFragmentManager().beginTransaction().show(book).commitNow();
        // Shown again after the refresh ended, the page no longer shows its refresh indicator.
        assertEquals(View.GONE, host.findViewById(R.id.fragment_phonebook_levelView).getVisibility());
    }

    @Test
    public void letterListSortsByPinyinJumpsToALetterAndRefreshes() {
        startMain();
        Activity host = show(Host.class, null);
        host.findViewById(R.id.fragment_phonebook_individual_btn).performClick();
        idle();
        ListView list = host.findViewById(R.id.framelayout_individual_bookLv);
        // A name's letter appears only on the first row of that letter. Names sort by pinyin: 张三,
        // 张伟 and 章伟 all fall under Z.
        assertEquals("C陈刚 L李娜 刘洋 W王芳 Z张三 张伟 章伟", rows(list));

        SideBar bar = host.findViewById(R.id.framelayout_individual_sideBar);
        // The bar is split into 26 equal letter cells. W is cell 22 (A = 0), and +0.5 aims at the
        // middle of that cell.
        float y = bar.getHeight() * (22 + 0.5f) / 26; // "W"
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, y, 0));
        assertEquals("W", ((TextView) host.findViewById(R.id.framelayout_individual_letterTv)).getText());
        idle();
        // 王芳 is row 3, after 陈刚, 李娜 and 刘洋.
        assertEquals(3, list.getSelectedItemPosition());

        server.state.leave("1002");
        ((PullRefreshLayout) host.findViewById(R.id.framelayout_individual_swipeRefreshLayout)).setRefreshing(true);
        waitFor(() -> App.DBVERSION == server.state.addressVersion);
        idle();
        // 1002, 李娜, has left, so L begins at 刘洋.
        assertEquals("C陈刚 L刘洋 W王芳 Z张三 张伟 章伟", rows(list));
    }

    @Test
    public void aNameThatBeginsAnotherSortsFirstEitherWay() {
        Person lina = new Person();
        lina.setPinyin("li#na");
        Person linana = new Person();
        linana.setPinyin("li#na#na");
        // A prefix sorts first whichever side of compareTo it is on.
        assertEquals("-1 1", lina.compareTo(linana) + " " + linana.compareTo(lina));
    }

    @Test
    public void searchListsMatchesByNamePinyinOrNumber() {
        Activity early = show(PhoneSearchActivity.class, null); // before the first download has been stored
        assertEquals("找到0位", found(early, "张"));
        startMain();
        Activity host = show(Host.class, null);
        // Focusing the search field starts the search screen, and that started intent is used to
        // open it.
        host.findViewById(R.id.fragment_phonebook_searchEt).requestFocus();
        Activity search = show(PhoneSearchActivity.class, shadowOf(app).getNextStartedActivity());
        ListView list = search.findViewById(R.id.phonebook_lv_person);
        // Empty text shows all seven; found() lists names only for non-empty text.
        assertEquals("找到7位", found(search, ""));
        // Matches by name, full pinyin, number, department name and pinyin prefix. An unknown name
        // finds nobody.
        assertEquals("找到2位 张三 张伟", found(search, "张"));
        assertEquals("找到1位 张三", found(search, "zhangsan"));
        assertEquals("找到1位 刘洋", found(search, "13800000005"));
        assertEquals("找到1位 陈刚", found(search, "行政"));
        assertEquals("找到0位", found(search, "赵六"));
        assertEquals("找到1位 刘洋", found(search, "liu"));
        // Clicking a result opens the detail screen for that person.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals("刘洋", detailPerson().getName());
    }

    @Test
    public void detailShowsThePersonAndCallsTextsCopiesAndSaves() {
        server.state.employee("1007").sex = null; // 张三 gave none
        startMain();
        // The selection picks the stored person by employee number.
        Person lina = PersonDao.Query(app, "pemployeeNumber=?", new String[]{"1002"}).get(0);
        Activity detail = show(PhoneDetailActivity.class, new Intent(app, PhoneDetailActivity.class).putExtra("person", lina));
        assertEquals("李娜 研发经理 研发部 661002 13800000002 13900000002 lina@oa.example A座5楼", texts(detail,
                R.id.phonebook_contact_detail_nameTv, R.id.phonebook_contact_detail_jobTitleTv,
                R.id.phonebook_contact_detail_departmentTv, R.id.phonebook_contact_detail_shortNumTv,
                R.id.phonebook_contact_detail_contactTelTv, R.id.phonebook_contact_detail_privateTelTv,
                R.id.phonebook_contact_detail_emailTv, R.id.phonebook_contact_detail_addressTv));
        // The icon is compared by resource id, since drawables have no direct equality.
        assertEquals(R.drawable.icon_nv, drawableOf(detail.findViewById(R.id.phonebook_contact_detail_genderImv)));

        detail.findViewById(R.id.phonebook_contact_detail_shortNumTv).performClick();
        // Tapping the short number dials it.
        assertEquals("tel:661002", shadowOf(app).getNextStartedActivity().getDataString());
        idle();
        detail.findViewById(R.id.phonebook_contact_detail_shortMsgImv).performClick();
        // The SMS sheet offers only the two phone numbers, not the short number. choose(1) picks
        // the second one.
        assertEquals("[13800000002, 13900000002, 取消]", sheet().toString());
        choose(1);
        Intent sms = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " smsto:13900000002", sms.getAction() + " " + sms.getData());

        detail.findViewById(R.id.phonebook_contact_detail_contactTelTv).performLongClick();
        assertEquals("13800000002", app.getSystemService(ClipboardManager.class).getText().toString());
        assertEquals("复制成功！", ShadowToast.getTextOfLatestToast());

        // Export writes the person with all three numbers into the contacts.
        detail.findViewById(R.id.phonebook_conatct_detail_exportTv).performClick();
        assertEquals("导出成功", ShadowToast.getTextOfLatestToast());
        assertEquals("{李娜=[661002, 13800000002, 13900000002]}", savedContacts().toString());

        Person zhang = PersonDao.Query(app, "pemployeeNumber=?", new String[]{"1007"}).get(0);
        detail = show(PhoneDetailActivity.class, new Intent(app, PhoneDetailActivity.class).putExtra("person", zhang));
        // With no sex given, the detail still opens; only the name and department are compared.
        assertEquals("张三 财务部", texts(detail, R.id.phonebook_contact_detail_nameTv, R.id.phonebook_contact_detail_departmentTv));
    }

    @Test
    public void exportWritesTheChosenPeopleIntoTheContacts() {
        startMain();
        Activity host = show(Host.class, null);
        // The export button turns on the export mode, in which rows show check boxes.
        host.findViewById(R.id.fragment_phonebook_export_Tv).performClick();
        idle();
        ExpandableListView groups = host.findViewById(R.id.framelayout_department_groupElv);
        ((MyExpandListViewAdapter) groups.getExpandableListAdapter()).refresh(); // no export dialog yet
        groups.expandGroup(0);
        // Groups 0 and 2, 研发部 and 财务部, hold 张伟 and 刘洋.
        groups.expandGroup(2);
        idle();
        for (String name : new String[]{"张伟", "刘洋"}) {
            row(groups, name).findViewById(R.id.phonebook_elistView_childItem_checkIv).performClick();
            idle();
        }
        host.findViewById(R.id.framelayout_department_exporting_tv).performClick();
        // The first export dialog is cancelled; only the second one, confirmed, writes contacts.
        ShadowDialog.getLatestDialog().findViewById(R.id.telephone_cancel).performClick();
        waitFor(() -> workers() == 0); // the cancelled dialog's worker has ended
        idle();
        host.findViewById(R.id.framelayout_department_exporting_tv).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        idle();
        ((MyExpandListViewAdapter) groups.getExpandableListAdapter()).refresh(); // no export
        dialog.findViewById(R.id.telephone_confirm).performClick();
        TextView progress = dialog.findViewById(R.id.telephone_import_dialig_tv);
        waitFor(() -> "数据导出完毕".contentEquals(progress.getText()));
        idle();
        waitFor(() -> !dialog.isShowing());
        // Only the two chosen people are written, keyed in TreeMap order with their three numbers
        // each.
        assertEquals("{刘洋=[661005, 13800000005, 13900000005], 张伟=[661001, 13800000001, 13900000001]}",
                savedContacts().toString());
        waitFor(() -> workers() == 0);
    }

    // ---- helpers

    private static void hire(String number, String name, String department, String mobile) {
        // Hired employees are male and in service, put first in the server's list, and recorded
        // through changed().
        State.Employee e = new State.Employee();
        e.employeeNumber = number;
        e.name = name;
        e.department = department;
        e.mobile = mobile;
        e.sex = "男";
        e.status = "在职";
        server.state.employees.add(0, e);
        server.state.changed(e);
    }

    /** A new start of the app after log-in (the last one closed), until its main screen has stored the download. */
    private void startMain() {
        // Closing the earlier main screen keeps only one screen alive to handle a download.
        if (main != null) main.close();
        // Cleared before setup, so an InitedEvent from an earlier start cannot end the wait.
        inited = false;
        main = controller(MainActivity.class, null).setup();
        waitFor(() -> inited);
    }

    /** Opens the screen and lets it lay out. */
    private static Activity show(Class<? extends Activity> type, Intent intent) {
        Activity screen = open(type, intent);
        idle();
        return screen;
    }

    /** Lets a second pass (the app's double-tap guard is 500 ms), laying out and drawing what changed. */
    private static void idle() {
        // Idling the main looper runs the tasks due within the next simulated second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The export dialogs' worker threads still running. */
    private static long workers() {
        // Live threads are counted by class name, because the adapter's nested worker class is not
        // visible from here.
        return Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t.getClass().getName().endsWith("MyExpandListViewAdapter$CustomThread")).count();
    }

    private String departments() {
        List<String> names = new ArrayList<>();
        // Department names in the order the store returns them.
        for (Department d : DepartmentDao.QueryDepartment(app, null, null)) names.add(d.getDepartmentName());
        return names.toString();
    }

    private String mobiles() {
        // A TreeMap keyed by employee number prints in number order, whatever order the store
        // uses.
        Map<String, String> mobiles = new TreeMap<>();
        for (Person p : PersonDao.Query(app, null, null)) mobiles.put(p.getEmployeeNumber(), p.getMobile());
        return mobiles.toString();
    }

    /** The row of a person in an expanded department, as the list draws it; its list position is its tag. */
    private static View row(ExpandableListView groups, String name) {
        ExpandableListAdapter adapter = groups.getExpandableListAdapter();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            for (int c = 0; groups.isGroupExpanded(g) && c < adapter.getChildrenCount(g); c++) {
                // Builds a fresh child view through the adapter with no view to reuse, and only in
                // expanded groups. The tag stores the row's flat list position for
                // performItemClick. A name not shown fails the test.
                View row = adapter.getChildView(g, c, false, null, groups);
                TextView text = row.findViewById(R.id.phonebook_elistView_childItem_usernameTv);
                if (name.contentEquals(text.getText())) {
                    row.setTag(R.id.phonebook_elistView_childItem_usernameTv,
                            groups.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c)));
                    return row;
                }
            }
        }
        throw new AssertionError(name + " is not shown");
    }

    /** The A–Z rows: the letter where it shows, then the name. */
    private static String rows(ListView list) {
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built fresh through the adapter; its letter counts only if visible.
            View row = list.getAdapter().getView(i, null, list);
            TextView letter = row.findViewById(R.id.phonebook_contactsItem_catalogTv);
            rows.append(i == 0 ? "" : " ").append(letter.getVisibility() == View.VISIBLE ? letter.getText() : "")
                    .append(((TextView) row.findViewById(R.id.phonebook_contactsItem_username)).getText());
        }
        return rows.toString();
    }

    private static String found(Activity search, String text) {
        ((EditText) search.findViewById(R.id.phonebook_et_search)).setText(text);
        idle();
        // Starts from the count label and, unless the text is empty, adds each listed name after
        // it.
        StringBuilder found = new StringBuilder(((TextView) search.findViewById(R.id.phonebook_tv_num)).getText());
        ListView list = search.findViewById(R.id.phonebook_lv_person);
        for (int i = 0; !text.isEmpty() && i < list.getCount(); i++) {
            found.append(' ').append(((Person) list.getItemAtPosition(i)).getName());
        }
        return found.toString();
    }

    private static String texts(Activity activity, int... ids) {
        StringBuilder texts = new StringBuilder();
        // Joins the views' texts with single spaces, in the order of the ids given.
        for (int id : ids) texts.append(texts.length() == 0 ? "" : " ").append(((TextView) activity.findViewById(id)).getText());
        return texts.toString();
    }

    private static int drawableOf(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private Person detailPerson() {
        // The next started screen must be the detail one. It returns the person that screen was
        // given.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(PhoneDetailActivity.class.getName(), intent.getComponent().getClassName());
        return (Person) intent.getSerializableExtra("person");
    }

    /**
     * The phone's contacts as written through the ContentResolver (Robolectric has no contacts provider; its
     * resolver keeps every insert): display name → the numbers of that raw contact.
     */
    private Map<String, List<String>> savedContacts() {
        Map<Object, String> names = new TreeMap<>();
        Map<String, List<String>> contacts = new TreeMap<>();
        for (ShadowContentResolver.InsertStatement insert : shadowOf(app.getContentResolver()).getInsertStatements()) {
            // Name rows record each raw contact's display name. Phone rows then add their numbers
            // under the name of the same raw contact.
            Object raw = insert.getContentValues().get("raw_contact_id");
            String type = insert.getContentValues().getAsString("mimetype");
            if (StructuredName.CONTENT_ITEM_TYPE.equals(type)) {
                names.put(raw, insert.getContentValues().getAsString(StructuredName.DISPLAY_NAME));
                contacts.put(names.get(raw), new ArrayList<>());
            } else if (Phone.CONTENT_ITEM_TYPE.equals(type)) {
                contacts.get(names.get(raw)).add(insert.getContentValues().getAsString(Phone.NUMBER));
            }
        }
        return contacts;
    }
}
