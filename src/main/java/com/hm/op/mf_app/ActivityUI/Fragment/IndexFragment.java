/*
 * Builds the home screen: a city label, an unread-message badge, five store-type labels, a grid of
 * recommended items and five news-category counters. getData fires three independent POSTs through
 * post(), which parses the common response envelope and hands the JSON to an OnResult only when
 * Status is "Success". The three requests share the loading counter, and whichever finishes last
 * ends the pull-to-refresh and stores the refresh time. getMsgCount runs separately on resume, on
 * being shown again and on pull-down, and picking a new city through request code 1 reloads
 * everything.
 */
package com.hm.op.mf_app.ActivityUI.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.hm.op.mf_app.ActivityUI.Category.CategoryListActivity;
import com.hm.op.mf_app.ActivityUI.Category.DJZK_ListActivity;
import com.hm.op.mf_app.ActivityUI.Category.FJDD_ListActivity;
import com.hm.op.mf_app.ActivityUI.Category.SelProvinceAcitivity;
import com.hm.op.mf_app.ActivityUI.Category.TJLFS_ListActivity;
import com.hm.op.mf_app.ActivityUI.Details.DMYH_ListActivity;
import com.hm.op.mf_app.ActivityUI.Details.GoodDetailsActivity;
import com.hm.op.mf_app.ActivityUI.Details.ProjectDetailsActivity;
import com.hm.op.mf_app.ActivityUI.MainActivity;
import com.hm.op.mf_app.ActivityUI.MessageCenterActivity;
import com.hm.op.mf_app.ActivityUI.Mine.MoreNews_ListActivity;
import com.hm.op.mf_app.ActivityUI.SearchHisActivity;
import com.hm.op.mf_app.Adapter.IndexGridViewAdpater;
import com.hm.op.mf_app.BaseActivty.BaseFragment;
import com.hm.op.mf_app.Bean.DicstoryInfo;
import com.hm.op.mf_app.Bean.IndexHotProject;
import com.hm.op.mf_app.Bean.SSZX_LB;
import com.hm.op.mf_app.Bean.To.ToGetMsgCount;
import com.hm.op.mf_app.Bean.To.ToGetRMTJ;
import com.hm.op.mf_app.Bean.To.ToGetSSZXLB;
import com.hm.op.mf_app.Bean.To.ToGetZDList;
import com.hm.op.mf_app.R;
import com.hm.op.mf_app.Utils.StringUtils;
import com.hm.op.mf_app.Utils.ToolsUtils;
import com.hm.op.mf_app.View.MyGridView;
import com.hm.op.mf_app.View.NLPullRefreshView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 首页
 */
public class IndexFragment extends BaseFragment implements NLPullRefreshView.RefreshListener {

    /**
     * Pull-down container; finishRefresh is called either at once when offline or when the last of
     * the three getData requests finishes.
     */
    @ViewInject(R.id.refresh_root)
    private NLPullRefreshView mRefreshableView;// 下拉控制布局
    @ViewInject(R.id.txt_city)
    private TextView txtCity;
    @ViewInject(R.id.txt_num)
    private TextView txtNum;
    @ViewInject(R.id.one_one)
    private MyGridView gridView;

    /** 门店类型（前五格） */
    private final int[] lxIds = {R.id.fl_one_one, R.id.fl_one_two, R.id.fl_one_three, R.id.fl_one_four, R.id.fl_two_one};
    /** 商情速递类别 */
    private final int[] sszxIds = {R.id.rl_sszx_menu_1, R.id.rl_sszx_menu_2, R.id.rl_sszx_menu_3, R.id.rl_sszx_menu_4, R.id.rl_sszx_menu_5};
    /**
     * Count labels, index-aligned with sszxIds and with the lbs list, so slot i on screen, its
     * counter and lbs.get(i) all describe the same category.
     */
    private final int[] sszxNumIds = {R.id.txt_mrmf_num, R.id.txt_mjmz_num, R.id.txt_ylzx_num, R.id.txt_mtsx_num, R.id.txt_ysbj_num};
    /**
     * Filled in initView from lxIds; the same TextViews are the click targets in onClickView,
     * which reads their text back as the MDLX extra.
     */
    private TextView[] txtLX = new TextView[lxIds.length];
    private TextView[] txtSSZX = new TextView[sszxNumIds.length];

    /**
     * Set in onAttach and used for intents, toasts and the cast to MainActivity after a city
     * change.
     */
    private Activity context;
    private IndexGridViewAdpater adapter;
    /**
     * Passed to the adapter in initView; callbacks clear and refill this same list instead of
     * assigning a new one.
     */
    private List<IndexHotProject> hotProjects = new ArrayList<>();
    /**
     * Replaced on every category response; onClickView checks its size before indexing, so clicks
     * before the first load do nothing.
     */
    private List<SSZX_LB> lbs = new ArrayList<>();
    /**
     * Set to 3 in getData and decremented in each post() onFinished; e.g. 3 → 2 → 1 → 0, and only
     * the step to 0 finishes the refresh.
     */
    private int loading;// 未返回的请求数
    /**
     * Format of the refreshTime value written to preferences.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Called only for responses whose Status is "Success"; empty or failed responses never reach
     * it.
     */
    private interface OnResult {
        void onSuccess(JSONObject jsonObject);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.index_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must run first because getData's callbacks write into txtLX, txtSSZX and the
        // adapter, which are only set up there.
        initView();
        getData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The badge is refreshed here and also in onHiddenChanged, because showing a hidden
        // fragment again does not call onResume.
        getMsgCount();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            getMsgCount();
        }
    }

    @Override
    protected void initView() {
        super.initView();
        // Same preference key and default city as the recommendation request in getData, so the
        // label and the request agree when nothing is stored.
        txtCity.setText(mSharedPreferences.getString("CITY_NAME", "合肥市"));
        mRefreshableView.setRefreshListener(this);
        for (int i = 0; i < lxIds.length; i++) {
            // getView() is non-null here since initView runs from onActivityCreated, after
            // onCreateView returned the layout.
            txtLX[i] = (TextView) getView().findViewById(lxIds[i]);
        }
        for (int i = 0; i < sszxNumIds.length; i++) {
            txtSSZX[i] = (TextView) getView().findViewById(sszxNumIds[i]);
        }

        adapter = new IndexGridViewAdpater(context, hotProjects);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                IndexHotProject project = adapter.getItem(position);
                Intent intent;
                // Items whose lx is "FW" open ProjectDetailsActivity under keys mdbh and obj;
                // every other item opens GoodDetailsActivity under cpbh and dmbh.
                if ("FW".equals(project.lx)) {
                    intent = new Intent(context, ProjectDetailsActivity.class);
                    intent.putExtra("mdbh", project.dmbh);
                    intent.putExtra("obj", project.cpbh);
                } else {
                    intent = new Intent(context, GoodDetailsActivity.class);
                    intent.putExtra("cpbh", project.cpbh);
                    intent.putExtra("dmbh", project.dmbh);
                }
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // Only notifies the adapter; the recommendation callback calls it after refilling
        // hotProjects.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh(NLPullRefreshView view) {
        // getMsgCount has its own callback, so only the three getData requests affect loading and
        // the end of the refresh.
        getData();
        getMsgCount();
    }

    /**
     * 门店类型、热门推荐、商情速递
     */
    @Override
    protected void getData() {
        super.getData();
        if (!ToolsUtils.isConnectInternet(context)) {
            ToolsUtils.showMsg(context, R.string.err_network);
            // Stopped here because no request is sent, so no onFinished would ever end the
            // refresh.
            mRefreshableView.finishRefresh();
            return;
        }
        // Must equal the number of post() calls below; adding or removing a request without
        // changing it leaves the refresh never ending or ending early.
        loading = 3;

        ToGetZDList toGetZDList = new ToGetZDList();
        toGetZDList.ZDLX = "4";// 门店类型
        post(toGetZDList, "门店类型", new OnResult() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                List<DicstoryInfo> types = JSONArray.parseArray(jsonObject.getString("Result"), DicstoryInfo.class);
                if (types == null) {
                    types = new ArrayList<>();
                }
                // Exactly five slots: extra types are ignored and missing ones are blanked and
                // made INVISIBLE, keeping their space. E.g. 3 types fill slots 0–2, while slots 3
                // and 4 get "" and are skipped when clicked.
                for (int i = 0; i < txtLX.length; i++) {
                    txtLX[i].setText(i < types.size() ? StringUtils.removeAnyTypeStr(types.get(i).ZDMC) : "");
                    txtLX[i].setVisibility(i < types.size() ? View.VISIBLE : View.INVISIBLE);
                }
            }
        });

        ToGetRMTJ toGetRMTJ = new ToGetRMTJ();
        toGetRMTJ.CSMC = mSharedPreferences.getString("CITY_NAME", "合肥市");
        // Coordinates fall back to empty strings when no location has been stored.
        toGetRMTJ.JD = mSharedPreferences.getString("Longitude", "");
        toGetRMTJ.WD = mSharedPreferences.getString("Latitude", "");
        post(toGetRMTJ, "热门推荐", new OnResult() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                List<IndexHotProject> list = JSONArray.parseArray(jsonObject.getString("Result"), IndexHotProject.class);
                // Cleared even when the parse gives null, so old rows disappear after an empty
                // answer.
                hotProjects.clear();
                if (list != null) {
                    hotProjects.addAll(list);
                }
                initData();
            }
        });

        post(new ToGetSSZXLB(), "商情速递类别", new OnResult() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                // The raw array supplies the SL counts and lbs supplies the typed objects for
                // clicks; both come from the same Result, so index i matches. E.g. SL 12 shows
                // "12篇".
                JSONArray array = jsonObject.getJSONArray("Result");
                lbs = JSONArray.parseArray(jsonObject.getString("Result"), SSZX_LB.class);
                if (lbs == null) {
                    lbs = new ArrayList<>();
                }
                for (int i = 0; i < txtSSZX.length; i++) {
                    // Slots beyond the number of categories get empty text.
                    txtSSZX[i].setText(i < lbs.size() ? array.getJSONObject(i).getIntValue("SL") + "篇" : "");
                }
            }
        });
    }

    /**
     * Serialises the request object to JSON, sends it as one form field, strips the reply with
     * removeAnyTypeStr, then branches on Status; every path ends in onFinished, which drives the
     * loading counter.
     */
    private void post(Object to, final String name, final OnResult onResult) {
        String params = JSONObject.toJSONString(to);
        ToolsUtils.showLog("请求获取" + name + "参数", params);
        RequestParams mParams = new RequestParams("http://203.0.113.10:8085/3G/Services.aspx");
        mParams.addBodyParameter("Content  ", params);
        x.http().post(mParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String param) {
                String result = StringUtils.removeAnyTypeStr(param);
                ToolsUtils.showLog("获取" + name + "返回数据", result);
                // A reply that is empty after stripping shows a generic error, and the caller's
                // callback is not run.
                if ("".equals(result)) {
                    ToolsUtils.showMsg(context, R.string.err_data);
                } else {
                    JSONObject jsonObject = JSONObject.parseObject(result);
                    if ("Success".equals(jsonObject.getString("Status"))) {
                        onResult.onSuccess(jsonObject);
                    } else if ("Fail".equals(jsonObject.getString("Status"))) {
                        // On "Fail" the server's own message from BZ is shown; any other Status
                        // gets the generic error.
                        ToolsUtils.showMsg(context, jsonObject.getString("BZ"));
                    } else {
                        ToolsUtils.showMsg(context, R.string.err_data);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                // Only a message is shown; xUtils still calls onFinished afterwards, so the
                // counter drops for failed requests too.
                ToolsUtils.showMsg(context, R.string.err_data);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Decrements after success, error or cancel alike, so one failed request cannot
                // keep the refresh spinning.
                if (--loading == 0) {
                    mEditor.putString("refreshTime", dateFormat.format(new Date()));
                    mEditor.commit();
                    mRefreshableView.finishRefresh();//结束刷新
                }
            }
        });
    }

    /**
     * 未读消息数
     */
    private void getMsgCount() {
        // Logged-out users or an offline device get the badge hidden and no request.
        if (!mSharedPreferences.getBoolean("USER_IS_LOGIN", false) || !ToolsUtils.isConnectInternet(context)) {
            txtNum.setVisibility(View.GONE);
            return;
        }
        ToGetMsgCount toGetMsgCount = new ToGetMsgCount();
        toGetMsgCount.ZH = mSharedPreferences.getString("USER_NAME", "");
        toGetMsgCount.LX = "HY";
        toGetMsgCount.IsRead = "0";
        toGetMsgCount.ClientID = mSharedPreferences.getString("CID", "");
        String params = JSONObject.toJSONString(toGetMsgCount);
        ToolsUtils.showLog("请求获取未读消息数参数", params);
        RequestParams mParams = new RequestParams("http://203.0.113.10:8085/3G/Services.aspx");
        mParams.addBodyParameter("Content  ", params);
        x.http().post(mParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String param) {
                String result = StringUtils.removeAnyTypeStr(param);
                ToolsUtils.showLog("获取未读消息数返回数据", result);
                // An empty or non-"Success" reply counts as 0, which hides the badge.
                JSONObject jsonObject = "".equals(result) ? null : JSONObject.parseObject(result);
                int count = jsonObject != null && "Success".equals(jsonObject.getString("Status")) ? jsonObject.getIntValue("Count") : 0;
                // Capped display: 150 shows "99+", 5 shows "5", and 0 hides the badge.
                txtNum.setText(count > 99 ? "99+" : count + "");
                txtNum.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                txtNum.setVisibility(View.GONE);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * xUtils binds clicks for these ids to this method; the five rl_sszx_menu ids have no case of
     * their own and reach the default branch.
     */
    @Event({R.id.rl_top_left, R.id.rl_top_search, R.id.rl_top_right, R.id.fl_one_one, R.id.fl_one_two, R.id.fl_one_three,
            R.id.fl_one_four, R.id.fl_two_one, R.id.fl_two_two, R.id.fl_two_three, R.id.fl_two_four, R.id.rl_dmyh,
            R.id.rl_sszx_menu_1, R.id.rl_sszx_menu_2, R.id.rl_sszx_menu_3, R.id.rl_sszx_menu_4, R.id.rl_sszx_menu_5})
    private void onClickView(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.rl_top_left:// 选择城市
                intent = new Intent(context, SelProvinceAcitivity.class);
                intent.putExtra("cityName", txtCity.getText().toString());
                // Request code 1 is the one onActivityResult checks for a picked city.
                startActivityForResult(intent, 1);
                break;
            case R.id.rl_top_search:
                startActivity(new Intent(context, SearchHisActivity.class));
                break;
            case R.id.rl_top_right:// 消息中心
                startActivity(new Intent(context, MessageCenterActivity.class));
                break;
            case R.id.fl_one_one:
            case R.id.fl_one_two:
            case R.id.fl_one_three:
            case R.id.fl_one_four:
            case R.id.fl_two_one:
                // An empty label means no type was loaded for that slot, so the click does
                // nothing.
                String mdlx = ((TextView) view).getText().toString();
                if (!"".equals(mdlx)) {
                    intent = new Intent(context, CategoryListActivity.class);
                    intent.putExtra("MDLX", mdlx);
                    startActivity(intent);
                }
                break;
            case R.id.fl_two_two:// 附近的店
                startActivity(new Intent(context, FJDD_ListActivity.class));
                break;
            case R.id.fl_two_three:// 大家在看
                startActivity(new Intent(context, DJZK_ListActivity.class));
                break;
            case R.id.fl_two_four:// 推荐发型师
                startActivity(new Intent(context, TJLFS_ListActivity.class));
                break;
            case R.id.rl_dmyh:// 店面优惠
                startActivity(new Intent(context, DMYH_ListActivity.class));
                break;
            default:// 商情速递
                // Finds which menu was clicked and opens it only if that category index exists in
                // lbs.
                for (int i = 0; i < sszxIds.length; i++) {
                    if (sszxIds[i] == view.getId() && i < lbs.size()) {
                        intent = new Intent(context, MoreNews_ListActivity.class);
                        intent.putExtra("obj", lbs.get(i));
                        startActivity(intent);
                    }
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on request 1 with RESULT_OK and a data intent; a cancelled picker changes
        // nothing.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
            txtCity.setText(StringUtils.removeAnyTypeStr(data.getStringExtra("cityName")));
            ((MainActivity) context).getData();// 新城市的区县和CityID
            // Reloads the three feeds; getData reads the city from preferences, not from txtCity.
            getData();
        }
    }
}
