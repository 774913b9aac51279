/*
 * An image view for the toolbar's user entry. On each attach it reads the stored user: a logged-in
 * user goes to loadUserIcon, and anyone else gets the default icon, followed by the top-bar item's
 * logo when it has one. setCircle and setTopBarItem are only read when the icon is shown, so set
 * them before attach.
 */
package com.fenralia.app.nav2

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.fenralia.app.assembly.util.GlideUtils
import com.fenralia.app.reslib.R
import com.fenralia.app.reslib.model.TopBarItem
import com.fenralia.app.user.model.UserInfo

/**
 * The toolbar's user icon: the logged-in user's avatar, else the item's icon or the default one.
 */
class XUserView(context: Context) : AppCompatImageView(context) {
    private var circle = false
    private var item: TopBarItem? = null

    fun setCircle(circle: Boolean) {
        this.circle = circle
    }

    fun setTopBarItem(item: TopBarItem) {
        this.item = item
    }

    /** The guest's icon. */
    fun getPlaceDrawable(): Drawable? = ContextCompat.getDrawable(context, R.drawable.toolbar_user_default)

    fun showDefaultUserIcon() {
        val place = getPlaceDrawable()
        if (circle) setImageBitmap(GlideUtils.getOvalBitmap((place as? BitmapDrawable)?.bitmap)) else setImageDrawable(place)
        item?.logo?.takeIf { it.isNotEmpty() }?.let { logo ->
            GlideUtils.loadUrl(logo, context, object : GlideUtils.SimpleGlidelistener() {
                override fun success(drawable: Drawable?) {
                    // The logo arrives asynchronously, so login is checked again to stop it
                    // replacing an avatar if the user logged in meanwhile.
                    if (!UserInfo.isLogin(context)) setImageDrawable(drawable)
                }
            })
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val user = UserInfo.getUserInfo(context)
        if (user.isLogin) loadUserIcon(user) else showDefaultUserIcon()
    }
}
