/*
 * Backs an AdapterView with one cell per WebVideoApiRespBean, showing the app name and a logo
 * loaded by Glide. getView inflates item_video_icon only when no recycled view is offered, and it
 * keeps the two child views in a ViewHolder stored as the view's tag, so later binds skip the
 * lookups. The list passed in is held as is, not copied.
 */
package com.evvalia.wifi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evvalia.wifi.R;
import com.evvalia.wifi.bean.WebVideoApiRespBean;

import java.util.List;

public class VideoIconAdapter extends BaseAdapter {

    private List<WebVideoApiRespBean> webVideoApiRespBeanList;
    private Context context;
    private LayoutInflater layoutInflater;

    public VideoIconAdapter(List<WebVideoApiRespBean> webVideoApiRespBeanList, Context context) {
        this.webVideoApiRespBeanList = webVideoApiRespBeanList;
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return webVideoApiRespBeanList.size();
    }

    @Override
    public Object getItem(int i) {
        return webVideoApiRespBeanList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            // Inflated with no parent, so the layout root's own layout parameters are not applied;
            // the returned view comes back as convertView on later calls.
            convertView = layoutInflater.inflate(R.layout.item_video_icon, null);
            TextView videoText = (TextView) convertView.findViewById(R.id.videoText);
            ImageView videoIcon = (ImageView) convertView.findViewById(R.id.videoIcon);
            viewHolder = new ViewHolder(videoText, videoIcon);
            convertView.setTag(viewHolder);
        } else {
            // A recycled view carries the holder set in the branch above, because every view this
            // method returns was created there.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        WebVideoApiRespBean webVideoApiRespBean = webVideoApiRespBeanList.get(i);
        // A null entry leaves the recycled cell showing whatever it was last bound to.
        if (webVideoApiRespBean != null) {
            viewHolder.videoText.setText(webVideoApiRespBean.getAppName());
            Glide.with(context).load(webVideoApiRespBean.getAppLogoUrl()).into(viewHolder.videoIcon);
        }

        return convertView;
    }

    class ViewHolder {
        TextView videoText;
        ImageView videoIcon;

        public ViewHolder(TextView videoText, ImageView videoIcon) {
            this.videoText = videoText;
            this.videoIcon = videoIcon;
        }
    }
}
