/*
 * Supplies one GridView cell per face file name and uses the list position as the item id. Each
 * time a cell is bound, its image is decoded again from assets.
 */
package com.talrilia.yougudashi.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrilia.yougudashi.R;

import java.io.InputStream;
import java.util.List;

/**
 * 表情网格。names 为 assets/face 下的文件名；每格第0个子View显示表情图片，
 * 第1个子View（隐藏的TextView）保存资源路径 "face/" + 文件名，点击时由调用方读取
 */
public class FaceGvAdapter extends BaseAdapter {
    private List<String> names;
    private Context context;

    public FaceGvAdapter(List<String> names, Context context) {
        this.names = names;
        this.context = context;
    }

    @Override
    public int getCount() {
        // The names list is used as given, so it must be non-null.
        return names.size();
    }

    @Override
    public Object getItem(int position) {
        return names.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Cells are reused, and both child views are overwritten below, so a recycled cell never
        // keeps another face.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_face_gv, parent, false);
        }
        ImageView ivFace = (ImageView) convertView.findViewById(R.id.iv_face);
        TextView tvFace = (TextView) convertView.findViewById(R.id.tv_face);
        String path = "face/" + names.get(position);
        try {
            InputStream is = context.getAssets().open(path);
            ivFace.setImageBitmap(BitmapFactory.decodeStream(is));
            is.close();
        } catch (Exception e) {
            // A missing or unreadable asset clears the image instead of leaving the recycled
            // cell's old bitmap.
            ivFace.setImageBitmap(null);
        }
        // The path is set even when decoding failed; for example, the name "smile.png" stores
        // "face/smile.png".
        tvFace.setText(path);
        return convertView;
    }
}
