/*
 * Fetches the user's point-earning tasks when the view is created and shows each task as a row
 * added to the container layout. onCreateView binds the container and loading view and reads the
 * stored user before it calls getIntegralTask. The network callback hides the loading view
 * whatever the outcome. On success it parses the data array into ScoreMod objects through
 * jsonToArrayList and passes them to setData, which rebuilds every row. Each row shows an icon, a
 * name, a completed/limit counter and an optional list of steps that can be shown or hidden.
 */
package com.nortanix

import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.assembly.interfaces.LoadNetworkBack
import com.fenralia.app.assembly.util.GlideUtils
import com.fenralia.app.model.news.BaseMessageReciver
import com.fenralia.app.model.utils.DefaultBgUtil
import com.ixnevex.newsmodule.R
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.nortanix.mod.ScoreMod

class EarnScoreFragment : Fragment() {
    /**
     * Set in onCreateView before the first request; if it is still unset, the safe calls in
     * getIntegralTask send null fields.
     */
    var userInfo: UserInfo? = null
    var container: LinearLayout? = null
    var mLoadingView: View? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_earn_score, container, false)
        // The this qualifier is needed because onCreateView's container parameter shadows this
        // field.
        this.container = view.findViewById(R.id.container)
        mLoadingView = view.findViewById(R.id.mLoadingView)
        userInfo = UserInfo.getUserInfo(requireContext())
        getIntegralTask()
        return view;
    }

    fun getIntegralTask() {
        DataInvokeUtil.integraltask(
            userInfo?.token,
            userInfo?.userid,
            userInfo?.username,
            "2",
            object : LoadNetworkBack<BaseMessageReciver> {
                override fun Suceess(result: BaseMessageReciver) {
                    mLoadingView?.visibility = View.GONE
                    // isAdded guards against a reply that arrives after the fragment is detached,
                    // because setData uses requireContext and resources, and both need an attached
                    // fragment.
                    if (result.state && isAdded) {
                        val jsonElement = result.orginData;
                        val taskArr = jsonElement.optJSONArray("data");
                        val taskList = jsonToArrayList(taskArr.toString(), ScoreMod::class.java)
                        setData(taskList)
                    }
                }

                override fun Failure(obj: Any?) {
                    mLoadingView?.visibility = View.GONE
                }

                override fun otherData(result: String?) {
                    mLoadingView?.visibility = View.GONE
                }
            },
            BaseMessageReciver()
        )
    }

    private fun setData(taskList: MutableList<ScoreMod>) {
        // Clearing first means a repeated call replaces the rows instead of adding duplicates
        // after them.
        container?.removeAllViews()
        taskList.forEach {
            val inflate = LayoutInflater.from(requireContext()).inflate(R.layout.item_study_score, null);
            val scoreImage = inflate.findViewById<ImageView>(R.id.scoreTypeImage);
            val scoreTitle = inflate.findViewById<TextView>(R.id.scoreTitle);
            val mCheckBox = inflate.findViewById<CheckBox>(R.id.mCheckBox);
            val mStepContainer = inflate.findViewById<LinearLayout>(R.id.mStepContainer)
            val scoreStatus = inflate.findViewById<TextView>(R.id.scoreStatus);
            GlideUtils.loadUrl(it.icon, scoreImage, null, AppFactoryGlobalConfig.getDefaultImageLoadDrawable());
            scoreTitle.text = it.name;

            // With complete_rules 2 and limit_count 5 this builds 已完成2/5; the span below covers
            // only index 3, the character just after the three-character prefix.
            val status = "已完成" + it.status_detail.complete_rules + "/" + it.status_detail.limit_count
            val statusSp = SpannableString(status)
            // highlight the completed count
            statusSp.setSpan(ForegroundColorSpan(Color.parseColor("#FFBE2827")), 3, 4, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            scoreStatus.text = statusSp

            val dimensionPixelSize = resources.getDimensionPixelSize(R.dimen.dimen7)
            it.detail?.forEachIndexed { index, s ->
                val text_14 = TextView(requireContext())
                text_14.setPadding(0, dimensionPixelSize, 0, 0)
                text_14.text = s
                text_14.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.dimen13))
                // Steps whose index is below complete_rules get the tint colour, so with
                // complete_rules 2 and four steps, steps 0 and 1 are tinted and the other two keep
                // the default colour.
                if (index < it.status_detail.complete_rules) {
                    text_14.setTextColor(DefaultBgUtil.getTintColor(requireContext()))
                }
                mStepContainer.addView(text_14)
            }

            // Rows without steps hide the checkbox; otherwise checking it shows the step container
            // and unchecking it hides the container.
            if (it.detail.isNullOrEmpty()) {
                mCheckBox.visibility = View.GONE;
            } else {
                // expand or collapse the step list
                mCheckBox.setOnCheckedChangeListener { _, isChecked ->
                    mStepContainer.visibility = if (isChecked) View.VISIBLE else View.GONE
                }
            }

            container?.addView(inflate)
        }
    }

    // Parses a JSON array string into a list of clazz instances.
    private fun <T> jsonToArrayList(json: String, clazz: Class<T>): ArrayList<T> {
        // T is erased at runtime, so a TypeToken cannot describe ArrayList<T>; the array is read
        // as JsonObject elements first, and each element is then converted with the concrete
        // clazz.
        val type = object : TypeToken<ArrayList<JsonObject?>?>() {}.getType()
        val jsonObjects = Gson().fromJson<ArrayList<JsonObject>>(json, type)
        val arrayList = ArrayList<T>()
        for (jsonObject in jsonObjects) {
            arrayList.add(Gson().fromJson(jsonObject, clazz))
        }
        return arrayList
    }
}
