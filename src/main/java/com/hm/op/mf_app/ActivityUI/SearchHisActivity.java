/*
 * Shows the locally stored search history, filtered live by the typed text, and starts a search
 * from a tapped entry or the search button. loadHis is the single path that queries the xUtils
 * table for SearchHistory rows, newest id first, and rebuilds the adapter and the clear-button
 * visibility. Both search paths first move the keyword to the top of the history by deleting one
 * older row with the same name and saving a new one, then open SearchResultActivity with request
 * code 1. When that screen returns RESULT_OK, this screen closes too, so leaving the results
 * screen by its back controls skips the history screen.
 */
package com.hm.op.mf_app.ActivityUI;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;

import com.hm.op.mf_app.Adapter.SearchHistoryAdapter;
import com.hm.op.mf_app.BaseActivty.BaseActivity;
import com.hm.op.mf_app.Bean.SearchHistory;
import com.hm.op.mf_app.R;
import com.hm.op.mf_app.Utils.StringUtils;
import com.hm.op.mf_app.Utils.ToolsUtils;
import com.hm.op.mf_app.View.ClearEditText;
import com.hm.op.mf_app.View.List.XListView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 搜索历史界面
 */
public class SearchHisActivity extends BaseActivity {

    /**
     * Set in init to this activity and used as the Context for the adapter, the message calls and
     * the intents built in the listeners.
     */
    private Context context;
    @ViewInject(R.id.ed_content)
    private ClearEditText editText;
    @ViewInject(R.id.btn_clear)
    private Button btnClear;
    @ViewInject(R.id.list_search)
    private XListView xListView;

    private InputMethodManager imm;
    /**
     * Rows from the last loadHis query, ordered by id descending; replaced wholesale on every
     * query rather than updated in place.
     */
    private List<SearchHistory> histories;
    private SearchHistoryAdapter searchHistoryAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.search;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // init and initView run after the base onCreate, and loadHis("") runs last because it
        // needs xListView, btnClear and context already in place; the empty key lists every stored
        // entry.
        super.onCreate(savedInstanceState);
        init();
        initView();
        loadHis("");
    }

    @Override
    protected void init() {
        super.init();
        context = this;
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    protected void initView() {
        super.initView();
        xListView.setDividerHeight(0);
        // The history list is a plain list here, so both pull gestures are turned off.
        xListView.setPullLoadEnable(false);
        xListView.setPullRefreshEnable(false);

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires on every edit, including the setText in the item click, so the list is
                // re-queried and a new adapter built per keystroke.
                String con= StringUtils.removeAnyTypeStr(s.toString());
                loadHis(con);
            }
        });

        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SearchHistory his= (SearchHistory) parent.getAdapter().getItem(position);
                if (his!=null){
                    String key= StringUtils.removeAnyTypeStr(his.name);
                    // Setting the text also triggers afterTextChanged, so the list narrows to
                    // entries matching the chosen key before the results screen opens.
                    editText.setText(key);
                    try {
                        // Descending id with findFirst picks only the newest row with this exact
                        // name, so at most one duplicate is removed per search.
                        SearchHistory hisD= db.selector(SearchHistory.class).where("name","=",key).orderBy("id",true).findFirst();
                        if (hisD!=null){
                            db.delete(SearchHistory.class, WhereBuilder.b("id","=",hisD.id));
                        }
                        // Saving a fresh row is what moves the keyword to the top of the
                        // id-descending list; for example, with "a" at id 3 and "b" at id 5,
                        // searching "a" deletes id 3 and inserts a new "a", which lists above "b"
                        // if ids grow with each save.
                        SearchHistory history=new SearchHistory();
                        history.name=key;
                        db.save(history);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    Intent intent=new Intent(context,SearchResultActivity.class);
                    intent.putExtra("key",key);
                    // Request code 1 is matched in onActivityResult to close this screen when the
                    // results screen reports RESULT_OK.
                    startActivityForResult(intent,1);
                }
            }
        });
    }

    /**
     * Reloads the history for a substring filter; an empty key skips the where clause and lists
     * everything.
     */
    private void loadHis(String key){
        try {
            if ("".equals(key)){
                histories= db.selector(SearchHistory.class).orderBy("id", true).findAll();
            }else {
                // The key is wrapped in % on both sides, so "ab" matches any name containing "ab"
                // anywhere.
                histories= db.selector(SearchHistory.class).where("name", "like", "%" + key + "%").orderBy("id", true).findAll();
            }
            // A null query result is replaced by an empty list so the size check and the adapter
            // always get a list.
            if (histories==null){
                histories=new ArrayList<>();
            }

            // The clear button is shown only while the current filter yields at least one entry.
            if (histories.size()>0){
                btnClear.setVisibility(View.VISIBLE);
            }else {
                btnClear.setVisibility(View.GONE);
            }

            searchHistoryAdapter=new SearchHistoryAdapter(context,histories);
            xListView.setAdapter(searchHistoryAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Event({R.id.img_btn_left, R.id.img_btn_right,R.id.btn_clear})
    private void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.img_btn_left:
                //返回
                finish();
                break;
            case R.id.img_btn_right:
                //搜索
                String key= StringUtils.removeAnyTypeStr(editText.getText().toString().trim());
                // An empty or whitespace-only input never reaches the database or the results
                // screen; the user only gets a prompt.
                if ("".equals(key)){
                    ToolsUtils.showMsg(context,"请输入您要搜索的关键字！");
                }else {
                    try {
                        SearchHistory hisD= db.selector(SearchHistory.class).where("name","=",key).orderBy("id",true).findFirst();
                        if (hisD!=null){
                            db.delete(SearchHistory.class,WhereBuilder.b("id","=",hisD.id));
                        }
                        SearchHistory history=new SearchHistory();
                        history.name=key;
                        db.save(history);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    Intent intent=new Intent(context,SearchResultActivity.class);
                    intent.putExtra("key",key);
                    startActivityForResult(intent,1);
                }
                break;
            case R.id.btn_clear:
                //清除搜索历史
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                try {
                    // Dropping the table removes every stored entry at once rather than deleting
                    // row by row.
                    db.dropTable(SearchHistory.class);
                } catch (DbException e) {
                    e.printStackTrace();
                }
                // Reloads with no filter so the list and the clear button reflect the emptied
                // history.
                loadHis("");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the results screen's back button and key set RESULT_OK; its search-bar tap finishes
        // without it, which brings the user back here.
        if (resultCode==RESULT_OK&&requestCode==1){
            finish();
        }
    }

    @Override
    protected void getData() {
        super.getData();
    }
}
