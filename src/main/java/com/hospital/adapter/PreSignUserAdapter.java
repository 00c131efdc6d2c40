/*
 * Builds the rows of a pre-sign list: each row shows a user's name and a photo loaded
 * asynchronously through the shared Universal Image Loader instance. It also shows a deal button
 * whose text, color, icon and enabled state depend on the row's state string. Rows are recycled
 * through a ViewHolder kept in the view's tag, so findViewById runs only when a new row is
 * inflated. Tapping the button of a row in state "0" or an unrecognized state opens
 * ApplyDetailActivity with that row's pre-sign id. A static listener fades a photo in only the
 * first time its URI finishes loading.
 */
package com.hospital.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.hospital.Entity.PreSignUserListResponse;
import com.hospital.KTActivity.ApplyDetailActivity;
import com.hospital.activitydoc.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 *预签列表适配器
 */

public class PreSignUserAdapter extends BaseAdapter {

    /**
     * Layout inflated for each new row; it must contain user_name_tv, deal_tv, deal_iv,
     * user_head_iv and deal_fl, because getView casts each of them.
     */
    private int mLayoutResourceID;
    private LayoutInflater mInflater;
    /**
     * The caller's list is kept by reference, so rows the caller changes appear after
     * notifyDataSetChanged.
     */
    private List<PreSignUserListResponse> mPreSignUserResponse;
    /**
     * Kept so the button's click listener can start ApplyDetailActivity.
     */
    private Context mContext;

    public PreSignUserAdapter(Context context, int resource) {
        super();
        mContext = context;
        mLayoutResourceID = resource;
        mInflater = LayoutInflater.from(context);
    }

    public PreSignUserAdapter(Context context, int resource,
                                   List<PreSignUserListResponse> preSignUserResponse) {
        super();
        mContext = context;
        mLayoutResourceID = resource;
        mPreSignUserResponse = preSignUserResponse;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mPreSignUserResponse.size();
    }

    @Override
    public Object getItem(int position) {
        return mPreSignUserResponse.get(position);
    }//按所在List的位置

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder viewHolder;
        // Only a fresh row is inflated and looked up; a recycled row brings its holder back
        // through getTag.
        if (convertView == null) {
            convertView = mInflater.inflate(mLayoutResourceID, null);
            viewHolder = new ViewHolder();

            viewHolder.user_name_tv = (TextView) convertView
                    .findViewById(R.id.user_name_tv);
            viewHolder.deal_tv=(TextView)convertView
                    .findViewById(R.id.deal_tv);
            viewHolder.deal_iv=(ImageView)convertView
                    .findViewById(R.id.deal_iv);
            viewHolder.user_head_iv=(ImageView)convertView
                    .findViewById(R.id.user_head_iv);

            viewHolder.deal_fl=(FrameLayout)convertView
                    .findViewById(R.id.deal_fl);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Concatenating with "" turns a null name into the text "null" instead of passing null to
        // setText.
        viewHolder.user_name_tv.setText(""+mPreSignUserResponse.get(position).getName());
        String state=mPreSignUserResponse.get(position).getState();
        // Final so the anonymous listeners can capture it; each listener keeps the id of the row
        // that was bound when it was created.
        final String preSignId=mPreSignUserResponse.get(position).getPre_sign_id();
        // The state must not be null, since switching on a null String throws
        // NullPointerException.
        switch (state)
        {
            // "0" and the default branch bind the same white label, aggre icon, enabled frame and
            // click handler.
            case "0" ://0显示立即处理
                viewHolder.deal_tv.setText("立即处理");
                viewHolder.deal_tv.setTextColor(0xffffffff);
                viewHolder.deal_iv.setBackgroundResource(R.drawable.aggre);
                viewHolder.deal_fl.setEnabled(true);
                viewHolder.deal_fl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(mContext, ApplyDetailActivity.class);
                        intent.putExtra("preSignId",preSignId);
                        mContext.startActivity(intent);
                    }
                });
                break;
            // "1" and "2" differ only in label: both use grey 0xff888888, the reject icon and a
            // disabled frame.
            case "1"://1显示等待签约
                viewHolder.deal_tv.setText("等待签约");
                viewHolder.deal_tv.setTextColor(0xff888888);
                viewHolder.deal_iv.setBackgroundResource(R.drawable.reject);
                // A disabled frame does not deliver taps to its click listener.
                viewHolder.deal_fl.setEnabled(false);
                break;
            case "2"://2显示已经拒绝
                viewHolder.deal_tv.setText("已经拒绝");
                viewHolder.deal_tv.setTextColor(0xff888888);
                viewHolder.deal_iv.setBackgroundResource(R.drawable.reject);
                viewHolder.deal_fl.setEnabled(false);
                break;
            default://默认显示立即处理
                viewHolder.deal_tv.setText("立即处理");
                viewHolder.deal_tv.setTextColor(0xffffffff);
                viewHolder.deal_iv.setBackgroundResource(R.drawable.aggre);
                viewHolder.deal_fl.setEnabled(true);
                viewHolder.deal_fl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(mContext, ApplyDetailActivity.class);
                        intent.putExtra("preSignId",preSignId);
                        mContext.startActivity(intent);
                    }
                });
                break;
        }
        // FIT_XY stretches the photo to fill the view in both directions.
        viewHolder.user_head_iv.setScaleType(ImageView.ScaleType.FIT_XY);
        // The image loads asynchronously into this row's ImageView, and animateFirstListener is
        // called when it completes.
        imageLoader.displayImage(mPreSignUserResponse.get(position).getUser_photo(),
                viewHolder.user_head_iv,options,animateFirstListener);
        return convertView;
    }

    protected ImageLoader imageLoader = ImageLoader.getInstance();
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    private DisplayImageOptions options;
    /**
     * Static, so it keeps no reference to an adapter instance.
     */
    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
        /**
         * Static, so the record is shared by every adapter of this class. Entries are only added
         * and never removed, so each URI fades in once for as long as the class stays loaded.
         */
        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view,
                                      Bitmap loadedImage) {
            // A failed load with no bitmap is left alone.
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                // Example: the first completion for a URI plays a 500 ms fade and records the URI;
                // a later completion for the same URI, as when a recycled row rebinds, shows the
                // image without a fade.
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }




    /**
     * Caches one row's child views so rebinding skips findViewById.
     */
    static class ViewHolder {
        public TextView user_name_tv;
        public TextView deal_tv;
        public ImageView deal_iv;
        public ImageView user_head_iv;
        public FrameLayout deal_fl;
    }
}
