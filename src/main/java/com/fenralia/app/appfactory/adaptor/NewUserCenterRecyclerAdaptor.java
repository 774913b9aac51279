/*
 * Recycler adapter for the user-center menu, with one row per H5LinkItem and every row inflated
 * from one layout. Rows whose type is "myIntegral" get view type 1 and an IntegrationViewHolder,
 * which adds a sign-in button on the right; every other row gets a BaseViewHolder. A row click
 * reaches the listener's onItemClick, while a tap on the sign-in button reaches onItemChildClick
 * only when the listener is an OnItemClickListenerV2. The sign-in button first shows the static
 * signStatus, then a request for today's status redraws it and updates that flag.
 */
package com.fenralia.app.appfactory.adaptor;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.appfactory.cache.AppConfig;
import com.fenralia.app.assembly.interfaces.LoadNetworkBack;
import com.fenralia.app.assembly.views.NetImageViewX;
import com.fenralia.app.model.H5LinkItem;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.user.model.UserInfo;
import com.ixnevex.tmkit.dev.track2.AutoTrackerAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;

/**
 * 新版本用户中心 adapter
 *
 * @param <Data>
 */
public class NewUserCenterRecyclerAdaptor<Data extends H5LinkItem> extends RecyclerView.Adapter {
    /**
     * 接口回调 链接 使用 HD 可以通过设置此项带入更多的信息，<br/>
     * 得到点击节点的属性
     */
    public interface OnItemClickListener {
        /**
         * 当点击时，会回调这个方法、
         *
         * @param view     当前viewHolder 持有对象
         * @param position 当前viewHolder 位置
         * @param data     当前viewHolder 数据包含
         */
        void onItemClick(View view, int position, H5LinkItem data);
    }

    /**
     * 接口回调 链接 使用 HD 可以通过设置此项带入更多的信息，<br/>
     * 得到点击节点的属性
     */
    public interface OnItemClickListenerV2 extends OnItemClickListener {
        /**
         * 点击子节点，可以通过这个引
         *
         * @param view     子view
         * @param position 子view 位置
         * @param data     子view 的数据
         */
        void onItemChildClick(View view, int position, H5LinkItem data);
    }

    //主要是设置点击事件
    private OnItemClickListener listener;
    protected Context mContext;
    /**
     * Held as given and may be null: getItemCount then reports 0, while getItemViewType and
     * onBindViewHolder index it without a null check.
     */
    protected List<Data> mContentListData;
    /**
     * Static, so it is shared by all instances of this adapter; statusSign and statusUnsign keep
     * it equal to the last state drawn, which lets a newly bound sign-in row show that state
     * before its own request returns.
     */
    static boolean signStatus;//打卡的状态 默认为false


    /**
     * 给这个对象设置一个回调
     *
     * @param listener 一个回调对象
     */
    public void setOnItemClickListenser(OnItemClickListener listener) {
        // Holders read this field when clicked, so a listener set after binding still gets clicks
        // from rows already on screen.
        this.listener = listener;
    }

    /**
     * 构造器
     *
     * @param context 与这个适配器绑定的环境
     */
    public NewUserCenterRecyclerAdaptor(Context context) {
        this.mContext = context;
    }

    /**
     * 构造器
     *
     * @param contentLIstData     加载的数据
     * @param context             与这个适配器绑定的上下文
     */
    public NewUserCenterRecyclerAdaptor(List<Data> contentLIstData, Context context) {
        mContentListData = contentLIstData;
        this.mContext = context;
    }

    public List<Data> getmContentListData() {
        return mContentListData;
    }

    public void setmContentListData(List<Data> mContentListData) {
        this.mContentListData = mContentListData;
    }

    public Context getContext() {
        return mContext;
    }

    public void setContext(Context context) {
        this.mContext = context;
    }


    @Override
    public int getItemViewType(int position) {

        // The 1 returned here must match the check in onCreateViewHolder; every other row gets the
        // default type, 0.
        if ("myIntegral".equals(mContentListData.get(position).getType())) {
            //签到的类型特殊处理是个坑
            return 1;
        } else {
            return super.getItemViewType(position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Attach is false because RecyclerView adds the item view to the parent itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.new_usercenter_recycler_item, parent, false);
        //不是集成的类型，仅仅使用基本
        if (viewType == 1) {

            return new IntegrationViewHolder(view);
        } else {
            return new BaseViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Both holder kinds extend BaseViewHolder, so the cast holds, and for type 1 the call runs
        // IntegrationViewHolder's override.
        BaseViewHolder baseViewHolder = (BaseViewHolder) holder;
        baseViewHolder.onBindViewHolder(position, mContentListData.get(position));
    }

    @Override
    public int getItemCount() {
        if (mContentListData != null) {
            return mContentListData.size();
        } else return 0;
    }

    /**
     * 基础的View HOlder,不做签到相关的处理
     */
    public class BaseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        NetImageViewX leftIconImage;
        TextView descriptionTv;
        ImageView rightImage;

        //记录数据
        private Data data;
        private int position;

        public BaseViewHolder(@NonNull View itemView) {
            super(itemView);
            initView(itemView);
        }

        protected void onBindViewHolder(int iposition, Data idata) {
            // Position and data are kept in the holder for onClick and are also tagged on the item
            // view under recyclerItemTag and recyclerItemData.
            itemView.setOnClickListener(this);
            itemView.setTag(R.id.recyclerItemTag, iposition);
            itemView.setTag(R.id.recyclerItemData, idata);
            this.data = idata;
            this.position = iposition;
            descriptionTv.setText(idata.getTitle());
            leftIconImage.defaultBackGroundColor = Color.TRANSPARENT;
            leftIconImage.defaultDrawable = AppFactoryGlobalConfig.getDefaultImageLoadDrawable();
            leftIconImage.setDefaultRes();
            leftIconImage.setScaleType(ImageView.ScaleType.FIT_XY);
            String icon = idata.getIcon();

            // Share rows use a local icon and show how many shares are left today: the integer
            // resource maximum minus this user's count from AppConfig, floored at zero, so a
            // maximum of 5 with 7 recorded shows 0.
            if ("DmQhShareCount".equals(idata.getType())) {

                leftIconImage.setImageResource(R.drawable.app_dmqh_share_icon);
                UserInfo userInfo = UserInfo.getUserInfo(itemView.getContext());
                String userId = userInfo.getUserid();
                AppConfig appConfig = new AppConfig(itemView.getContext());
                int shareCount = itemView.getContext().getResources().getInteger(R.integer.dmqh_share_maxcount);
                int canShareCount = shareCount - appConfig.getEveryDayShareCount(userId);
                if (canShareCount < 0) canShareCount = 0;
                String tips = itemView.getContext().getResources().getString(R.string.dmqh_usershare_label, canShareCount);
                descriptionTv.setText(tips);

            } else {


                try {
                    // The icon may be a JSON array string, and then its first element is loaded,
                    // so '["a.png","b.png"]' loads a.png and an empty array loads an empty string;
                    // any exception while parsing, as for a plain URL, falls back to loading the
                    // raw string.
                    JSONArray array = new JSONArray(icon);
                    icon = array.optString(0, "");
                    leftIconImage.load(icon);
                } catch (Exception ex) {
                    leftIconImage.load(icon);
                }
            }

        }

        /**
         * 初始化控件
         *
         * @param itemView itemView
         */
        protected void initView(View itemView) {
            leftIconImage = itemView.findViewById(R.id.new_user_center_recycler_item_image_icon);
            descriptionTv = itemView.findViewById(R.id.new_user_center_recycler_item_tvx_description);
            rightImage = itemView.findViewById(R.id.new_user_center_recycler_item_image_right_icon);
        }

        /**
         * 点击条目时回调监听器
         */
        @Override
        public void onClick(View v) {
            // The click is reported to the tracker before the listener runs; without a listener
            // nothing else happens.
            AutoTrackerAgent.onViewClick(v);
            if (listener != null) listener.onItemClick(v, position, data);
        }
    }


    /**
     * 集成的View HOlder。在完成基础处理的前提下，增加对签到相关的处理
     */
    public class IntegrationViewHolder extends BaseViewHolder {

        public IntegrationViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        @Override
        protected void onBindViewHolder(int iposition, Data idata) {
            // Base binding runs first, so a sign-in row still gets its title, icon and row click.
            super.onBindViewHolder(iposition, idata);
            // The cached static state is drawn at once, and the request started at the end of this
            // block redraws the button when it answers.
            if ("myIntegral".equals(idata.getType())) {
                //签到的类型需要特殊处理。增加签到状态.根据网络请求
                if (signStatus) statusSign();
                else statusUnsign();
                // Each bind replaces this listener and captures that bind's position and data; a
                // listener that is not an OnItemClickListenerV2 never hears about taps on the
                // button.
                rightImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AutoTrackerAgent.onViewClick(v);
                        //点击签到可以用两个处理，一个是签到完成不能再点，一个是签到后，仍可点击。
                        if (listener instanceof OnItemClickListenerV2) {
                            ((OnItemClickListenerV2) listener).onItemChildClick(v, iposition, idata);
                        }
                    }
                });
                // Every bind of a sign-in row starts one status request.
                getSignStatus(iposition, idata);
            }
        }

        /**
         * Signed state uses the wider dimen66 by dimen24 size and the sign drawable, and it leaves
         * the clickable flag as it is, while statusUnsign sets it to true.
         */
        private void statusSign() {
            ViewGroup.LayoutParams layoutParams = rightImage.getLayoutParams();
            layoutParams.width = (int) mContext.getResources().getDimension(R.dimen.dimen66);
            layoutParams.height = (int) mContext.getResources().getDimension(R.dimen.dimen24);
            rightImage.setLayoutParams(layoutParams);
            rightImage.setImageResource(R.drawable.sign);
            signStatus = true;
        }

        private void statusUnsign() {
            ViewGroup.LayoutParams layoutParams = rightImage.getLayoutParams();
            layoutParams.width = (int) mContext.getResources().getDimension(R.dimen.newsmodule_52dp);
            layoutParams.height = (int) mContext.getResources().getDimension(R.dimen.dimen24);
            rightImage.setLayoutParams(layoutParams);
            rightImage.setClickable(true);
            rightImage.setImageResource(R.drawable.un_sign);
            signStatus = false;
        }

        /**
         * 获取当前 签到的状态
         *
         * @param position 位置
         * @param data
         */

        private void getSignStatus(int position, Data data) {
            // The status is asked for today's date, formatted as yyyy-MM-dd in the device's
            // default time zone.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date date = new Date();
            String curdate = simpleDateFormat.format(date);
            UserInfo userInfo = UserInfo.getUserInfo(mContext);
            // A user who is not logged in gets the unsigned state without any request.
            if (userInfo.isLogin()) {
                DataInvokeUtil.integralSignStatus(curdate, userInfo.getUserid(), "1", new LoadNetworkBack<BaseMessageReciver>() {
                    @Override
                    public void Suceess(BaseMessageReciver resultMsg) {

                        // Status is read from data.status in the raw reply. If the data object is
                        // missing, the exception is caught and status stays 0, so the row shows
                        // unsigned; any non-zero status counts as signed.
                        int status = 0;
                        try {
                            status = resultMsg.orginData.optJSONObject("data").optInt("status", 0);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        if (status == 0) statusUnsign();
                        else statusSign();
                    }

                    @Override
                    public void Failure(Object data) {
                        // A failed request also shows unsigned and clears the shared flag.
                        statusUnsign();
                    }

                    @Override
                    public void otherData(String data) {

                    }
                }, new BaseMessageReciver());
            } else statusUnsign();
        }
    }


}
