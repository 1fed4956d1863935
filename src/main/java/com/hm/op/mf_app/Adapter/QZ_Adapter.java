/*
 * Renders a feed of QZ_Infor posts. Each row shows the poster's avatar, name, post time and text,
 * a nested grid of attached pictures and a nested list of replies. Avatars load asynchronously and
 * are checked against a view tag, so a recycled row never takes another post's picture. Picture
 * paths come from a comma-separated field and replies from JSON array text; each bind feeds them
 * into new child adapters. Tapping the text, the row layout or the image opens FT_DetailsActivity
 * with the post as the "obj" extra.
 */
package com.hm.op.mf_app.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.hm.op.mf_app.ActivityUI.Details.FT_DetailsActivity;
import com.hm.op.mf_app.Bean.FT_HF_Info;
import com.hm.op.mf_app.Bean.QZ_Infor;
import com.hm.op.mf_app.R;
import com.hm.op.mf_app.Utils.DateTimeUtil;
import com.hm.op.mf_app.Utils.StringUtils;
import com.hm.op.mf_app.Utils.ToolsUtils;
import com.hm.op.mf_app.View.CircleImageView;
import com.hm.op.mf_app.View.MyGridView;
import com.hm.op.mf_app.View.MyListView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 圈子
 */
public class QZ_Adapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<QZ_Infor> qz_Infors;
    /**
     * Kept for starting the details screen and for building the child adapters on every bind.
     */
    private Context context;
    private ImageOptions imageOptions;
    public QZ_Adapter(Context context,List<QZ_Infor> qz_Infors){
        inflater=LayoutInflater.from(context);
        this.qz_Infors=qz_Infors;
        this.context=context;
        // Avatars are requested at 50dp square and cropped to fill, with the same placeholder
        // shown while loading and on failure.
        imageOptions=new ImageOptions.Builder().setSize(DensityUtil.dip2px(50), DensityUtil.dip2px(50))
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setLoadingDrawableId(R.drawable.ic_att_picture).setFailureDrawableId(R.drawable.ic_att_picture)
                .build();
    }
    @Override
    public int getCount() {
        return qz_Infors.size();
    }

    @Override
    public QZ_Infor getItem(int position) {
        return qz_Infors.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView==null){
            holder=new Holder();
            convertView=inflater.inflate(R.layout.qz_p,parent,false);
            holder.layout=ToolsUtils.getAdapterView(convertView,R.id.p);
            holder.imgHead=ToolsUtils.getAdapterView(convertView,R.id.img_user);
            holder.txtName=ToolsUtils.getAdapterView(convertView,R.id.txt_user_name);
            holder.imageView=ToolsUtils.getAdapterView(convertView,R.id.img);
            holder.txtContent=ToolsUtils.getAdapterView(convertView,R.id.txt_title);
            holder.txtTime=ToolsUtils.getAdapterView(convertView,R.id.txt_fbsj);
            holder.rlLayout=ToolsUtils.getAdapterView(convertView,R.id.rl_pl);
            holder.gridViewFile=ToolsUtils.getAdapterView(convertView,R.id.grid_file);
            holder.gridViewPL=ToolsUtils.getAdapterView(convertView,R.id.grid_pl);
            // A divider height of 0 removes the gap between reply rows in the nested list.
            holder.gridViewPL.setDividerHeight(0);
             convertView.setTag(holder);
        }else{
           holder= (Holder) convertView.getTag();
        }
        final QZ_Infor newsInfo=getItem(position);
        if (newsInfo!=null){
            final String tp= StringUtils.removeAnyTypeStr(newsInfo.FBRTX);
            // The avatar path is stored in the image view's tag, under the img_user key, before
            // any load starts. The success callback compares against this tag, so when the row is
            // rebound to another post, the earlier load's result is dropped.
            holder.imgHead.setTag(R.id.img_user, tp);
            if ("".equals(tp)){
                holder.imgHead.setImageResource(R.drawable.head);
            }else{
                // Both branches reset to the default head image first, so a reused row never shows
                // the previous poster while the new avatar loads.
                holder.imgHead.setImageResource(R.drawable.head);
                // The avatar path is appended to the fixed server prefix and logged before
                // loading.
                String imgPath="http://203.0.113.10:8081"+tp;
                ToolsUtils.showLog("用户头像图片",imgPath);
                // Captured as final so the anonymous callback can reach this row's views.
                final Holder imageHolder=holder;
                // The drawable is loaded and then set by hand on success, only if the row still
                // shows this post's avatar. On error or cancel the placeholder stays.
                x.image().loadDrawable(imgPath, imageOptions, new Callback.CommonCallback<Drawable>() {
                    @Override
                    public void onSuccess(Drawable drawable) {
                        if (tp.equals(imageHolder.imgHead.getTag(R.id.img_user)))
                            imageHolder.imgHead.setImageDrawable(drawable);
                    }

                    @Override
                    public void onError(Throwable throwable, boolean b) {

                    }

                    @Override
                    public void onCancelled(CancelledException e) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });
            }
            holder.txtName.setText(StringUtils.removeAnyTypeStr(newsInfo.FBR));
            holder.txtTime.setText(DateTimeUtil.GetTime(StringUtils.removeAnyTypeStr(newsInfo.FBSJ)));
            holder.txtContent.setText(StringUtils.removeAnyTypeStr(newsInfo.NR));
            // The listeners are set again on every bind, so each one captures the post now at this
            // position rather than the post the row was first built for.
            holder.txtContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent=new Intent(context, FT_DetailsActivity.class);
                    // Putting the post in an extra requires QZ_Infor to be Serializable or
                    // Parcelable.
                    intent.putExtra("obj",newsInfo);
                    context.startActivity(intent);
                }
            });
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent=new Intent(context, FT_DetailsActivity.class);
                    intent.putExtra("obj",newsInfo);
                    context.startActivity(intent);
                }
            });
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent=new Intent(context, FT_DetailsActivity.class);
                    intent.putExtra("obj",newsInfo);
                    context.startActivity(intent);
                }
            });
            // PICURL holds comma-separated picture paths: for example, "a.jpg,b.jpg" gives two
            // grid cells. An empty value hides the grid.
            String strImgs= StringUtils.removeAnyTypeStr(newsInfo.PICURL);
            if ("".equals(strImgs)){
                holder.gridViewFile.setVisibility(View.GONE);
            }else{
                String[] imgs=strImgs.split(",");
                if (imgs==null||imgs.length==0){
                    holder.gridViewFile.setVisibility(View.GONE);
                }else{
                    // A new QZ_ImgAdapter replaces the one a recycled row held, so the grid always
                    // shows this post's pictures.
                    QZ_ImgAdapter adapter=new QZ_ImgAdapter(context,imgs);
                    holder.gridViewFile.setAdapter(adapter);
                    holder.gridViewFile.setVisibility(View.VISIBLE);
                }
            }
            // HT is JSON array text holding the replies. An empty string, a parse result of null
            // or an empty array all leave hf_Infos empty. Otherwise the array is serialized again
            // and parsed into FT_HF_Info objects. Parse errors are not caught here.
            String HT= StringUtils.removeAnyTypeStr(newsInfo.HT);
            List<FT_HF_Info> hf_Infos=new ArrayList<>();
            HF_Adapter adapter;
            if ("".equals(HT)){
                adapter=new HF_Adapter(context,hf_Infos);
            }else{
                JSONArray array=JSONArray.parseArray(HT);
                if (array==null||array.size()==0){
                    adapter=new HF_Adapter(context,hf_Infos);
                }else{
                    hf_Infos=JSONArray.parseArray(array.toJSONString(),FT_HF_Info.class);
                    if (hf_Infos==null){
                        hf_Infos=new ArrayList<>();
                    }
                    adapter=new HF_Adapter(context,hf_Infos);
                }
            }
            // The reply list always gets an adapter, even an empty one, so a recycled row cannot
            // keep the previous post's replies. The surrounding rl_pl block is hidden when there
            // are none.
            holder.gridViewPL.setAdapter(adapter);
            if (hf_Infos.size()==0){
                holder.rlLayout.setVisibility(View.GONE);
            }else{
                holder.rlLayout.setVisibility(View.VISIBLE);
            }

        }

        return convertView;
    }
    /**
     * Caches the row's child views, looked up once per inflated row.
     */
    private static class Holder{
        public CircleImageView imgHead;//头像
        public TextView txtName;//用户名
        public RelativeLayout rlLayout;
        public MyListView gridViewPL;
        public RelativeLayout layout;
        public MyGridView gridViewFile;//附件
        public ImageView imageView;//图片
        public TextView txtTime;
        public TextView txtContent;
    }
}
