/*
 * Runs a form where a logged-in user applies to become a personal or an enterprise self-media
 * author, then sends the filled fields and the chosen images through AuthViewModel. onCreate reads
 * the mode and the type data from the launching Intent. initUi attaches the listeners, and
 * initEnterpriseUi shows or hides the enterprise blocks. For users whose status is not 1, onCreate
 * also fills the form from the server profile. The chosen type and tag are kept as list positions
 * in the tags of their TextViews, and submit validates the fields and hands two maps to the view
 * model, whose joinResultData observer either re-enables the form or closes it.
 */
package com.fenralia.app.appfactory.activity.auth

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider

import com.bumptech.glide.Glide
import com.fenralia.app.appfactory.R
import com.fenralia.app.appfactory.dialog.ColumnWheelDialog
import com.fenralia.app.appfactory.viewmodel.AuthViewModel
import com.fenralia.app.assembly.util.GlideUtils
import com.fenralia.app.assembly.util.Utility
import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.newsmodule.fragment.baoliao.TransUtils
import com.fenralia.app.newsmodule.fragment.baoliao.model.LocalMediaWithState
import com.fenralia.app.newsmodule.pay.toast
import com.fenralia.app.newsmodule.utils.PictureAndVideoSelectUtils
import com.fenralia.app.newsmodule.utils.ToastUtil
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.reslib.model.SpiderAuthTypeData
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.user.utils.RxUtils
import com.lanmelor.details.been.info.SelfMediaInfoMode

import de.hdodenhof.circleimageview.CircleImageView

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * All views are reached through findViewById on the activity_auth layout supplied by
 * getLayoutResID, so every id used here must exist in that layout even when the current mode hides
 * it.
 */
class AuthActivity : BaseBackActivity() {

    /**
     * 是否是个人认证
     */
    private var isPerson = true


    /**
     * Overlay shown while a submission is pending; its empty click listener swallows taps so the
     * form underneath can't be used until joinResultData answers.
     */
    private var loadView: View? = null

    /**
     * Type data for personal mode, read only in submit where its authorTypeId is forced non-null,
     * so a personal launch must carry a "person" extra.
     */
    private var person: SpiderAuthTypeData.Person? = null
    /**
     * Enterprise author types; a position in this list is what tv_type keeps in its tag and what
     * submit uses to pick author_typeid. Null when the extra is missing.
     */
    private var business: ArrayList<SpiderAuthTypeData.Bus>? = null


    /**
     * One picker shared by the three image slots; each slot's click replaces the result listener,
     * so a result lands in the slot clicked last. Set up in initUi, after the login check.
     */
    lateinit var pictureAndVideoSelectUtils: PictureAndVideoSelectUtils
    /**
     * Local path of the id card front image, empty until one is picked; submit requires it only
     * while needUserIdCard is true.
     */
    var sfzFacePath=""
    /**
     * Local path of the id card back image, with the same rule as sfzFacePath.
     */
    var sfzFangPath=""
    /**
     * Local path of the settlement letter image; checkCompany requires it in enterprise mode only.
     */
    var checkProvePath=""
    /**
     * Created in initUi only for logged-in users; every use goes through ?., so without a login
     * these calls do nothing.
     */
    var authViewModel:AuthViewModel?=null
    /**
     * Read from the "canEdit" extra with a default of true; false makes setCanEdit turn the form
     * read-only.
     */
    private var canEdit=true
    /**
     * False only in personal mode when the server config hides the id card section; then that
     * section is hidden and its images are neither required nor sent.
     */
    private var needUserIdCard=true
    /**
     * Subscription of the profile request, disposed in onDestroy so a late onNext can't write into
     * the views of a destroyed activity.
     */
    private var profileDisposable: Disposable? = null

    override fun getLayoutResID(): Int {
        return R.layout.activity_auth
    }

    /**
     * Extras are read before initUi because initUi reads business. setCanEdit runs after initUi
     * because Android's setOnClickListener makes a view clickable again, so running it earlier
     * would undo canEdit=false.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra counts as personal mode.
        isPerson = intent.getBooleanExtra("isPerson", true);
        canEdit=getIntent().getBooleanExtra("canEdit",true)
        if (isPerson) {
            person = intent.getParcelableExtra("person")
        } else {
            business = intent.getParcelableArrayListExtra("business")
            // Only an empty list triggers this, not a missing one; finish() does not end this
            // method, so the setup below still runs before the activity closes.
            if (business?.isEmpty() == true) {
                toast(this, "类型获取失败！暂时不能进行企业认证")
                finish()
            }
        }

        initUi()
        initEnterpriseUi()
        val userInfo = UserInfo.getUserInfo(this)
        // Profile prefill happens only for a logged-in user whose status is not 1; other users
        // keep the blank form with just the avatar and nickname from initUi.
        if (userInfo.isLogin) {
            if(userInfo.status!=1){
                ToastUtil.showGrayCustomView(this,"为了保护隐私，部分敏感信息不予展示！",Color.GRAY)
                // The response is parsed into SelfMediaInfoMode and moved onto the schedulers
                // chosen by RxUtils before onNext touches any view.
                DataInvokeUtil.getLanmeLorApi()
                        .getSelfMediaNumberInfo(userInfo.spider_userid,userInfo.access_token)
                        .compose(TransUtils.fastJSonTransform(SelfMediaInfoMode::class.java))
                        .compose(RxUtils.schedulersTransformer())
                        .subscribe(object : Observer<SelfMediaInfoMode>{
                            override fun onSubscribe(d: Disposable) {
                                profileDisposable = d
                            }

                            override fun onNext(t: SelfMediaInfoMode) {
                                // Picks the enterprise type whose trimmed authorTypeId equals the
                                // profile's, so a profile id " 12" matches an item "12"; tv_type
                                // then shows that name and stores that position for submit. With
                                // no match, the first type set in initUi stays selected.
                                this@AuthActivity.business?.let {
                                    for( item in it){
                                        if (item.authorTypeId.trim().toString() == t.data?.meta?.attribute?.authorTypeId?.trim()?.toString()){
                                            findViewById<TextView>(R.id.tv_type).text = item.authorTypeName
                                            // item is taken from it, so indexOf is never negative
                                            // and the tag always gets the position of the first
                                            // equal item.
                                            findViewById<TextView>(R.id.tv_type).tag = if(it.indexOf(item)>=0) it.indexOf(item)else null

                                            break
                                        }
                                    }
                                }
                                Glide.with(this@AuthActivity).load(userInfo.avatar).into(findViewById<CircleImageView>(R.id.image_user_icon))
                                findViewById<TextView>(R.id.tv_user_nick_name).text = userInfo.nickname
                                findViewById<EditText>(R.id.ed_introduction).setText(t.data?.meta?.description)
                                findViewById<EditText>(R.id.ed_description).setText(t.data?.meta?.attribute?.depiction)
                                // Registered here, not in initUi, because the observer needs the
                                // fetched profile t; each call of onNext adds one more
                                // registration bound to this activity's lifecycle.
                                authViewModel?.subscribeItems?.observe(this@AuthActivity, SubscribeItemsObserver(t,this@AuthActivity))
                                findViewById<EditText>(R.id.ed_company_name).setText(t.data?.meta?.attribute?.companyName)
                                findViewById<EditText>(R.id.ed_company_address).setText(t.data?.meta?.attribute?.companyAddress)
                                findViewById<EditText>(R.id.ed_org_code).setText(t.data?.meta?.attribute?.creditCode)
                                findViewById<EditText>(R.id.ed_operator_name).setText(t.data?.meta?.attribute?.realName)
                                findViewById<EditText>(R.id.ed_identification_number).setText(t.data?.meta?.attribute?.idCard)
                                findViewById<EditText>(R.id.ed_phone_number).setText(t.data?.meta?.attribute?.realPhone)
                                findViewById<EditText>(R.id.ed_email).setText(t.data?.meta?.attribute?.authorEmail)
                                // Shows a fixed letter drawable, but checkProvePath stays empty,
                                // so enterprise submit still asks for a letter image to be picked.
                                findViewById<ImageView>(R.id.image_letter).setImageResource(R.drawable.auth_letter)
                            }

                            // Errors are dropped; the form keeps what initUi set.
                            override fun onError(e: Throwable) {
                            }

                            override fun onComplete() {
                            }

                        })
            }

        }
        setCanEdit()
        // Personal mode with is_hidden_join_spider_idcard true gives false; enterprise mode always
        // gives true, whatever the config.
        needUserIdCard=!(isPerson&& AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.is_hidden_join_spider_idcard)
        if(!needUserIdCard){
            findViewById<ConstraintLayout>(R.id.const_user_id_card_container).visibility= RelativeLayout.GONE
        }

    }

    /**
     * Only clickability, focusability, hints and images change; values already loaded stay. With
     * canEdit false the EditTexts can't take focus, so they can't be typed into, and the pickers
     * and submit ignore taps.
     */
    private fun setCanEdit() {
        //类型
        findViewById<TextView>(R.id.tv_type).isClickable=canEdit
        //简介
        findViewById<EditText>(R.id.ed_introduction).isFocusable=canEdit
        //描述
        findViewById<EditText>(R.id.ed_description).isFocusable=canEdit
        //栏目标签
        findViewById<TextView>(R.id.tv_tag).isClickable=canEdit
        //机构名称
        findViewById<EditText>(R.id.ed_company_name).isFocusable=canEdit
        //机构地址
        findViewById<EditText>(R.id.ed_company_address).isFocusable=canEdit
        //机构信用代码
        findViewById<EditText>(R.id.ed_org_code).isFocusable=canEdit
        //经营者姓名
        findViewById<EditText>(R.id.ed_operator_name).isFocusable=canEdit
        //经营者身份证号码
        findViewById<EditText>(R.id.ed_identification_number).isFocusable=canEdit
        //身份证正面照
        findViewById<ImageView>(R.id.img_card_zheng).isClickable=canEdit
        //身份证反面照
        findViewById<ImageView>(R.id.img_card_fang).isClickable=canEdit
        //手机号码
        findViewById<EditText>(R.id.ed_phone_number).isFocusable=canEdit
        //邮箱
        findViewById<EditText>(R.id.ed_email).isFocusable=canEdit
        //入住公函
        findViewById<ImageView>(R.id.image_letter).isClickable=canEdit
        //提交
        findViewById<TextView>(R.id.tv_submit).isClickable=canEdit
        // Read-only mode also grays submit, puts a privacy hint in each empty field, swaps the
        // letter image for a tip view and shows empty id card drawables.
        if(!canEdit){
            findViewById<TextView>(R.id.tv_submit).setBackgroundResource(R.drawable.bg_gray_radius17)
            findViewById<EditText>(R.id.ed_introduction).hint="隐私保护，该数据不显示"
            findViewById<EditText>(R.id.ed_description).hint="隐私保护，该数据不显示"
            findViewById<EditText>(R.id.ed_company_name).hint="隐私保护，该数据不显示"
            findViewById<EditText>(R.id.ed_company_address).hint="隐私保护，该数据不显示"
            findViewById<EditText>(R.id.ed_org_code).hint="隐私保护，该数据不显示"
            findViewById<EditText>(R.id.ed_operator_name).hint="隐私保护，该数据不显示"
            findViewById<EditText>(R.id.ed_identification_number).hint="隐私保护，该数据不显示"
            findViewById<EditText>(R.id.ed_phone_number).hint="隐私保护，该数据不显示"
            findViewById<EditText>(R.id.ed_email).hint="隐私保护，该数据不显示"
            findViewById<ImageView>(R.id.image_letter).visibility= RelativeLayout.GONE
            findViewById<EditText>(R.id.ed_letter_tip).visibility= RelativeLayout.VISIBLE
            findViewById<ImageView>(R.id.img_card_zheng).setImageResource(R.drawable.sfz_face_empty)
            findViewById<ImageView>(R.id.img_card_fang).setImageResource(R.drawable.sfz_fang_empty)
        }
    }

    /**
     * Sets the personal title, which initEnterpriseUi replaces in enterprise mode. Without a login
     * it returns at once, leaving loadView, authViewModel, the picker and every listener below
     * unset.
     */
    private fun initUi() {
        setTitle("个人认证")

        val userInfo = UserInfo.getUserInfo(this)
        if (!userInfo.isLogin) {
            return;
        }
        // Starts hidden with a transparent background; submit shows it and the joinResultData
        // observer hides it again.
        loadView=findViewById(R.id.loadingLayout)
        loadView?.setOnClickListener {  }
        loadView?.setBackgroundColor(Color.TRANSPARENT)
        loadView?.visibility=View.GONE
        // ViewModelProvider scopes the model to this activity, and the observer below is tied to
        // this activity's lifecycle.
        authViewModel=ViewModelProvider(this).get(AuthViewModel::class.java)
        // Undoes the pending state set at the end of submit. A null or failed result shows the
        // error description and leaves the form open; success returns RESULT_OK and closes.
        authViewModel?.joinResultData?.observe(this, androidx.lifecycle.Observer {
            findViewById<TextView>(R.id.tv_submit).isClickable=true
            findViewById<TextView>(R.id.tv_submit).setBackgroundResource(R.drawable.bg_red_radius6)
            loadView?.visibility=View.GONE
            if (it == null||!it.isState) {
                toast(this@AuthActivity, "${it?.error?.description}")
            }else{
                toast(this@AuthActivity, "提交成功!")
                setResult(Activity.RESULT_OK)
                finish()
            }
        })

        GlideUtils.loadUrl(userInfo.avatar, findViewById<CircleImageView>(R.id.image_user_icon))
        findViewById<TextView>(R.id.tv_user_nick_name).text = userInfo.nickname
        findViewById<EditText>(R.id.ed_introduction).addTextChangedListener(
                object : TextWatcher{
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    }

                    // Counts the field's current text; 7 characters show "7/100", and an empty
                    // field shows "0/100".
                    override fun afterTextChanged(s: Editable?) {
                        findViewById<EditText>(R.id.ed_introduction)?.text.let {
                            val length = if (TextUtils.isEmpty(it)) 0 else it!!.length
                            findViewById<TextView>(R.id.tv_introduction_number)?.text = "$length/100"
                        }
                    }

                }
        )
        findViewById<EditText>(R.id.ed_description).addTextChangedListener(
                object : TextWatcher{
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    }

                    // Same counter for the description with a limit shown as 120; 30 characters
                    // show "30/120".
                    override fun afterTextChanged(s: Editable?) {
                        findViewById<EditText>(R.id.ed_description)?.text.let {
                            val length = if (TextUtils.isEmpty(it)) 0 else it!!.length
                            findViewById<TextView>(R.id.tv_description_num)?.text = "$length/120"
                        }
                    }

                }
        )
        // Starts loading the tag list; the tv_tag click handler below reads it from tags and copes
        // with it not having arrived yet.
        authViewModel?.getTags(userInfo.access_token)
        findViewById<TextView>(R.id.tv_tag).setOnClickListener {
            // Starts at position 1 when nothing has been chosen; otherwise the stored Int
            // position.
            val index = findViewById<TextView>(R.id.tv_tag).tag ?: 1
            // Until tags load the dialog gets an empty array. Once loaded, a first open with
            // nothing chosen also preselects the first tag and stores position 0.
            val values=if(authViewModel?.tags?.value == null){
                emptyArray<String>()
            }else{
                if (authViewModel?.tags?.value?.isNotEmpty() == true && findViewById<TextView>(R.id.tv_tag).tag == null) {
                    findViewById<TextView>(R.id.tv_tag).text = authViewModel?.tags?.value?.get(0)
                    findViewById<TextView>(R.id.tv_tag).tag = 0
                }
                authViewModel?.tags?.value!!.toTypedArray()
            }
            val pickerDialog= ColumnWheelDialog(
                    this,
                    values,
                    index as Int,
                    AppFactoryGlobalConfig.getAppServerConfigInfo(this).mainColor
            ){ index, value->
                findViewById<TextView>(R.id.tv_tag).text = value
                findViewById<TextView>(R.id.tv_tag).tag = index
            }
            // If tags haven't arrived, this observer fills the open dialog when they do and
            // applies the same first-tag preselection. Every click in that state adds another
            // observer.
            authViewModel?.tags?.value.let {
                if (it == null){
                    authViewModel?.tags?.observe(this, androidx.lifecycle.Observer {
                        if(pickerDialog.isShowing){
                            if (authViewModel?.tags?.value?.isNotEmpty() == true && findViewById<TextView>(R.id.tv_tag).tag == null) {
                                findViewById<TextView>(R.id.tv_tag).text = authViewModel?.tags?.value?.get(0)
                                findViewById<TextView>(R.id.tv_tag).tag = 0
                            }
                            pickerDialog.setValues(authViewModel?.tags!!.value!!.toTypedArray())
                        }
                    })
                }
            }
            pickerDialog.show()
        }

        // Names are listed in business order, so a position chosen in the dialog is also the
        // position in business that submit uses; null or empty business gives an empty list.
        findViewById<TextView>(R.id.tv_type).setOnClickListener {
            val index = findViewById<TextView>(R.id.tv_type).tag ?: 1
            val values=if(business.isNullOrEmpty()){
                emptyArray<String>()
            }else{
                val list=ArrayList<String>()
                for (item in business!!){
                    list.add(item.authorTypeName)
                }
                list.toArray(emptyArray<String>())
            }
            val pickerDialog= ColumnWheelDialog(
                    this,
                    values,
                    index as Int,
                    AppFactoryGlobalConfig.getAppServerConfigInfo(this).mainColor
            ){ index, value->
                findViewById<TextView>(R.id.tv_type).text = value
                findViewById<TextView>(R.id.tv_type).tag = index
            }
            pickerDialog.show()
        }
        // Preselects the first type so submit has a position to read even if the picker is never
        // opened.
        if( !business.isNullOrEmpty()){
            findViewById<TextView>(R.id.tv_type).text = business!![0]?.authorTypeName
            findViewById<TextView>(R.id.tv_type).tag = 0
        }
        /**
         * 选择图片
         */
        pictureAndVideoSelectUtils= PictureAndVideoSelectUtils(this,1)
        // Sets this slot's result listener, clears old data and then starts selection; the result
        // comes back through onActivityResult and the picker.
        findViewById<ImageView>(R.id.img_card_zheng).setOnClickListener{
            pictureAndVideoSelectUtils.setSelectResultListener(object : PictureAndVideoSelectUtils.OnSelectResultListener {
                override fun selectResult(totalList: MutableList<LocalMediaWithState>?) {
                    totalList?.let {
                        if(it.size!=0){
                            val item = totalList.get(0)
                            val localMedia=item.localMedia
                            // Uses the compressed copy when the picker made one, otherwise the
                            // original path.
                            val file=if(localMedia.isCompressed) localMedia.compressPath else localMedia.path

                            Glide.with(this@AuthActivity).load(file).into(findViewById<ImageView>(R.id.img_card_zheng))
                            sfzFacePath=file
                        }
                    }
                    // Cleared after each result so the next slot starts from an empty selection.
                    pictureAndVideoSelectUtils.clearData()
                }

            })
            pictureAndVideoSelectUtils.clearData()
            pictureAndVideoSelectUtils.checkPermission(1,this)
        }
        //身份证
        findViewById<ImageView>(R.id.img_card_fang).setOnClickListener {
            pictureAndVideoSelectUtils.setSelectResultListener(object : PictureAndVideoSelectUtils.OnSelectResultListener {
                override fun selectResult(totalList: MutableList<LocalMediaWithState>?) {
                    totalList?.let {
                        if(it.size!=0){
                            val item = totalList.get(0)
                            val localMedia=item.localMedia
                            val file=if(localMedia.isCompressed) localMedia.compressPath else localMedia.path

                            Glide.with(this@AuthActivity).load(file).into(findViewById<ImageView>(R.id.img_card_fang))
                            sfzFangPath=file
                        }
                    }
                    pictureAndVideoSelectUtils.clearData()
                }

            })
            pictureAndVideoSelectUtils.clearData()
            pictureAndVideoSelectUtils.checkPermission(1,this)


        }
        //入驻公函
        findViewById<ImageView>(R.id.image_letter).setOnClickListener {
            pictureAndVideoSelectUtils.setSelectResultListener(object : PictureAndVideoSelectUtils.OnSelectResultListener {
                override fun selectResult(totalList: MutableList<LocalMediaWithState>?) {
                    totalList?.let {
                        if(it.size!=0){
                            val item = totalList.get(0)
                            val localMedia=item.localMedia
                            val file=if(localMedia.isCompressed) localMedia.compressPath else localMedia.path

                            Glide.with(this@AuthActivity).load(file).into(findViewById<ImageView>(R.id.image_letter))
                            checkProvePath=file
                        }
                    }
                    pictureAndVideoSelectUtils.clearData()
                }
            })
            pictureAndVideoSelectUtils.clearData()
            pictureAndVideoSelectUtils.checkPermission(1,this)
        }
        findViewById<TextView>(R.id.tv_submit).setOnClickListener {
            submit();

        }
    }

    /**
     * Runs after initUi so that the enterprise title overrides the personal one; the five
     * enterprise containers are shown in enterprise mode and hidden in personal mode.
     */
    private fun initEnterpriseUi() {
        if (!isPerson) {
            setTitle("企业认证")
            findViewById<ConstraintLayout>(R.id.cons_mechanism_name_container).visibility = ConstraintLayout.VISIBLE
            findViewById<ConstraintLayout>(R.id.cons_mechanism_address_container).visibility = ConstraintLayout.VISIBLE
            findViewById<ConstraintLayout>(R.id.cons_mechanism_code_container).visibility = ConstraintLayout.VISIBLE
            findViewById<ConstraintLayout>(R.id.cons_letter_container).visibility = ConstraintLayout.VISIBLE
            findViewById<ConstraintLayout>(R.id.cons_type_container).visibility = ConstraintLayout.VISIBLE
        } else {
            findViewById<ConstraintLayout>(R.id.cons_mechanism_name_container).visibility = ConstraintLayout.GONE
            findViewById<ConstraintLayout>(R.id.cons_mechanism_address_container).visibility = ConstraintLayout.GONE
            findViewById<ConstraintLayout>(R.id.cons_mechanism_code_container).visibility = ConstraintLayout.GONE
            findViewById<ConstraintLayout>(R.id.cons_letter_container).visibility = ConstraintLayout.GONE
            findViewById<ConstraintLayout>(R.id.cons_type_container).visibility = ConstraintLayout.GONE
        }
    }

    override fun onDestroy() {
        // Disposed before super so no response is handled once the activity is going away.
        profileDisposable?.dispose()
        super.onDestroy()
    }

    /**
     * The picker gets the first chance at each result; when it reports the result as handled,
     * super is skipped.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if(pictureAndVideoSelectUtils.onActivityResult(requestCode,resultCode,data)){
            Log.d(TAG,"onActivityResult deal by pictureAndVideoSelectUtils")
            return
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Fills hashMap with text fields and fileMap with local image paths, checking in order: login,
     * spider_userid, tag, introduction, description, operator name, id number, phone, email,
     * enterprise fields, id card images. The first failure shows a toast and returns, so nothing
     * is sent.
     */
    private fun submit(){
        val userInfo = UserInfo.getUserInfo(this)
        if (!userInfo.isLogin) {
            return;
        }
        if(TextUtils.isEmpty(userInfo.spider_userid)){
            toast(this,"spider userid 不能为空")
            return
        }
        val hashMap=HashMap<String,Any>()
        //spider userid
        hashMap["spider_userid"]=userInfo.spider_userid
        //昵称
        hashMap["nickname"]=userInfo.nickname
        //类型号
        hashMap["author_typeid"]=if(isPerson){
            person!!.authorTypeId
        }else{
            // An unset tag means position 0; a tag of 2 sends business[2].authorTypeId.
            val index = findViewById<TextView>(R.id.tv_type).tag ?:0
            business?.get(index as Int)!!.authorTypeId
        }





        // Both visible text and a stored position are needed; one without the other counts as no
        // tag.
        val tag = findViewById<TextView>(R.id.tv_tag).text
        //标签
        if(TextUtils.isEmpty(tag.trim())||findViewById<TextView>(R.id.tv_tag).tag==null){
            toast(this,"请选择标签")
            return
        }else{
            if (findViewById<TextView>(R.id.tv_tag).tag!=null){
                val index = findViewById<TextView>(R.id.tv_tag).tag  as Int
                // The position chosen from the tags list is used to index subscribeItems, so the
                // two lists must line up position by position, and subscribeItems must be loaded
                // or the !! throws.
                hashMap["author_tagid"]=authViewModel?.subscribeItems?.value?.get(index)!!.authorTagId
            }

        }
        //简介
        if(TextUtils.isEmpty(findViewById<EditText>(R.id.ed_introduction).text.toString())){
            toast(this,"请输入简介")
            return
        }else{
            hashMap["description"]=findViewById<EditText>(R.id.ed_introduction).text.toString()
        }
        //描述
        if(TextUtils.isEmpty(findViewById<EditText>(R.id.ed_description).text.toString())){
            toast(this,"请输入描述")
            return
        }else{
            hashMap["account_introduction"]=findViewById<EditText>(R.id.ed_description).text.toString()
        }
        //头像

        hashMap["avatar"]=userInfo.avatar
        if(TextUtils.isEmpty(findViewById<EditText>(R.id.ed_operator_name).text.toString())){
            toast(this,"请输入运营者姓名")
            return
        }else{
            hashMap["real_name"]=findViewById<EditText>(R.id.ed_operator_name).text.toString()
        }
        /**
         * 运营者身份证号
         */
        if(TextUtils.isEmpty(findViewById<EditText>(R.id.ed_identification_number).text.toString())||!Utility.isPersonID(findViewById<EditText>(R.id.ed_identification_number).text.toString())){
            // Reached for an empty field and for any number Utility.isPersonID rejects; both get
            // the same prompt.
            toast(this,"请输入运营者身份证号")
            return
        }else{
            hashMap["idcard"]=findViewById<EditText>(R.id.ed_identification_number).text.toString()
        }
        /**
         * 手机号码
         */
        if(!Utility.isMobileNO(findViewById<EditText>(R.id.ed_phone_number).text.toString())){
            // There is no separate empty check here; the text goes straight to Utility.isMobileNO.
            toast(this,"请输入正确的手机号码")
            return
        }else{
            hashMap["real_phone"]=findViewById<EditText>(R.id.ed_phone_number).text.toString()

        }
        // Email must be non-empty and also pass Utility.isEmail.
        if(TextUtils.isEmpty(findViewById<EditText>(R.id.ed_email).text.toString()) || !Utility.isEmail(findViewById<EditText>(R.id.ed_email).text.toString())){
            toast(this,"请输入邮箱")
            return
        }else{
            hashMap["author_email"]=findViewById<EditText>(R.id.ed_email).text.toString()

        }
        // Keys are the names of the image parts and values are local file paths; it travels to
        // joinSpider alongside hashMap.
        val fileMap=HashMap<String,String>()
        // True means a company check failed and its toast is already shown.
        if(checkCompany(hashMap,fileMap)){
            return
        }
        // Without needUserIdCard an empty path is still put in fileMap here and then removed
        // below.
        if(TextUtils.isEmpty(sfzFacePath)&&needUserIdCard){
            toast(this,"请选身份证正面照")
            return
        }else{
            fileMap["idcard_positive"]=sfzFacePath

        }
        if(TextUtils.isEmpty(sfzFangPath)&&needUserIdCard){
            toast(this,"请选身份证反面照")
            return
        }else{
            fileMap["idcard_other_side"]=sfzFangPath

        }
        // The two image keys are sent as empty text fields; the images themselves go in fileMap.
        hashMap["idcard_positive"]=""
        hashMap["idcard_other_side"]=""
        if(!needUserIdCard){
            fileMap.remove("idcard_positive")
            fileMap.remove("idcard_other_side")
        }
        // spider_userid!! holds because the isEmpty check above has already rejected null.
        authViewModel?.joinSpider(hashMap,fileMap,userInfo.spider_userid!!,resources.getString(R.string.tenantid),AppFactoryGlobalConfig.getAppServerConfigInfo(this).spider,this)
        // The form stays locked and the overlay stays up until the joinResultData observer in
        // initUi resets them.
        findViewById<TextView>(R.id.tv_submit).isClickable=false
        findViewById<TextView>(R.id.tv_submit).setBackgroundResource(R.drawable.bg_gray_radius17)
        loadView?.visibility=View.VISIBLE
    }
    /**
     * Returns true to stop submit. Personal mode returns false at once and leaves both maps
     * untouched; enterprise mode adds company_name, company_address, credit_code and the
     * check_prove file, stopping at the first empty one.
     */
    private fun checkCompany(hashMap: HashMap<String, Any>, fileMap: HashMap<String, String>): Boolean {
        if (!isPerson) {
            //机构名称
            if (TextUtils.isEmpty(findViewById<EditText>(R.id.ed_company_name).text.toString())) {
                toast(this, "请输入机构名称")
                return true
            } else {
                hashMap["company_name"] = findViewById<EditText>(R.id.ed_company_name).text.toString()

            }
            //机构地址
            if (TextUtils.isEmpty(findViewById<EditText>(R.id.ed_company_address).text.toString())) {
                toast(this, "请输入机构地址")
                return true
            } else {
                hashMap["company_address"] = findViewById<EditText>(R.id.ed_company_address).text.toString()

            }
            //信用代码
            if (TextUtils.isEmpty(findViewById<EditText>(R.id.ed_org_code).text.toString())) {
                toast(this, "请输入机构信用代码")
                return true
            } else {
                hashMap["credit_code"] = findViewById<EditText>(R.id.ed_org_code).text.toString()
            }

            //入住公函
            if (TextUtils.isEmpty(checkProvePath)) {
                toast(this, "请选择入住公函")
                return true
            } else {
                fileMap["check_prove"] = checkProvePath

            }
        }
        return  false
    }
}
