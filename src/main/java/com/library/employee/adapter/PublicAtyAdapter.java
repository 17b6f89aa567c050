/*
 * Shows image paths in a RecyclerView grid, each with a delete icon. When the list is empty it
 * shows a single add tile instead. Tapping a picture opens a full-screen viewer with all paths;
 * tapping the add tile or a delete icon is passed to the caller's OnClickListener, which owns the
 * list changes.
 */
package com.library.employee.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.xsl.corelibrary.imageloader.ImageLoader;
import com.example.xsl.selectlibrary.aty.CeleryPictrueScanActivity;
import com.library.employee.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片列表的适配器，基于recycleview 实现
 */
public class PublicAtyAdapter extends RecyclerView.Adapter<PublicAtyAdapter.MyViewHolder> {

    private List<String> list = new ArrayList<String>();
    private Context context;

    private OnClickListener onClickListener;

    public PublicAtyAdapter(Context context, List<String> list, OnClickListener onClickListener) {
        this.context = context;
        this.list = list;
        this.onClickListener = onClickListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the item root's layout parameters from the XML are
        // not applied.
        View view = LayoutInflater.from(context).inflate(R.layout.activity_public_aty_item, null);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Positions at or beyond the list size are the add tile, which shows a local drawable and
        // hides the delete icon.
        if (position < list.size()) {
            holder.delete.setVisibility(View.VISIBLE);
            ImageLoader.with(context).load(list.get(position)).into(holder.image);
        } else {
            //加号的图片显示不需要红色的删除图标
            holder.delete.setVisibility(View.INVISIBLE);
            ImageLoader.with(context).load(R.drawable.add_image_s).into(holder.image);
        }
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The bound position is checked again, so the add tile never reports a delete.
                if (position < list.size()) {
                    onClickListener.delete(list.get(position));
                }
            }
        });
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //设置图片显示点击事件
                if (position >= list.size()) {
                    //添加图片
                    onClickListener.click();
                } else {
                    //查看大图
                    Intent intent = new Intent(context, CeleryPictrueScanActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("indexPosition", position);
                    // The list itself is cast to Serializable, so it must be a serializable list
                    // such as ArrayList. The viewer gets the tapped index, every path, and a fixed
                    // 500 by 500 rectangle.
                    bundle.putSerializable("imgs", (Serializable) list);
                    bundle.putParcelable("bounds", new Rect(0, 0, 500, 500));
                    intent.putExtra("bundle", bundle);
                    context.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // An empty list still yields one item, the add tile: a size of 0 gives a count of 1, while
        // a size of 3 gives 3 and no add tile.
        if (list.size() < 1) {
            return list.size() + 1;
        }
        return list.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.framelayout)
        FrameLayout frameLayout;
        @BindView(R.id.image)
        ImageView image;
        @BindView(R.id.delete)
        ImageView delete;
        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    /**
     * Callbacks for the add tile and for deleting one path; the adapter does not change the list
     * itself.
     */
    public interface OnClickListener {
        //设置图片显示点击事件
        void click();
        //删除选中的图片
        void delete(String path);
    }
}
