/*
 * Runs a rich-text editor screen that posts either a new question or an answer to an existing one,
 * chosen by the "interaction_id" extra, where -1 means question. onCreate binds
 * SimpleUploadService, and onServiceConnected registers this activity as its upload listener.
 * Media picked through PictureSelector is first shown in mEditorView as pending and then handed to
 * the service, whose success and failure callbacks update the editor. Submit checks login, title,
 * pending uploads and content before calling AnswerDataInvoker, whose callbacks either close the
 * screen or leave it open. Media picked before the service connects is shown in the editor but
 * never uploaded, because uploadService is still null.
 */
package com.torvarex.answer.activity

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.os.IBinder
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.Toast

import com.torvarex.answer.api.AnswerDataInvoker
import com.torvarex.answer.appfactory.SimpleUploadListener
import com.torvarex.answer.appfactory.SimpleUploadService
import com.torvarex.richeditor.MediaPack
import com.torvarex.richeditor.RichEditorCallBack
import com.google.android.answer.R
import com.fenralia.app.user.model.UserInfo
import com.luck.picture.lib.PictureSelector
import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.reslib.util.ModuleReferenceConfig

import java.io.File
import java.util.UUID

import kotlinx.android.synthetic.main.activity_rich_editor.*
import org.jetbrains.anko.withAlpha

/**
 * One instance acts as service connection, upload listener, editor callback, question/answer
 * callback and click listener, so every result comes back to the same activity.
 */
class RichEditorActivity : BaseBackActivity(), ServiceConnection, SimpleUploadListener, RichEditorCallBack,AnswerDataInvoker.AddQuestionCallBack, View.OnClickListener {

    override fun getLayoutResID(): Int {
       return R.layout.activity_rich_editor
    }

    /**
     * Shared by both submit paths; addAnswer and addQuestion both report back through onSuccrss or
     * onError.
     */
    val invoker = AnswerDataInvoker()

    private var uploadService: SimpleUploadService? = null
    /**
     * Only a SimpleUploadServiceBinder is accepted; setting the listener here routes all upload
     * results to mEditorView.
     */
    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        if (service is SimpleUploadService.SimpleUploadServiceBinder) {
            uploadService = service.getService()
            uploadService?.uploadListener = this;
        }
    }

    override fun onServiceDisconnected(name: ComponentName?) {
    }

    override fun onUploadSuccess(mediaPack: MediaPack) {
      mEditorView.setUploadSuccess(mediaPack);
    }



    override fun onUploadFail(mediaPack: MediaPack) {
        mEditorView.setUploadFail(mediaPack);
    }

    override fun onMediaDeleted(uploadId: String) {
    }

    override fun onBitRateConvertFail(mediaPack: MediaPack) {
        mEditorView.setBitRateConvertFail(mediaPack);
    }

    /**
     * The editor asks for a retry by upload id, which is the UUID given to the MediaPack in
     * onActivityResult; nothing happens if the service is not bound.
     */
    override fun onMediaReUpload(uploadId: String) {
        uploadService?.reUpload(uploadId)
    }

    /**
     * Pending uploads are cancelled while the service reference is still valid; unbinding follows
     * super.onDestroy.
     */
    override fun onDestroy() {
        uploadService?.cancelAllTask()
        super.onDestroy()
        unbindService(this)
    }

    private var questionTitle: String? = null

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // getIntExtra returns -1 when the extra is absent, so a missing extra selects question
        // mode.
        interaction_id = intent.getIntExtra("interaction_id", -1)
        questionTitle = intent.getStringExtra("questionTitle");
        // Any value other than -1 is answer mode, e.g. 42 hides the editable title and shows
        // questionTitle as read-only text.
        if(interaction_id==null || interaction_id != -1){//回答

            submit.setText("发布")
            text_title.visibility = View.GONE;
            text_title_tv.visibility = View.VISIBLE;
            text_title_tv.setText(questionTitle)
        }else{
            text_title.visibility = View.VISIBLE;
            text_title_tv.visibility = View.GONE;
            mEditorView.editText.hint = "填写回答内容";
        }
        // These static fields on SimpleUploadService are set before bindService, so the service
        // already has the server settings when it connects.
        SimpleUploadService.spider_cms = AppFactoryGlobalConfig.getAppServerConfigInfo(this).spider_cms;
        SimpleUploadService.vms = AppFactoryGlobalConfig.getAppServerConfigInfo(this).vms;
        SimpleUploadService.tenantId = getString(R.string.tenantid);
        text_cancel.setOnClickListener(this);
        val serviceIntent = Intent(this, SimpleUploadService::class.java);
        bindService(serviceIntent, this, Context.BIND_AUTO_CREATE)
        val color = Color.parseColor("#ff1296db")
        // Full colour when enabled and a translucent copy when disabled; see
        // getEnabledColorStateList.
        submit.setTextColor(getEnabledColorStateList(color))
        // Starts disabled; the text watchers below enable it once the required field has text.
        submit.isEnabled = false;
        submit.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
               // The button is disabled on every tap and re-enabled after 2000 ms, even when a
               // check below returns early.
               submit.isEnabled =  false
                submit.postDelayed(object :Runnable{
                    override fun run() {
                        submit.isEnabled = true
                    }

                }, 2000)//点击延时处理

                val html_str = mEditorView.getHtmlString();
                Log.d("html_str",mEditorView.isMediaUpLoadCompleted().toString()+"+++>"+html_str)
                val user = UserInfo.getUserInfo(this@RichEditorActivity)
                val userid = user.userid
                // Not logged in: opens the login screen with request code 123. onActivityResult
                // has no branch for 123, so the user must tap submit again after logging in.
                if (!user.isLogin()) {
                    Toast.makeText(this@RichEditorActivity, "请先登录", Toast.LENGTH_SHORT).show()
                    val intent = Intent()
                    intent.setClassName(this@RichEditorActivity, ModuleReferenceConfig.LoginActivity)
                    startActivityForResult(intent,123)
                    return
                }

                // In question mode the title must be filled in before anything else is checked.
                if(interaction_id!=null && interaction_id==-1){//为问题
                    if(TextUtils.isEmpty(text_title.text.toString())){
                        Toast.makeText(this@RichEditorActivity,"请先输入标题", Toast.LENGTH_SHORT).show()
                        return
                    }

                }

                // Applies to both modes: nothing is sent while any media item is still uploading.
                if(mEditorView.hasMediaUploading()){
                    Toast.makeText(this@RichEditorActivity,"素材还未上传完成", Toast.LENGTH_SHORT).show()
                    return
                }
                // Only answer mode requires non-empty HTML; in question mode the description is
                // optional, as its hint says.
                if(interaction_id==null ||interaction_id!=-1){//为回答
                    if(TextUtils.isEmpty(html_str)){
                        Toast.makeText(this@RichEditorActivity,"请输入内容", Toast.LENGTH_SHORT).show()
                        return
                    }
                    invoker.addAnswer(interaction_id!!,userid,html_str,user.nickname,user.avatar,this@RichEditorActivity);
                }else{
                    val realname = user.realName
                    val mobile = user.mobile
                    invoker.addQuestion(userid,text_title.text.toString(),html_str,user.nickname,realname,mobile,user.avatar,this@RichEditorActivity)
                }


            }

        })
        mEditorView.editorCallback = this;
        // Both this watcher and the body watcher below set the same flag, so whichever fires last
        // decides whether submit is enabled.
        text_title.addTextChangedListener(object:TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                submit.isEnabled = !TextUtils.isEmpty(text_title.text)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
        mEditorView.editText.textSize = 14f;
        // In answer mode the body text drives the submit state. In question mode the toolbar
        // starts hidden and only the title enables submit.
        if(interaction_id==null || interaction_id!=-1) {
            mEditorView.editText.hint = "填写回答内容";
            mEditorView.editText.addTextChangedListener(object:TextWatcher{
                override fun afterTextChanged(s: Editable?) {
                    submit.isEnabled = !TextUtils.isEmpty(mEditorView.editText.text)
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

            })

        }else{
            mEditorView.enableTooBar(false);
            mEditorView.editText.hint = "在此输入相关的描述，以便更好的说明问题(选填)";
        }
        // Shows the toolbar only while the body has focus; this replaces the initial
        // enableTooBar(false) once focus changes.
        mEditorView.editText.setOnFocusChangeListener { _, hasFocus ->
            mEditorView.enableTooBar(hasFocus)
        }
        mEditorView.enableInsertAudio(false)

    }


    /**
     * Defaults to -1 (question mode) and is replaced in onCreate from the intent.
     */
    private var interaction_id: Int? = -1

    /**
     * The success toast is shown and the screen finishes. The delayed re-enable checks submit for
     * null because the run may happen after finish.
     */
    override fun onSuccrss(msg: String?) {

        submit.postDelayed(object :Runnable{
            override fun run() {
                if(submit!=null){
                    submit.isEnabled = true
                }
            }

        },2000)
        Toast.makeText(this,msg,Toast.LENGTH_SHORT).show()
        finish()
    }

    /**
     * The screen stays open so the user can retry, and the button is re-enabled after 2000 ms.
     */
    override fun onError() {

        submit.postDelayed(object :Runnable{
            override fun run() {
              submit.isEnabled = true
            }

        },2000)
        Toast.makeText(this,"发布失败",Toast.LENGTH_SHORT).show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request codes map to MediaPack types. Code 1 takes every selected item as type 2. Codes
        // 2 and 3 take only the first item, as type 0 or 1, and also copy its duration.
        when (requestCode) {
            1 -> // 图片选择结果回调
                if (data != null) {
                    val selectList = PictureSelector.obtainMultipleResult(data);
                    val list_media = ArrayList<MediaPack>();
                    selectList?.run {
                        forEach {
                            // Each file gets a fresh random UUID as its upload id, and its display
                            // name is the last segment of its path.
                            val mediaPack =  MediaPack(UUID.randomUUID().toString(), File(it.path).name, it.path, 2);
                            list_media.add(mediaPack);
                        }
                    };

                    // The editor shows the items before the upload starts, so the service's later
                    // success, failure or re-upload calls find them by id.
                    mEditorView.refreshUploadMediaUI(list_media);
                    uploadService?.upload(list_media)

                }
            2 -> if (data != null) {
                val selectList = PictureSelector.obtainMultipleResult(data)
                // Further selections beyond the first are ignored for this request code.
                if (!selectList.isEmpty()) {
                    val mediaPack = MediaPack(UUID.randomUUID().toString(), File(selectList[0].path).name, selectList[0].path, 0);
                    mediaPack.duration = selectList[0].duration
                    mEditorView.refreshUploadMediaUI(mediaPack);
                    uploadService?.upload(mediaPack)

                }
            }
            3 -> if (data != null) {
                val result = PictureSelector.obtainMultipleResult(data)
                if (!result.isEmpty()) {
                    val mediaPack = MediaPack(UUID.randomUUID().toString(), File(result[0].path).name, result[0].path, 1);
                    mediaPack.duration = result[0].duration
                    mEditorView.refreshUploadMediaUI(mediaPack);
                    uploadService?.upload(mediaPack)

                }
            }

        }
    }


    override fun onClick(v: View) {
        if(v==text_cancel){
            onBackPressed()
        }
    }

    /**
     * super is not called, so Back never closes the screen directly. Only the confirm button
     * finishes the activity, and the cancel button just dismisses the dialog.
     */
    override fun onBackPressed() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle("确认放弃编辑")
        builder.setPositiveButton("确认") { _, _ -> finish() }
        builder.setNegativeButton("取消") { _, _ -> }
        builder.show();
    }

    /**
     * 构建enable色彩集合
     *
     * @param color    色值
     * @param disabled Disabled状态不透明度
     * @return Enable色彩集合
     */
    fun getEnabledColorStateList(color: Int, disabled: Int = 125): ColorStateList {
        // The first matching state set wins. The enabled state gets the plain colour, and the
        // empty set matches everything else. With the default 125 (0x7d), 0xff1296db becomes
        // 0x7d1296db, about 49% opacity, when disabled.
        return ColorStateList(
            arrayOf(intArrayOf(android.R.attr.state_enabled), intArrayOf()),
            intArrayOf(color, color.withAlpha(disabled))
        )
    }

}
