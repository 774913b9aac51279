package com.fenralia.app.newsmodule.utils

/** The weather page's JavaScript bridge "xin_zhi"; the page calls no method of it. */
class XinZHiJavaScriptInterface
