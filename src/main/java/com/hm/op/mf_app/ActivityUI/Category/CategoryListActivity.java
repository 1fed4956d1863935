/*
 * Shows a paged, filterable list of stores of the type passed in by the launching Intent, and
 * opens a detail screen when one is tapped. onCreate builds the list and four drop-down filter
 * panels in initView, wires pull-to-refresh and load-more in initData, then calls getData for the
 * first page. Each panel writes one of the shared filter fields (qy, jl, hp, sfsyyhq, sfsyjf) and
 * reloads. All three request paths read those same fields, so a later refresh or load-more keeps
 * the last chosen filters. pageNum and the barbers list are shared: first-page loads reset them
 * and load-more extends them.
 */
package com.hm.op.mf_app.ActivityUI.Category;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.hm.op.mf_app.ActivityUI.Details.BarberDetailsActivity;
import com.hm.op.mf_app.Adapter.CategoryListAdpater;
import com.hm.op.mf_app.Adapter.GirdDropDownAdapter;
import com.hm.op.mf_app.Adapter.ListDropDownAdapter;
import com.hm.op.mf_app.BaseActivty.BaseActivity;
import com.hm.op.mf_app.Bean.Barber;
import com.hm.op.mf_app.Bean.DicstoryInfo;
import com.hm.op.mf_app.Bean.To.ToGetDMList;
import com.hm.op.mf_app.R;
import com.hm.op.mf_app.Utils.StringUtils;
import com.hm.op.mf_app.Utils.ToolsUtils;
import com.hm.op.mf_app.View.DropDownMenu;
import com.hm.op.mf_app.View.List.XListView;
import com.hm.op.mf_app.View.MyLoadingDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Fields used here but not declared, such as db, mSharedPreferences, mLoadingDialog, txtTtile and
 * ivRight, come from BaseActivity.
 */
public class CategoryListActivity extends BaseActivity {

    private Context context;
    private Intent intent;
    private LayoutInflater inflater;
    private View contentView;
    private XListView xListView;//列表控件
    private Button btnFresh;//失败刷新
    /**
     * Backing list of the current adapter. First-page loads replace both the list and the adapter
     * together, while load-more appends to this list in place and only notifies the adapter, so
     * the two must always be created as a pair.
     */
    private List<Barber> barbers=new ArrayList<>();
    private CategoryListAdpater categoryListAdpater;
    /**
     * Rows asked for per request. A response with at least this many rows turns pull-to-load on
     * and fewer turns it off: with 10 here, 10 rows means more may exist, 7 rows means the last
     * page was reached.
     */
    private int pageSize = 10;
    /**
     * Last page number shown. Every first-page load sets it back to 1, and only a successful
     * load-more raises it, so a failed load-more asks for the same next page again.
     */
    private int pageNum = 1;

    @ViewInject(R.id.dropDownMenu)
    private DropDownMenu mDropDownMenu;
    /**
     * Default tab titles in the same order as the panels in popupViews. Choosing a panel's first
     * row puts its tab back to the title at that panel's index.
     */
    private String headers[] = {"区域", "距离", "好评","筛选"};
    private List<View> popupViews = new ArrayList<>();
    private GirdDropDownAdapter cityAdapter;        //区域
    private ListDropDownAdapter distanceAdapter;    //距离
    private ListDropDownAdapter ratingAdapter;      //好评
    /**
     * Filled from the local database in initView with an extra first entry, so index 0 means no
     * area filter and any index above 0 maps to a stored record.
     */
    private List<DicstoryInfo> citys = new ArrayList<>();
    /**
     * Index 0 clears jl; other entries are sent with "km内" stripped, so "5km内" becomes "5".
     */
    private String distances[] = {"不限", "1km内", "5km内", "10km内"};
    /**
     * Index 0 clears hp; other entries lose "星", so "4星" becomes "4".
     */
    private String ratings[] = {"不限", "5星", "4星", "3星"};
    private String constellations[] = {"不限", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座", "水瓶座", "双鱼座"};
    /**
     * Read only by the filter panel's OK button to choose its tab title; at 0 the title is
     * headers[3].
     */
    private int constellationPosition = 0;

    private String MDLX;//门面类型，由启动的Intent传入
    private String longitude;
    private String latitude;
    /**
     * An empty string in any of these filter fields sends no restriction for that filter. Each
     * drop-down listener sets one and then calls getData.
     */
    private String qy="";//区域
    private String jl="";//距离
    private String hp="";//好评

    /**
     * Set to "", "1" or "0" by the filter panel's radio groups. Unlike the list filters, these
     * take effect only when OK is pressed, because checking a radio button sends no request.
     */
    private String sfsyyhq="";//是否使用优惠券
    private String sfsyjf="";//是否使用积分

    @Override
    protected int getLayoutId() {
        // The outer layout holds the drop-down menu. The list itself is inflated separately in
        // initView and handed to the menu as its content view.
        return R.layout.activity_drop_down_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters. The adapter must exist before initView attaches it. initView must run
        // before initData, which uses xListView and btnFresh found there. getData comes last, so
        // the first request carries the default filters, MDLX, and the location read in initData.
        context = this;
        barbers = new ArrayList<>();
        categoryListAdpater = new CategoryListAdpater(context, barbers);
        intent = getIntent();
        MDLX = intent.getStringExtra("MDLX");
        initView();
        initData();
        getData();
    }

    @Override
    protected void initView() {
        super.initView();
        inflater = LayoutInflater.from(context);
        // The list sits in its own inflated view, not in the activity layout, because DropDownMenu
        // takes it as the content below the tabs at the end of this method.
        contentView = inflater.inflate(R.layout.activity_category, null);
        xListView = (XListView) contentView.findViewById(R.id.xlist_view);
        btnFresh = (Button) contentView.findViewById(R.id.btn_fresh);

        xListView.setDividerHeight(0);
        // initData turns this off again. It comes back on only after a full first page arrives.
        xListView.setPullLoadEnable(true);
        xListView.setPullRefreshEnable(true);
        xListView.setAdapter(categoryListAdpater);

        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The item is taken from the adapter the click reports. A position with no Barber
                // behind it gives null and opens nothing.
                Barber barber = (Barber) parent.getAdapter().getItem(position);
                if (barber != null) {
                    Intent intent = new Intent(context, BarberDetailsActivity.class);
                    // The detail screen receives the store number and type under the keys "obj"
                    // and "LX".
                    intent.putExtra("obj", barber.StoreBH);
                    intent.putExtra("LX", barber.LX);
                    startActivity(intent);
                }
            }
        });

        //读取本地保存的区域列表
        try {
            // A read failure is only logged and leaves citys as the empty list from its field
            // initializer. A null result is replaced just below, so the add at index 0 always has
            // a list.
            citys = db.findAll(DicstoryInfo.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (citys == null){
            citys = new ArrayList<>();
        }
        // This entry has only ZDMC set. The cityView listener treats its position 0 as no area
        // filter and never reads its ID, so real areas start at index 1.
        DicstoryInfo di = new DicstoryInfo();
        di.ZDMC = "全城";
        citys.add(0,di);

        final ListView cityView = new ListView(this);
        cityAdapter = new GirdDropDownAdapter(this, citys);
        cityView.setDividerHeight(0);
        cityView.setAdapter(cityAdapter);

        final ListView distanceView = new ListView(this);
        distanceView.setDividerHeight(0);
        distanceAdapter = new ListDropDownAdapter(this, Arrays.asList(distances));
        distanceView.setAdapter(distanceAdapter);

        final ListView ratingView = new ListView(this);
        ratingView.setDividerHeight(0);
        ratingAdapter = new ListDropDownAdapter(this, Arrays.asList(ratings));
        ratingView.setAdapter(ratingAdapter);

        View filterView = getLayoutInflater().inflate(R.layout.custom_layout, null);
        // A choice here only updates sfsyyhq. The request waits for the OK button.
        RadioGroup groupYHQ = (RadioGroup) filterView.findViewById(R.id.group_yhq);
        groupYHQ.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_wsw:
                        sfsyyhq = "";
                        break;
                    case R.id.rb_y:
                        sfsyyhq = "1";
                        break;
                    case R.id.rb_n:
                        sfsyyhq = "0";
                        break;
                    default:
                        break;
                }
            }
        });

        // Works like the group above, but for sfsyjf.
        RadioGroup groupJF = (RadioGroup) filterView.findViewById(R.id.group_jf);
        groupJF.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_wsw_jf:
                        sfsyjf = "";
                        break;
                    case R.id.rb_y_jf:
                        sfsyjf = "1";
                        break;
                    case R.id.rb_n_jf:
                        sfsyjf = "0";
                        break;
                    default:
                        break;
                }
            }
        });

        TextView ok = (TextView) filterView.findViewById(R.id.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the panel and reloads with both radio choices. The tab shows a
                // constellations entry only when constellationPosition is non-zero; otherwise it
                // shows the header text.
                mDropDownMenu.setTabText(constellationPosition == 0 ? headers[3] : constellations[constellationPosition]);
                mDropDownMenu.closeMenu();
                getData();
            }
        });
        // Added in the same order as headers: area, distance, rating, then filter panel.
        popupViews.add(cityView);
        popupViews.add(distanceView);
        popupViews.add(ratingView);
        popupViews.add(filterView);

        cityView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                cityAdapter.setCheckItem(position);
                // Row 0 restores the header title and clears qy. Any other row shows that area's
                // ZDMC and sends its ID as text; for example, ID 12 is sent as "12".
                mDropDownMenu.setTabText(position == 0 ? headers[position] : citys.get(position).ZDMC);
                mDropDownMenu.closeMenu();
                if(position == 0){
                    qy = "";
                }else{
                    qy = citys.get(position).ID+"";
                }
                getData();
            }
        });

        distanceView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                distanceAdapter.setCheckItem(position);
                mDropDownMenu.setTabText(position == 0 ? headers[1] : distances[position]);
                mDropDownMenu.closeMenu();
                if(position == 0){
                    jl = "";
                }else{
                    // replaceAll treats its first argument as a regex, but "km内" has no special
                    // characters, so it is removed literally.
                    jl = distances[position].replaceAll("km内", "");// “km内”替换成“”
                }
                getData();
            }
        });

        ratingView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ratingAdapter.setCheckItem(position);
                mDropDownMenu.setTabText(position == 0 ? headers[2] : ratings[position]);
                mDropDownMenu.closeMenu();
                if(position == 0){
                    hp = "";
                }else{
                    // For example, "3星" becomes "3", which is sent as the rating filter.
                    hp = ratings[position].replaceAll("星", "");// 汉字“星” 替换成“”
                }
                getData();
            }
        });
        // Called last, once every panel exists and has its listener attached.
        mDropDownMenu.setDropDownMenu(Arrays.asList(headers), popupViews, contentView);

    }

    /**
     * The left title-bar button closes this screen; the right one opens SearchCategoryActivity.
     */
    @Event({R.id.img_btn_left, R.id.img_btn_right})
    private void onViewClcik(View v) {
        switch (v.getId()) {
            case R.id.img_btn_left:
                finish();
                break;
            case R.id.img_btn_right:
                startActivity(new Intent(context, SearchCategoryActivity.class));
                break;

            default:
                break;
        }
    }

    @Override
    protected void initData() {
        super.initData();

        xListView.setAdapter(categoryListAdpater);
        // The location is read once here. Later requests reuse the coordinates saved when the
        // screen opened, and missing values are sent as empty strings.
        longitude = mSharedPreferences.getString("Longitude", "");
        latitude = mSharedPreferences.getString("Latitude", "");
        ToolsUtils.showLog("longitude_latitude", longitude + ":" + latitude);
        // The title shows the MDLX value from the Intent as it is.
        txtTtile.setText(MDLX);
        ivRight.setImageResource(R.drawable.ico_search);
        btnFresh.setVisibility(View.GONE);
        // No load-more until a first page shows that a full page came back.
        xListView.setPullLoadEnable(false);
        xListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Reloads page 1 with the current filters, like getData but without the loading
                // dialog. The pull-down header is stopped in onFinished, which xUtils calls after
                // success, error or cancel alike.
                if (ToolsUtils.isConnectInternet(context)) {
                    ToGetDMList gdmlt=new ToGetDMList();

                    gdmlt.SearchStr = "";
                    gdmlt.QYCS = mSharedPreferences.getString("CityID", "");
                    gdmlt.QYX = qy;
                    gdmlt.MDLX = MDLX;
                    // A logged-in user sends the stored USER_NAME as SJH; everyone else sends "0".
                    if(mSharedPreferences.getBoolean("USER_IS_LOGIN",false)){
                        gdmlt.SJH = mSharedPreferences.getString("USER_NAME","");
                    }else{
                        gdmlt.SJH = "0";
                    }
                    gdmlt.JD = longitude;
                    gdmlt.WD = latitude;
                    gdmlt.FJGLS = jl;
                    gdmlt.PJXJ = hp;
                    gdmlt.PXLX = "";
                    gdmlt.PageSize = pageSize;
                    // Always page 1 here. pageNum is reset only once a Success response arrives.
                    gdmlt.PageNo = 1;
                    gdmlt.SFYHQ = sfsyyhq;
                    gdmlt.SFXFB = sfsyjf;

                    RequestParams params = new RequestParams("http://203.0.113.1:8085/3G/Services.aspx");
                    // fastjson serializes the request object, and the whole JSON string is posted
                    // as one body parameter under the key written below.
                    String pa = JSONObject.toJSONString(gdmlt);
                    ToolsUtils.showLog("请求门面列表参数：", pa);
                    params.addBodyParameter("Content  ", pa);
                    x.http().post(params, new Callback.CommonCallback<String>() {
                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            ToolsUtils.showMsg(context, R.string.err_data);
                        }

                        @Override
                        public void onCancelled(Callback.CancelledException cex) {

                        }

                        @Override
                        public void onFinished() {
                            xListView.stopRefresh();
                        }

                        @Override
                        public void onSuccess(String result) {
                            // The raw response goes through StringUtils.removeAnyTypeStr before
                            // parsing. An empty result counts as a data error.
                            String resultStr = StringUtils.removeAnyTypeStr(result);
                            ToolsUtils.showLog("获取门面列表返回数据：",resultStr);
                            if ("".equals(resultStr)) {
                                ToolsUtils.showMsg(context, R.string.err_data);
                            } else {
                                JSONObject jo = JSONObject.parseObject(resultStr);
                                // There are three outcomes. Success loads rows. Fail shows the
                                // server's BZ text. Any other status, or no Status key at all,
                                // shows the generic data error.
                                if (jo.containsKey("Status")) {
                                    if("Success".equals(jo.getString("Status"))){
                                        pageNum = 1;
                                        // Result goes into a fresh list with a new adapter,
                                        // dropping any pages loaded before. A null parse becomes
                                        // an empty list so the size checks below still work.
                                        barbers = JSONArray.parseArray(jo.getString("Result"), Barber.class);
                                        if (barbers == null) {
                                            barbers = new ArrayList<Barber>();
                                        }
                                        if (barbers.size() == 0) {
                                            ToolsUtils.showMsg(context, "暂无门面信息!");
                                        }
                                        categoryListAdpater = new CategoryListAdpater(context, barbers);
                                        xListView.setAdapter(categoryListAdpater);
                                        int resultSize = barbers.size();
                                        // With pageSize 10, a page of 10 keeps pull-to-load on and
                                        // a page of 4 turns it off.
                                        if (resultSize >= pageSize) {
                                            xListView.setPullLoadEnable(true);
                                        } else {
                                            xListView.setPullLoadEnable(false);
                                        }
                                    }else if("Fail".equals(jo.getString("Status"))){
                                        ToolsUtils.showMsg(context, jo.getString("BZ"));
                                    }else{
                                        ToolsUtils.showMsg(context, R.string.err_data);
                                    }
                                }else{
                                    ToolsUtils.showMsg(context, R.string.err_data);
                                }
                            }
                        }

                    });
                } else {
                    xListView.stopRefresh();
                    ToolsUtils.showMsg(context, R.string.err_network);
                }
            }

            @Override
            public void onLoadMore() {
                // Asks for page pageNum + 1 with the same filters and appends the rows. pageNum
                // rises only on Success, so after an error or a Fail the next pull asks for the
                // same page.
                if (ToolsUtils.isConnectInternet(context)) {
                    ToGetDMList gdmlt=new ToGetDMList();

                    gdmlt.SearchStr = "";
                    gdmlt.QYCS = mSharedPreferences.getString("CityID", "");
                    gdmlt.QYX = qy;
                    gdmlt.MDLX = MDLX;
                    if(mSharedPreferences.getBoolean("USER_IS_LOGIN",false)){
                        gdmlt.SJH = mSharedPreferences.getString("USER_NAME","");
                    }else{
                        gdmlt.SJH = "0";
                    }
                    gdmlt.JD = longitude;
                    gdmlt.WD = latitude;
                    gdmlt.FJGLS = jl;
                    gdmlt.PJXJ = hp;
                    gdmlt.PXLX = "";
                    gdmlt.PageSize = pageSize;
                    gdmlt.PageNo = pageNum + 1;
                    gdmlt.SFYHQ = sfsyyhq;
                    gdmlt.SFXFB = sfsyjf;

                    RequestParams params = new RequestParams("http://203.0.113.1:8085/3G/Services.aspx");
                    String pa = JSONObject.toJSONString(gdmlt);
                    ToolsUtils.showLog("请求门面列表参数：", pa);
                    params.addBodyParameter("Content  ", pa);
                    x.http().post(params, new Callback.CommonCallback<String>() {

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            ToolsUtils.showMsg(context, R.string.err_data);
                        }

                        @Override
                        public void onCancelled(Callback.CancelledException cex) {

                        }

                        @Override
                        public void onFinished() {
                            // Stops the load-more footer after success, error or cancel.
                            xListView.stopLoadMore();
                        }

                        @Override
                        public void onSuccess(String result) {
                            String resultStr = StringUtils.removeAnyTypeStr(result);
                            ToolsUtils.showLog("获取门面列表返回数据：",resultStr);
                            if ("".equals(resultStr)) {
                                ToolsUtils.showMsg(context, R.string.err_data);
                            } else {
                                JSONObject jo = JSONObject.parseObject(resultStr);
                                if (jo.containsKey("Status")) {
                                    if ("Success".equals(jo.getString("Status"))) {
                                        // Counts the page as loaded before parsing. An empty page
                                        // still moves pageNum forward.
                                        pageNum++;
                                        List<Barber> barberlist = JSONArray.parseArray(jo.getString("Result"), Barber.class);
                                        if (barberlist == null) {
                                            barberlist = new ArrayList<Barber>();
                                        }
                                        // An empty page shows the last-page notice. The size check
                                        // below would also switch pull-to-load off.
                                        if (barberlist.size() == 0) {
                                            ToolsUtils.showMsg(context, "当前已是最后一页！");
                                            xListView.setPullLoadEnable(false);
                                        }
                                        // barbers is the list inside the current adapter, because
                                        // every first-page load builds them together, so
                                        // notifyDataSetChanged is enough to show the new rows.
                                        for (Barber b : barberlist) {
                                            barbers.add(b);
                                        }
                                        categoryListAdpater.notifyDataSetChanged();
                                        int resultSize = barberlist.size();
                                        // A short page, such as 3 of 10, ends paging; a full page
                                        // keeps it available.
                                        if (resultSize >= pageSize) {
                                            xListView.setPullLoadEnable(true);
                                        } else {
                                            xListView.setPullLoadEnable(false);
                                        }
                                    } else if ("Fail".equals(jo.getString("Status"))) {
                                        ToolsUtils.showMsg(context, jo.getString("BZ"));
                                    } else {
                                        ToolsUtils.showMsg(context, R.string.err_data);
                                    }
                                }else{
                                    ToolsUtils.showMsg(context, R.string.err_data);
                                }
                            }
                        }

                    });
                } else {
                    // Offline, the footer must be stopped here because no callback will run to do
                    // it.
                    xListView.stopLoadMore();
                    ToolsUtils.showMsg(context, R.string.err_network);
                }
            }
        });
    }

    @Override
    protected void getData() {
        // Loads the first page at start and after every filter change. It sends the same request
        // as onRefresh, but shows a blocking loading dialog that is created once, reused, and
        // dismissed in onFinished whatever the outcome.
        super.getData();
        if (ToolsUtils.isConnectInternet(context)) {
            if (mLoadingDialog == null) {
                mLoadingDialog = new MyLoadingDialog(context);
            }
            mLoadingDialog.setMessage("加载中...");
            mLoadingDialog.show();

            ToGetDMList gdmlt=new ToGetDMList();

            gdmlt.SearchStr = "";
            gdmlt.QYCS = mSharedPreferences.getString("CityID", "");
            gdmlt.QYX = qy;
            gdmlt.MDLX = MDLX;
            if(mSharedPreferences.getBoolean("USER_IS_LOGIN",false)){
                gdmlt.SJH = mSharedPreferences.getString("USER_NAME","");
            }else{
                gdmlt.SJH = "0";
            }
            gdmlt.JD = longitude;
            gdmlt.WD = latitude;
            gdmlt.FJGLS = jl;
            gdmlt.PJXJ = hp;
            gdmlt.PXLX = "";
            gdmlt.PageSize = pageSize;
            // Filters may have changed, so paging restarts at page 1.
            gdmlt.PageNo = 1;
            gdmlt.SFYHQ = sfsyyhq;
            gdmlt.SFXFB = sfsyjf;

            RequestParams params = new RequestParams("http://203.0.113.1:8085/3G/Services.aspx");
            String pa = JSONObject.toJSONString(gdmlt);
            ToolsUtils.showLog("请求门面列表参数：", pa);
            params.addBodyParameter("Content  ", pa);
            x.http().post(params, new Callback.CommonCallback<String>() {

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    ToolsUtils.showMsg(context, R.string.err_data);
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {
                    if (mLoadingDialog != null) {
                        mLoadingDialog.dismiss();
                    }
                }

                @Override
                public void onSuccess(String result) {
                    String resultStr = StringUtils.removeAnyTypeStr(result);
                    ToolsUtils.showLog("获取门面列表返回数据：",resultStr);
                    if ("".equals(resultStr)) {
                        ToolsUtils.showMsg(context, R.string.err_data);
                    } else {
                        JSONObject jo = JSONObject.parseObject(resultStr);
                        if (jo.containsKey("Status")) {
                            if("Success".equals(jo.getString("Status"))){
                                pageNum = 1;
                                // Replaces the list and adapter, just as a refresh does, so
                                // earlier pages and any old filter results are gone.
                                barbers = JSONArray.parseArray(jo.getString("Result"), Barber.class);
                                if (barbers == null) {
                                    barbers = new ArrayList<Barber>();
                                }
                                if (barbers.size() == 0) {
                                    ToolsUtils.showMsg(context, "暂无门面信息!");
                                }
                                categoryListAdpater = new CategoryListAdpater(context, barbers);
                                xListView.setAdapter(categoryListAdpater);
                                int resultSize = barbers.size();
                                // The same full-page rule decides whether pull-to-load becomes
                                // available after a filter change.
                                if (resultSize >= pageSize) {
                                    xListView.setPullLoadEnable(true);
                                } else {
                                    xListView.setPullLoadEnable(false);
                                }
                            }else if("Fail".equals(jo.getString("Status"))){
                                ToolsUtils.showMsg(context, jo.getString("BZ"));
                            }else{
                                ToolsUtils.showMsg(context, R.string.err_data);
                            }
                        }else{
                            ToolsUtils.showMsg(context, R.string.err_data);
                        }
                    }
                }

            });
        } else {
            // Offline, no request is sent and no dialog is shown; the list keeps the rows it
            // already had.
            ToolsUtils.showMsg(context, R.string.err_network);
        }
    }

}
