/*
 * Deletes a member of an organisation through the API. The reply is parsed into EmptyOrgResult and
 * handed to deleteMemberObserver, which screens watch for the outcome.
 */
package com.torvarex.project.yunfu.net

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.fenralia.app.newsmodule.fragment.baoliao.TransUtils
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.utils.RxUtils
import com.torvarex.project.yunfu.model.EmptyOrgResult

/**
 * Member changes of an organisation; each reply (null when the request failed) goes to its observer.
 */
class MemberViewModel : ViewModel() {
    val deleteMemberObserver = MutableLiveData<EmptyOrgResult?>()

    fun deleteOrgMember(userId: String, memberId: String, orgId: String) {
        // The error branch posts null, so an observer has to read null as a failed delete and not
        // as an empty reply.
        DataInvokeUtil.getYunFuTongApi().deleteOrgMember(userId, memberId, orgId)
            .compose(RxUtils.schedulersTransformer())
            .compose(TransUtils.fastJSonTransform(EmptyOrgResult::class.java))
            .subscribe({ deleteMemberObserver.value = it }) { deleteMemberObserver.value = null }
    }
}
