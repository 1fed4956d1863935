/*
 * Fills a grid with one post's picture paths. Each cell loads its image through xUtils into a view
 * sized from the screen, and tapping a cell opens ShowImagesActivity with the whole path array and
 * the tapped index. The constructor reads the screen size once. getView caches the cell's image
 * view in a Holder kept in the view's tag, and checks each async load against a tag so recycled
 * cells keep the right picture.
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

import com.hm.op.mf_app.ActivityUI.Image.ShowImagesActivity;
import com.hm.op.mf_app.R;
import com.hm.op.mf_app.Utils.StringUtils;
import com.hm.op.mf_app.Utils.ToolsUtils;

import org.xutils.common.Callback;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 圈子图片
 */
public class QZ_ImgAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Held by reference: its length is the cell count and a position indexes it directly.
     */
    private String[] fileInfos;
    private  Context context;
    /**
     * The screen size is read once in the constructor; getView treats index 0 as the width and
     * index 1 as the height.
     */
    private int sc[];
    private ImageOptions imageOptions;
    public  QZ_ImgAdapter(Context context,String[] fileInfos){
        this.fileInfos=fileInfos;
        this.context=context;
        inflater=LayoutInflater.from(context);
        // Images are cropped to fill the cell, with one placeholder for both loading and failure.
        imageOptions=new ImageOptions.Builder()
                .setImageScaleType(
                        ImageView.ScaleType.CENTER_CROP)
                .setLoadingDrawableId(R.drawable.ic_att_picture).setFailureDrawableId(R.drawable.ic_att_picture)
                .build();
        sc= ToolsUtils.getScreenSize(context);
    }
    @Override
    public int getCount() {
        return fileInfos.length;
    }

    @Override
    public String getItem(int position) {
        return fileInfos[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView==null){
            holder=new Holder();
            convertView=inflater.inflate(R.layout.file_item,parent,false);
            holder.imageView=ToolsUtils.getAdapterView(convertView,R.id.img);
            // Each cell is one third of the screen's width and one third of its height: a
            // 1080×1920 screen gives 360×640 pixels. The size is set only when the cell is
            // inflated, and recycled cells keep it.
            holder.imageView.getLayoutParams().width=sc[0]/3;
            holder.imageView.getLayoutParams().height=sc[1]/3;
            convertView.setTag(holder);
        }else{
            holder= (Holder) convertView.getTag();
        }
        final String newsInfo=getItem(position);
        if (newsInfo!=null){
            final String tp=StringUtils.removeAnyTypeStr(newsInfo);
            // The path is recorded in the tag before loading, so a callback for a cell that has
            // since been reused is ignored.
            holder.imageView.setTag(R.id.img, tp);
            if ("".equals(tp)){
                holder.imageView.setImageResource(R.drawable.ic_att_picture);
            }else{
                // The placeholder is reset first, so a reused cell never shows a previous picture
                // while the new one loads.
                holder.imageView.setImageResource(R.drawable.ic_att_picture);
                String imgPath="http://203.0.113.10:8081"+tp;
                ToolsUtils.showLog("圈子图片",imgPath);
                final Holder imageHolder=holder;
                // The drawable is set by hand on success, only if the cell still shows this path.
                // Error and cancel leave the placeholder.
                x.image().loadDrawable(imgPath, imageOptions, new Callback.CommonCallback<Drawable>() {
                    @Override
                    public void onSuccess(Drawable drawable) {
                        if (tp.equals(imageHolder.imageView.getTag(R.id.img)))
                            imageHolder.imageView.setImageDrawable(drawable);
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
            // The listener is set on every bind and captures this bind's final position, so a
            // recycled cell opens at its current index.
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(context, ShowImagesActivity.class);
                    // The full array goes to the viewer, so it can page through all of the post's
                    // pictures starting at "index".
                    intent.putExtra("imgs",fileInfos);
                    intent.putExtra("index",position);
                    context.startActivity(intent);
                }
            });
        }

        return convertView;
    }
    private static class Holder{
        public ImageView imageView;
    }
}
