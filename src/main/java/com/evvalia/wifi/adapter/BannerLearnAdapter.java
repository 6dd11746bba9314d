/*
 * Fills a banner with pages inflated from item_learnbanner, each showing a local drawable and an
 * HTML-formatted title from a BannerDataBean. Pages are inflated with the context set through
 * addContext, so that call has to come before the banner creates its first page.
 */
package com.evvalia.wifi.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evvalia.wifi.R;
import com.evvalia.wifi.bean.BannerDataBean;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class BannerLearnAdapter extends BannerAdapter<BannerDataBean, BannerLearnAdapter.BannerViewHolder> {
    public Context mContext;
    public List<BannerDataBean> mDatas;

    public BannerLearnAdapter( List<BannerDataBean> mDatas) {
        super(mDatas);
    }

    /**
     * Must run before onCreateHolder, which inflates with mContext rather than with the parent's
     * context.
     */
    public void addContext(Context context){
        this.mContext=context;
    }

    class BannerViewHolder extends RecyclerView.ViewHolder {
        TextView title_textview;
        ImageView learn_imageView;

        public BannerViewHolder(@NonNull View itemView) {
            super(itemView);
            learn_imageView = itemView.findViewById(R.id.learn_imageView);
           title_textview=itemView.findViewById(R.id.title_textview);
        }
    }

    //具体方法需要查看 api 及 demo
    @Override
    public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        //注意，必须设置为match_parent，这个是viewpager2强制要求的
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_learnbanner, parent, false);
        itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return new BannerViewHolder(itemView);
    }

    @Override
    public void onBindView(BannerViewHolder holder, BannerDataBean data, int position, int size) {
        // imagResId is a drawable resource id and title is parsed as HTML, so tags in the title
        // render as formatting rather than as literal text.
        holder.learn_imageView.setImageResource(data.imagResId);
        holder.title_textview.setText(Html.fromHtml(data.title));

    }
}
