package com.fenralia.app.appfactory.activity.sign

import com.fenralia.app.assembly.activity.PlainActivity

/** Shown after the password was changed (RetrievePasswordActivity). */
class ReSetPasswordSuccessActivity : PlainActivity("密码修改成功")
