/*
 * Shows the signed-in user's avatar, nickname, points and answer count in a list row, and opens
 * the study score screen when the row is tapped. Binding reads the user from UserInfo. A
 * signed-out user gets a default logo and grey dashes. A signed-in user gets the nickname at once,
 * while points and answer count are filled in later by two separate network callbacks. While its
 * view is attached, the holder receives LoginEvent on the main thread, so a login change rebinds
 * the row. Each tap is tracked first, then sent to the score screen or to login depending on the
 * login state at that moment.
 */
package com.fenralia.app.newsmodule.adaptor.component

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.fenralia.app.assembly.interfaces.LoadNetworkBack
import com.fenralia.app.assembly.util.GlideUtils
import com.fenralia.app.model.component.ComponentItem
import com.fenralia.app.model.eventbus.event.LoginEvent
import com.fenralia.app.model.news.BaseMessageReciver
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.utils.LoginUtils
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.model.UserInfo
import com.ixnevex.tmkit.dev.track2.AutoTrackerAgent
import com.nortanix.StudyScoreActivity

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class Component28Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    var headerImageView: ImageView = itemView.findViewById(R.id.header_view)
    var nameTv: TextView = itemView.findViewById(R.id.text_name)
    var pointTv: TextView = itemView.findViewById(R.id.text_point)
    var answerCountTv: TextView = itemView.findViewById(R.id.text_answer_count)
    /**
     * Whole-row tap target; its listener is set in init.
     */
    var contentLayout: ConstraintLayout = itemView.findViewById(R.id.layout_content)

    init {
        // Registers with the default EventBus while the item view is attached to a window, and
        // unregisters when it is detached.
        itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                EventBus.getDefault().register(this@Component28Holder)
            }

            override fun onViewDetachedFromWindow(v: View) {
                EventBus.getDefault().unregister(this@Component28Holder)
            }
        })

        contentLayout.setOnClickListener {
            traceClick1(itemView, it)
        }
    }

    /**
     * Rebinds on any login change. bindViewHolder reads only UserInfo and never its argument, so
     * an empty ComponentItem is enough.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun loginState(loginEvent: LoginEvent) {
            bindViewHolder(ComponentItem())
    }

    fun bindViewHolder(componentItem: ComponentItem) {

        var userInfo = UserInfo.getUserInfo(itemView.context)
        // Signed out: the avatar request uses an empty URL with the default logo as fallback, and
        // all three text fields show grey dashes.
        if (!userInfo.isLogin()) {
            GlideUtils.loadUrl("", headerImageView,null, itemView.context.getDrawable(R.drawable.new_user_logo_login))
            nameTv.setText("—")
            pointTv.setText("—")
            answerCountTv.setText("—")
            nameTv.setTextColor(Color.parseColor("#999999"))
            pointTv.setTextColor(Color.parseColor("#999999"))
            answerCountTv.setTextColor(Color.parseColor("#999999"))
        } else {
            if (!TextUtils.isEmpty(userInfo.getAvatar())) {
                //兼容低版本手机
                if (Build.VERSION.SDK_INT >= 21) {
                    GlideUtils.loadUrl(userInfo.getAvatar(), headerImageView,null, itemView.context.getDrawable(R.drawable.new_user_logo_login))
                }
            }

            nameTv.setText(userInfo.getNickname())
            // Dark text marks real data; grey #999999 marks the dash placeholder throughout this
            // holder.
            nameTv.setTextColor(Color.parseColor("#ff333333"))
            //获取积分
            getPoint(userInfo)
            //答题次数
            getAnswerCount(userInfo)
        }
    }

    private fun getAnswerCount(userInfo: UserInfo) {
        val obj = BaseMessageReciver()
        // Queries by username, falling back to nickname when the username is empty; for example,
        // username "" and nickname "abc" sends "abc".
        DataInvokeUtil.getAnswerCount(if (TextUtils.isEmpty(userInfo.getUsername())) userInfo.getNickname() else userInfo.getUsername(), object : LoadNetworkBack<BaseMessageReciver> {
            override fun Suceess(result: BaseMessageReciver) {
                if (result.state) {
                    // Reads data.answer_times from the raw response; optInt gives 0 when the key
                    // is absent, so the field then shows "0".
                    val answer_times = result.orginData.optJSONObject("data").optInt("answer_times")
                    answerCountTv.setText(answer_times.toString())
                    answerCountTv.setTextColor(Color.parseColor("#ff333333"))
                } else {
                    answerCountTv.setText("—")
                    answerCountTv.setTextColor(Color.parseColor("#999999"))
                }
            }

            override fun Failure(obj: Any?) {
                answerCountTv.setText("—")
                answerCountTv.setTextColor(Color.parseColor("#999999"))
            }

            override fun otherData(s: String?) {

            }
        }, obj)
    }

    private fun getPoint(userInfo: UserInfo) {
        val obj = BaseMessageReciver()
        //获取用户积分
        val pointBack: LoadNetworkBack<BaseMessageReciver> = object : LoadNetworkBack<BaseMessageReciver> {
            override fun Suceess(result: BaseMessageReciver) {
                if (result.state) {
                    // Points come from data.integral, read the same way as answer_times.
                    val integral = result.orginData.optJSONObject("data").optInt("integral")
                    pointTv.setText(integral.toString())
                    pointTv.setTextColor(Color.parseColor("#ff333333"))
                } else {
                    pointTv.setText("—")
                    pointTv.setTextColor(Color.parseColor("#999999"))
                }
            }

            override fun Failure(obj: Any) {
                pointTv.setText("—")
                pointTv.setTextColor(Color.parseColor("#999999"))
            }

            override fun otherData(result: String) {}
        }
        // Sends the user's token and id; pointTv changes only inside the callback, so it keeps its
        // previous text until a reply arrives.
        DataInvokeUtil.member_integral(userInfo.getToken(), userInfo.getUserid(), 2, pointBack, obj)
    }

    private fun traceClick1(itemView: View, it: View) {
        AutoTrackerAgent.onViewClick(it);
        openStudyScore(itemView, it)
    }

    companion object {
        /**
         * Login is checked at tap time, not bind time, so a row bound before sign-in still opens
         * the score screen once the user has signed in.
         */
        private fun openStudyScore(itemView: View, view: View) {
            var userInfo = UserInfo.getUserInfo(itemView.context)
            if (userInfo.isLogin()) {
                val intent = Intent(itemView.context, StudyScoreActivity::class.java)
                itemView.context.startActivity(intent)
            } else {
                LoginUtils.invokeLogin(itemView.context)
            }
        }
    }
}
