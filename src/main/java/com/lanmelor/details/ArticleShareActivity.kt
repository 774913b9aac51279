/*
 * A contract for receiving a list of menu entries to share, which may be null.
 */
package com.lanmelor.details

import com.lanmelor.details.been.menufragmentlist.IMenuItemList

interface ArticleShareActivity {

	fun setShareData(data: List<IMenuItemList>?)

}
