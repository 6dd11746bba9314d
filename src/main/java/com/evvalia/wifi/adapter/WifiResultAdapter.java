/*
 * Lists devices found on a Wi-Fi network, one row per WifiDeviceRespBean. Each row's name and
 * label are coloured by the device's danger level, and its IP, MAC and vendor fields are filled
 * in. The adapter keeps the list passed to its constructor, so addAll and clear change that same
 * list and then notify the RecyclerView. Tapping the search button or the vendor text opens a web
 * search for the MAC vendor name and plays a custom transition on the host activity.
 */
package com.evvalia.wifi.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evvalia.wifi.R;
import com.evvalia.wifi.bean.WifiDeviceRespBean;
import com.evvalia.wifi.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class WifiResultAdapter extends RecyclerView.Adapter<WifiResultAdapter.ViewHolder> {

    /**
     * The empty list is replaced by the constructor's argument, which is kept by reference and not
     * copied.
     */
    private List<WifiDeviceRespBean> dataList =new ArrayList<>();
    /**
     * Used for colour lookups, for starting the search intent and for the transition animation, so
     * it has to be an Activity.
     */
    private Activity activity;


    public WifiResultAdapter(Activity activity,List<WifiDeviceRespBean> dataList) {
        this.activity=activity;
        this.dataList =dataList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent for correct layout parameters but not attached, because the
        // RecyclerView adds the row itself.
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wifi_result,parent,false);

        // Child views are looked up once here and kept on the holder, so binding a row needs no
        // findViewById calls.
        ViewHolder holder=new ViewHolder(view);
        holder.level_imageView=view.findViewById(R.id.level_imageView);
        holder.hostname_textView=view.findViewById(R.id.hostname_textView);
        holder.lable_textView=view.findViewById(R.id.lable_textView);
        holder.ip_textView=view.findViewById(R.id.ip_textView);
        holder.mac_textView=view.findViewById(R.id.mac_textView);
        holder.company_textView=view.findViewById(R.id.company_textView);
        holder.search_imageButton=view.findViewById(R.id.search_imageButton);

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        WifiDeviceRespBean dataBean =dataList.get(position);
        // "normal", "warn", "danger" and "unknown" set the icon and colours, and "unknown" is
        // drawn the same as "danger". An empty or other level shows the row's plain look, not
        // what a recycled holder showed last.
        holder.level_imageView.setImageDrawable(null);
        holder.hostname_textView.setTextColor(activity.getResources().getColor(R.color.text_color1));
        holder.lable_textView.setTextColor(activity.getResources().getColor(R.color.text_color1));
        // The levels are compared with equals, so case matters: "Normal" matches nothing and keeps
        // the plain look set above.
        if(!StringUtil.isEmpty(dataBean.getDangerLevel())){
            if(dataBean.getDangerLevel().equals("normal")){
                holder.level_imageView.setImageResource(R.mipmap.wifi_bluelevel_icon);
                holder.hostname_textView.setTextColor(activity.getResources().getColor(R.color.text_color2));
                holder.lable_textView.setTextColor(activity.getResources().getColor(R.color.text_color2));
            }else if(dataBean.getDangerLevel().equals("warn")){
                holder.level_imageView.setImageResource(R.mipmap.wifi_yellowlevel_icon);
                holder.hostname_textView.setTextColor(activity.getResources().getColor(R.color.app_orange1));
                holder.lable_textView.setTextColor(activity.getResources().getColor(R.color.app_orange1));
            }else if(dataBean.getDangerLevel().equals("danger")){
                holder.level_imageView.setImageResource(R.mipmap.wifi_redlevel_icon);
                holder.hostname_textView.setTextColor(activity.getResources().getColor(R.color.app_red2));
                holder.lable_textView.setTextColor(activity.getResources().getColor(R.color.app_red2));
            }else if(dataBean.getDangerLevel().equals("unknown")){
                holder.level_imageView.setImageResource(R.mipmap.wifi_redlevel_icon);
                holder.hostname_textView.setTextColor(activity.getResources().getColor(R.color.app_red2));
                holder.lable_textView.setTextColor(activity.getResources().getColor(R.color.app_red2));
            }
        }

        // The name falls back from brand to host name to the fixed placeholder; for example, an
        // empty brand with host "router" shows "router".
        if(!StringUtil.isEmpty(dataList.get(position).getBrandName())){
            holder.hostname_textView.setText(dataList.get(position).getBrandName());
        }else if(!StringUtil.isEmpty(dataList.get(position).getHostName())){
            holder.hostname_textView.setText(dataList.get(position).getHostName());
        }else{
            holder.hostname_textView.setText("未知");
        }

        // The label shows the slogon, or the same placeholder when it is empty.
        if(!StringUtil.isEmpty(dataList.get(position).getSlogon())){
            holder.lable_textView.setText(dataList.get(position).getSlogon());
        }else{
            holder.lable_textView.setText("未知");
        }

        // These three fields have no fallback, so an empty value shows as an empty field.
        holder.ip_textView.setText(dataList.get(position).getIpv4());
        holder.mac_textView.setText(dataList.get(position).getMacAddress());
        holder.company_textView.setText(dataList.get(position).getMacCompany());


        // Setting the listener on each bind replaces the one a recycled holder had. When the
        // vendor is empty the tap does nothing.
        holder.search_imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String macCompany=dataList.get(position).getMacCompany();
                if(!StringUtil.isEmpty(macCompany)){

                    // The vendor name is URL-encoded so spaces and symbols stay inside the wd
                    // query parameter.
                    Uri uri=Uri.parse("https://www.baidu.com/s?wd="+Uri.encode(macCompany));
                    Intent intent=new Intent(Intent.ACTION_VIEW,uri);
                    activity.startActivity(intent);
                    // Called right after startActivity so these enter and exit animations replace
                    // the default transition.
                    activity.overridePendingTransition(R.anim.fragment_enter,R.anim.fragment_exit);
                }
            }
        });

        holder.company_textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String macCompany=dataList.get(position).getMacCompany();
                if(!StringUtil.isEmpty(macCompany)){

                    Uri uri=Uri.parse("https://www.baidu.com/s?wd="+Uri.encode(macCompany));
                    Intent intent=new Intent(Intent.ACTION_VIEW,uri);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.fragment_enter,R.anim.fragment_exit);
                }
            }
        });
    }




    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * With 3 rows and 2 new devices, index is 3 and rows 3 to 4 are reported as inserted. addAll
     * returns false for an empty list, so nothing is notified.
     */
    public void addAll(List<WifiDeviceRespBean> devices) {
        final int index = dataList.size();
        if (dataList.addAll(devices)) {
            notifyItemRangeInserted(index, devices.size());
        }
    }

    /**
     * A full refresh is used because every row is removed at once.
     */
    public void clear(){
        this.dataList.clear();
        notifyDataSetChanged();
    }

    /**
     * Its fields are filled in by onCreateViewHolder, not by this constructor.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView level_imageView;
        TextView hostname_textView;
        TextView lable_textView;
        TextView ip_textView;
        TextView mac_textView;
        TextView company_textView;
        ImageButton search_imageButton;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
