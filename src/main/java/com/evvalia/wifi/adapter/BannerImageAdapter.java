/*
 * Shows each SlideBean in the banner as a full-size image loaded from its picture URL.
 * onCreateHolder builds a bare ImageView for each page, and onBindView fills it through Glide
 * using the context given to the constructor.
 */
package com.evvalia.wifi.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.evvalia.wifi.bean.SlideBean;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class BannerImageAdapter extends BannerAdapter<SlideBean, BannerImageAdapter.BannerViewHolder> {
    /**
     * Used only to start Glide requests, so image loads follow this context's lifecycle.
     */
    private Context context;

    public BannerImageAdapter(List<SlideBean> datas,Context context) {
        super(datas);
        this.context=context;
    }

    class BannerViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public BannerViewHolder(@NonNull ImageView view) {
            super(view);
            this.imageView = view;
        }
    }

    //具体方法需要查看 api 及 demo
    @Override
    public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        //注意，必须设置为match_parent，这个是viewpager2强制要求的
        ImageView imageView = new ImageView(parent.getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return new BannerViewHolder(imageView);
    }

    /**
     * The picture is centre-cropped first and then given corners rounded with a 10-pixel radius,
     * so the rounding applies to the cropped bitmap; FIT_XY then draws that result across the
     * whole view.
     */
    @Override
    public void onBindView(BannerViewHolder holder, SlideBean data, int position, int size) {

        //图片加载自己实现
        Glide.with(context)
                .load(data.getPicUrl())
                .apply(new RequestOptions().transforms(new CenterCrop(),new RoundedCorners(10)))
                .into(holder.imageView);
    }
}
