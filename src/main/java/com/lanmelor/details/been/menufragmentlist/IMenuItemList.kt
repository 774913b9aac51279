/*
 * Describes one parcelable menu entry whose id, type, logo, title, URL, counts and publish date
 * the list adapter binds or copies.
 */
package com.lanmelor.details.been.menufragmentlist

import android.os.Parcelable

import com.fenralia.app.model.adaptor.ILanmeLor2ListItemInfo
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.Spider

interface IMenuItemList : ILanmeLor2ListItemInfo, Parcelable {
	var livetype: String
	var id: Long
	/**
	 * In the menu list adapter, type 2 shows an image count and type 5 selects the video layout.
	 */
	var type: Int
	var logo: String
	var title: String
	var url: String
	var supportCount: Long
	var hitCount: Long
	var commentCount: Long
	val getArticleItem: ArticleItem
	var spider_user: Spider
	var image_counts: Int

	var isShanShiPinVideoStyle: Boolean
	var prop4: String
	var publishDate_format: String
}
