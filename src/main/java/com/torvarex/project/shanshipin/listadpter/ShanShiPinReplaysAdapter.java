/*
 * Backs a list of comment replies held in a JSONArray. getView inflates or reuses a row and passes
 * that reply's JSON object to the inner ViewHolder. The holder builds a styled nickname line and
 * links the content text to the shared pressCommentShowDialog. Choices made in that dialog reach
 * the reply listener, the share tasks or the clipboard through the holder's mOnSelectListener. The
 * like and unlike requests edit the reply JSON in place and redraw the list. setData replaces the
 * array without a refresh, while setDataAll appends to it and refreshes.
 */
package com.torvarex.project.shanshipin.listadpter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.torvarex.collect.AcquisitionManager;
import com.fenralia.app.user.model.UserInfo;
import com.loopj.android.http.RequestParams;
import com.fenralia.app.assembly.interfaces.LoadNetworkBack;
import com.fenralia.app.assembly.util.GlideUtils;
import com.ixnevex.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.comment.CommentShareTask;
import com.fenralia.app.newsmodule.adaptor.comment.PressCommentShowDialog;
import com.fenralia.app.newsmodule.adaptor.comment.ShareCommentItem;
import com.fenralia.app.newsmodule.fragment.comment.ShareViewHolder;
import com.fenralia.app.newsmodule.model.ReplyListHelper;
import com.fenralia.app.newsmodule.utils.CommentPopFactroy;
import com.fenralia.app.newsmodule.utils.LoginUtils;
import com.fenralia.app.newsmodule.utils.ToastUtil;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.enums.PosterShareBean;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.reslib.util.HTTPClient;
import com.fenralia.app.reslib.util.RequestParamsX;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShanShiPinReplaysAdapter extends BaseAdapter {
    Context mContext;
    /**
     * When true, each bound row gets a light grey background and loads the reply's avatar. setData
     * and setDataAll overwrite it.
     */
    boolean isDetails = false;
    public ShareViewHolder mShareViewHolder;
    /**
     * The caller assigns this. While it is null, clicking a reply's content does nothing.
     */
    public PressCommentShowDialog pressCommentShowDialog;
    /**
     * Written into every bound reply as the string field "cmid".
     */
    public long commentid;
    /**
     * 分享地址
     */
    public String mShareUrl = null;
    /**
     * 新闻标题
     */
    public String newsTitle;
    /**
     * 是否分享
     */
    public boolean needShare = true;
    private boolean isFromAdaptor;
    /**
     * Read once by the single-argument constructor from the server config. It is null when area
     * mode is off or no area type is configured.
     */
    protected String[] areaTypes;
    public boolean microLive = false;
    public boolean isSpider = false;
    /**
     * While false, getCount shows at most the first two replies.
     */
    private boolean showAllReply = false;

    public void setShowAllReply(boolean showAllReply) {
        this.showAllReply = showAllReply;
    }

    public ShanShiPinReplaysAdapter(Context context, boolean isSpider) {
        this(context, false, isSpider);
    }

    public ShanShiPinReplaysAdapter(Context context, boolean microLive, boolean isSpider) {
        // Chains to the single-argument constructor first, so mContext and areaTypes are set
        // before the two flags are stored.
        this(context);
        this.isSpider = isSpider;
        this.microLive = microLive;
    }

    public ShanShiPinReplaysAdapter(Context context) {
        mContext = context;
        // initArea reads mContext, so the context must be assigned on the line before.
        areaTypes = initArea();

    }

    private JSONArray mArray;

    /**
     * Keeps the caller's array reference and does not call notifyDataSetChanged, so the caller
     * must refresh the list itself.
     */
    public void setData(JSONArray array, boolean isDetails) {
        mArray = null;
        mArray = array;
        this.isDetails = isDetails;
    }

    public void setDataAll(JSONArray array, boolean isDetails) {
        // joinJSONArray returns null when either argument is null. While mArray is still null,
        // this leaves the list empty until setData supplies a first array.
        mArray = joinJSONArray(mArray, array);
        this.isDetails = isDetails;
        notifyDataSetChanged();
    }


    /**
     * 方法描述： 合并 JSONArray 数据
     * 返回值：JSONArray
     */
    public static JSONArray joinJSONArray(JSONArray firstArray, JSONArray secondArray) {
        // Merges the two arrays by serializing every element into one comma-joined string and
        // parsing it back. For example, [{"a":1}] and [{"b":2}] give "[{"a":1},{"b":2}]".
        StringBuffer buffer = new StringBuffer();
        int one = 0, two;
        try {
            one = firstArray.length();
            for (int i = 0; i < one; i++) {
                // Every element must be a JSONObject. Any other element throws a
                // ClassCastException, which the catch below turns into a null result.
                JSONObject jo = (JSONObject) firstArray.get(i);
                if (i == one - 1) {
                    buffer.append(jo.toString());
                } else {
                    buffer.append(jo.toString());
                    buffer.append(",");
                }
            }
            two = secondArray.length();
            // A separating comma is added only when both sides have elements. With one = 0 and two
            // = 2, the text is just "[x,y]", with no leading comma.
            if (two > 0 && one > 0) {
                buffer.append(",");
            }
            for (int i = 0; i < two; i++) {
                JSONObject jo = (JSONObject) secondArray.get(i);
                if (i == two - 1) {
                    buffer.append(jo.toString());
                } else {
                    buffer.append(jo.toString());
                    buffer.append(",");
                }
            }
            // The brackets wrap the text after both loops. Two empty arrays give "[]", which
            // parses to an empty array.
            buffer.insert(0, "[").append("]");
            JSONArray jsonArray = new JSONArray(buffer.toString());
            return jsonArray;
        } catch (Exception e) {
        }
        // Any failure, including a null argument or a parse error, ends here with null.
        return null;
    }

    @Override
    public int getCount() {
        if (mArray == null) {
            return 0;
        } else if (showAllReply) {
            return mArray.length();
        } else if (mArray.length() > 2) {
            return 2;
        }
        return mArray.length();
    }

    @Override
    public Object getItem(int position) {
        // No item objects or ids are provided here. Row data is read directly from mArray by
        // position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    CommentHolder.OnReplyListener mOnReplyListener;

    public void setOnReplyListener(CommentHolder.OnReplyListener onReplyListener) {
        mOnReplyListener = onReplyListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Falls back to the list's own context when the adapter was built with a null context.
        if (mContext == null && parent != null) {

            mContext = parent.getContext();
        }
        final ViewHolder viewHolder;
        View v;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflated without a parent, so the row's root layout parameters are not taken from
            // the list.
            v = LayoutInflater.from(mContext).inflate(R.layout.shanshipin_item_reply, null);
            viewHolder.commentContent = (TextView) v.findViewById(R.id.commentContent);
            viewHolder.commentUser = (TextView) v.findViewById(R.id.commentUser);
            viewHolder.header_icon = v.findViewById(R.id.header_icon);
            v.setTag(viewHolder);
        } else {
            v = convertView;

            // A reused row carries its holder in the view tag, which was set when the row was
            // first inflated.
            viewHolder = (ViewHolder) v.getTag();
        }

        // Plain nickname text. setData replaces it with the styled version when binding succeeds.
        viewHolder.commentUser.setText(mArray.optJSONObject(position).optString("nickName"));
        viewHolder.commentContent.setTag(position);
        try {
            // getJSONObject throws for a missing or non-object entry. That exception is caught
            // below, so the row keeps its plain nickname.
            viewHolder.setData(mArray.getJSONObject(position));
            if (isDetails) {
                v.setBackgroundColor(0XFFF7F7F7);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return v;
    }

    private boolean misChild;

    public void setIsChild(boolean isChild) {
        misChild = isChild;
    }

    /**
     * One holder per row view. It is rebound to a new reply on every getView, and mItem points
     * into mArray, so edits made here change the adapter's data.
     */
    class ViewHolder {

        TextView commentContent, commentUser;
        ImageView header_icon;
        JSONObject mItem;
        int isSupports;


        /**
         * 跳转登录
         *
         * @param v
         */
        protected void intoLogin(Context v) {
            ToastUtil.show(v, R.string.please_login);
            //直接调用登录
            LoginUtils.invokeLogin(v);
        }

        /**
         * 请求接口 删除
         * 接口传参返回json
         */
        private void getDelete() {

            // Sends an unlike request with id = reply_id, type "4" and the user id. The callbacks
            // are empty, so the local change below does not wait for the server.
            final UserInfo userInfo = UserInfo.getUserInfo(mContext);
            if (userInfo.isLogin()) {
                //将用户登录信息传回后台
                RequestParams params = new RequestParamsX();
                params.put("id", mItem.optString("reply_id"));
                params.put("type", "4");
                params.put("uid", userInfo.getUserid());
                HTTPClient httpClient = new HTTPClient();


                httpClient.deleteData(DataInvokeUtil.ServerURL + "/api/comment/support?", params, new LoadNetworkBack<ReplyListHelper>() {
                    @Override
                    public void Suceess(ReplyListHelper returnInfo) {


                    }

                    @Override
                    public void Failure(Object obj) {

                    }

                    @Override
                    public void otherData(String Msg) {

                    }
                }, new ReplyListHelper());
            } else {
                intoLogin(mContext);
            }
            // Local update: supports 5 becomes 4 and issupport becomes 0, then the list redraws
            // from the edited JSON.
            int count = mItem.optInt("supports");
            mItem.remove("supports");
            mItem.remove("issupport");
            try {
                mItem.put("supports", count - 1);
                mItem.put("issupport", 0);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            notifyDataSetChanged();
        }

        /**
         * 请求接口 采集+点赞
         * 接口传参返回json
         */
        private void getPost(final JSONObject item) {

            final UserInfo userInfo = UserInfo.getUserInfo(mContext);
            if (userInfo.isLogin()) {
                //将用户登录信息传回后台
                RequestParams params = new RequestParamsX();
                params.put("id", mItem.optString("reply_id"));
                params.put("type", "4");
                params.put("uid", userInfo.getUserid());
                HTTPClient httpClient = new HTTPClient();


                // Sends a like request with the same parameters. On success, it records a favor
                // event carrying the reply's id and content.
                httpClient.postData(DataInvokeUtil.ServerURL + "/api/comment/support?", params, new LoadNetworkBack<ReplyListHelper>() {
                    @Override
                    public void Suceess(ReplyListHelper returnInfo) {
                        // A null item skips the favor record, but the request has still been sent.
                        if (item == null) {
                            return;
                        }
                        AcquisitionManager.getInstance().favor(userInfo, item.optString("id") + "",
                                "", "", "", item.optString("content"));

                    }

                    @Override
                    public void Failure(Object obj) {

                    }

                    @Override
                    public void otherData(String Msg) {

                    }
                }, new ReplyListHelper());
            } else {
                intoLogin(mContext);
            }

            // When the user is not logged in, this returns before the local count is touched.
            if (!UserInfo.getUserInfo(mContext).isLogin()) {
                intoLogin(mContext);
                return;

            }


            // Local update: supports 5 becomes 6 and issupport becomes 1, then the list redraws.
            int count = mItem.optInt("supports");
            mItem.remove("supports");
            mItem.remove("issupport");
            try {
                mItem.put("supports", count + 1);
                mItem.put("issupport", 1);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            notifyDataSetChanged();
        }

        void setData(JSONObject item) {
            SpannableStringBuilder sb = new SpannableStringBuilder();
            if (item == null) {
                // A null reply leaves the row's previous content in place.
                return;
            }

            mItem = item;
            try {
                // Stores the current commentid as a decimal string in the shared reply object, so
                // later actions on mItem carry it.
                mItem.put("cmid", commentid + "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            commentContent.setText(item.optString("content"));
            // A new listener is set on every bind. Clicking opens the shared dialog with this
            // holder's select listener, so the chosen action targets the row's current mItem.
            commentContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (pressCommentShowDialog != null) {
                        pressCommentShowDialog.setSelectListen(mOnSelectListener);
                        pressCommentShowDialog.show();
                    }
                }
            });
            // 用户 logo 区域语言使用
            if (AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).getIs_area() == 1) {
                String area_grade = item.optString("area_grade");
                if (area_grade != null && !TextUtils.isEmpty(area_grade)) {
                    String[] split = area_grade.split(",");
                    String areaLanguage = "";

                    if (areaTypes != null && split != null) {
                        for (int i = 0; i < areaTypes.length; i++) {
                            // Each configured type code picks one comma-separated part: 1 takes
                            // part 0, 2 takes part 1, 3 takes part 2, 4 takes part 3. Unknown
                            // codes and missing parts add nothing.
                            if (areaTypes[i].equals("1")) {
                                if (split.length > 0) {
                                    areaLanguage += split[0];
                                }
                            } else if (areaTypes[i].equals("2")) {
                                if (split.length > 1) {
                                    // Part 1 is skipped when it equals part 0 and the config
                                    // starts with "1","2". With types "1,2", area_grade "A,B"
                                    // gives "AB", but "A,A" gives only "A".
                                    if (!(split[0].equals(split[1]) && (areaTypes[0].equals("1") && areaTypes[1].equals("2")))) {
                                        areaLanguage += split[1];
                                    }
                                }
                            } else if (areaTypes[i].equals("3")) {
                                if (split.length > 2) {
                                    areaLanguage += split[2];
                                }
                            } else if (areaTypes[i].equals("4")) {
                                if (split.length > 3) {
                                    areaLanguage += split[3];
                                }
                            }
                        }

                    }


                }
            }
            sb.append(item.optString("nickName"));


            // The author flag appends three spaces and covers the last two with the badge image.
            // That leaves one space between the nickname and the badge, followed by a trailing
            // space.
            if ("1".equals(item.optString("addUserLeaveFlag"))) {
                sb.append("   ");
                Drawable d = ContextCompat.getDrawable(mContext, R.drawable.author_logo);
                d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                ImageSpan imageSpan = new ImageSpan(d);
                sb.setSpan(imageSpan, sb.length() - 2, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                sb.append(" ");
            }
            isSupports = item.optInt("issupport");
            String reply_nickname = item.optString("reply_nickname");
            if (!TextUtils.isEmpty(reply_nickname)) {
                // The reply target goes on a new line as " <reply word> <nickname>". Only the
                // localized reply word is grey (0xff999999), and its range is measured right after
                // it is appended.
                sb.append("\n");
                sb.append(" ");
                String replyText = mContext.getResources().getString(R.string.reply);
                sb.append(replyText);
                ForegroundColorSpan fc = new ForegroundColorSpan(0xff999999);
                sb.setSpan(fc, sb.length() - replyText.length(), sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                sb.append(" ");
                sb.append(reply_nickname);
            }
            if (isDetails) {
                Drawable d = ContextCompat.getDrawable(mContext, R.drawable.new_user_logo_login);
                // The avatar is loaded only in details mode, with the default user logo passed as
                // the placeholder drawable.
                GlideUtils.loadUrl(item.optString("avatar"), header_icon,null, d, false, true);
            }
            commentUser.setText(sb);

        }

        CommentPopFactroy.OnSelectListener mOnSelectListener = new CommentPopFactroy.OnSelectListener() {
            @Override
            public void onReply() {
                // setOnReplyListener must have been called before a reply is chosen, because the
                // listener is used without a null check.
                mOnReplyListener.onComment(mItem);
            }

            @Override
            public void onShare() {
                ShareCommentItem item = ShareCommentItem.create(mItem, newsTitle, mShareUrl);
                // The poster option is enabled only when the config has a share_poster entry whose
                // is_poster is 1.
                PosterShareBean posterShare = AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).getShare_poster();
                boolean is_poster = (posterShare != null && posterShare.is_poster == 1);
                new CommentShareTask(mContext, mShareViewHolder, item, is_poster);
            }

            @Override
            public void onSharePoster() {
                ShareCommentItem item = ShareCommentItem.create(mItem, newsTitle, mShareUrl);
                // Same share item as onShare, but the poster option is always enabled.
                new CommentShareTask(mContext, mShareViewHolder, item, true);
            }

            @Override
            public void onPraise() {

            }

            @Override
            public void onCopy() {
                try {
                    // Copies the text currently shown in the content view. Any exception is
                    // swallowed, so a failed copy shows no toast.
                    ClipData clipData = ClipData.newPlainText("text", commentContent.getText().toString());
                    ClipboardManager clipboardManager = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboardManager.setPrimaryClip(clipData);
                    ToastUtil.show(mContext, R.string.copycommenttips);
                } catch (Exception e) {

                }
            }
        };


    }

    public void setIsFromAdapter(boolean isFromAdapter) {
        this.isFromAdaptor = isFromAdapter;
    }

    /**
     * 启用区域语言时读取区域类型配置
     */
    protected String[] initArea() {
        String[] areaTypes = null;
        // Called from the constructor. A configured area_type of "1,2" becomes {"1","2"}, and the
        // result is null when area mode is off or the string is empty.
        if (AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).getIs_area() == 1) {
            String area_type = AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).getArea_type();
            if (!TextUtils.isEmpty(area_type)) {
                areaTypes = area_type.split(",");
            }
        }
        return areaTypes;
    }
}
