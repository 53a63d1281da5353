/*
 * Lists people from the shared cached list, GlobalParams.mPersonSortList, and filters them as the
 * user types by querying PersonDao.FuzzyQuery. Each edit replaces both personList and the list
 * adapter. A tapped row opens PhoneDetailActivity with that Person. The status bar is made
 * transparent and its text colour is chosen by ROM type before the views are set up.
 */
package com.sollanor.oa.activity.phonebook;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.sollanor.oa.R;
import com.sollanor.oa.adapter.PhonebookSearchAdapter;
import com.sollanor.oa.contanctProvider.PersonDao;
import com.sollanor.oa.entity.GlobalParams;
import com.sollanor.oa.entity.Person;
import com.sollanor.oa.util.LightStatusBarUtil;
import com.sollanor.oa.util.RomUtil;

import java.util.ArrayList;
import java.util.List;

public class PhoneSearchActivity extends AppCompatActivity {
    private ListView mListView;
    private TextView mNumTv;
    private Button mButton;
    private EditText mEditText;
    private PhonebookSearchAdapter adapter;
    private TextView mAllPersonTv;
    /**
     * Switches between a copy of the cached list and the latest FuzzyQuery result. The item click
     * handler reads it by position.
     */
    private List<Person> personList;
    private TextView mResultTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.phonebook_result_list);
        // Called right after setContentView, so the window flags apply before the views are laid
        // out.
        steepStatusBar();

        mNumTv = (TextView) findViewById(R.id.phonebook_tv_num);
        mAllPersonTv = (TextView) findViewById(R.id.phonebook_tv_allperson);
        mResultTv = (TextView) findViewById(R.id.phonebook_no_result);

        mButton = (Button) findViewById(R.id.phonebook_btn_search);
        // The search button closes the screen rather than starting a search, because searching
        // happens on every text change.
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mEditText = (EditText) findViewById(R.id.phonebook_et_search);
        mEditText.addTextChangedListener(watcher);

        mListView = (ListView) findViewById(R.id.phonebook_lv_person);
        // Filtering is done by replacing the adapter in the watcher; personList must stay in the
        // adapter's order because item clicks index it.
        mListView.setTextFilterEnabled(true);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(PhoneSearchActivity.this, PhoneDetailActivity.class);
                // Position i indexes personList, which must hold the same rows as the current
                // adapter.
                Person person = personList.get(i);
                intent.putExtra("person", person);
                startActivity(intent);
            }
        });
        initView();
    }

    private void initView() {
        // Without a cached list the screen stays empty; personList is then null and the list has no
        // adapter, so no clicks reach onItemClick.
        if(GlobalParams.mPersonSortList == null){
            mAllPersonTv.setVisibility(View.GONE);
            return;
        }
        // personList is a copy while the adapter gets the shared list, so both start with the same
        // order and taps map to the right person.
        personList = new ArrayList<Person>(GlobalParams.mPersonSortList);
        // The count comes from the shared list, which has the same size as the personList copy
        // made just above.
        mNumTv.setText("找到" + GlobalParams.mPersonSortList.size() + "位");
        adapter = new PhonebookSearchAdapter(this, GlobalParams.mPersonSortList);
        mListView.setAdapter(adapter);
    }
//进行输入框检测
    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Clearing the field restores the full cached list through initView instead of running
            // an empty query.
            if (mEditText.getText().toString().equals("")) {
                initView();
            } else {
                // A new query runs on every keystroke. For example, typing two characters runs
                // FuzzyQuery twice, and the second result replaces the first.
                personList = PersonDao.FuzzyQuery(getApplicationContext(), mEditText.getText().toString());
                // A null result hides the list and the counts and shows the no-result text.
                if(personList == null){
                    mAllPersonTv.setVisibility(View.GONE);
                    mNumTv.setVisibility(View.GONE);
                    mListView.setVisibility(View.GONE);
                    mResultTv.setVisibility(View.VISIBLE);
                }else {
                    // A non-null but empty result still takes this branch and shows a count of 0
                    // with an empty list.
                    mNumTv.setText("找到" + personList.size() + "位");
                    adapter = new PhonebookSearchAdapter(PhoneSearchActivity.this, personList);
                    mListView.setAdapter(adapter);
                }
            }
        }
    };

    //初始化状态栏透明
    private void steepStatusBar(){
        //状态栏透明
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        // 按 ROM 类型设置状态栏字体颜色
        switch (RomUtil.getLightStatausBarAvailableRomType()) {
            case 1:
                LightStatusBarUtil.setLightStatusBar(this, true);
                break;
            case 2:
            case RomUtil.AVAILABLE_ROM_TYPE_ANDROID_NATIVE: {
                LightStatusBarUtil.setLightStatusBar(this, true);
            }
            break;
            case RomUtil.AVAILABLE_ROM_TYPE_NONE:
                LightStatusBarUtil.setLightStatusBar(this,false);
                break;
            default:
                break;
        }
    }

    //设置状态栏透明
    protected void setTranslucentStatus(boolean on) {
        // The on parameter is not read. On Lollipop and later, the content is laid out behind the
        // status bar, the window draws the bar background, and the bar colour is set to fully
        // transparent.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window win = getWindow();
            win.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility( View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            win.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            win.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            win.setStatusBarColor(Color.parseColor("#00000000"));
        } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            Window win = getWindow();
            win.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
