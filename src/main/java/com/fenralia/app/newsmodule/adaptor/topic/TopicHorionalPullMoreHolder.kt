/*
 * Shows an article's special items as a horizontally paged strip inside a pull container, and
 * opens the parent article when the user pulls past the end or taps the more text. getView finds
 * the container, sets the pull and tap handlers, the page transformer and this holder as page
 * listener. setCMSStyleItemData then refills the shared adapter, reattaches it and posts this
 * holder as a Runnable to reset to page 0. topicHorionalPullContainer is assigned only in getView,
 * so until then every container call is skipped by the safe calls.
 */
package com.fenralia.app.newsmodule.adaptor.topic

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.fenralia.app.assembly.util.GlideUtils
import com.fenralia.app.assembly.views.RoundAngleImageView
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.adaptor.cmsfieldstyle.BaseCMSStyleTag
import com.fenralia.app.newsmodule.adaptor.cmsfieldstyle.CMSStyleItemHandle
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig

class TopicHorionalPullMoreHolder(view: View) : BaseCMSStyleTag(view), CMSStyleItemHandle,
    ViewPager.OnPageChangeListener, Runnable {

    /**
     * Created once per holder and reused on every bind; its data list is cleared and refilled in
     * place rather than replaced.
     */
    lateinit var adapter: TopicItemAdapter
    init {
        adapter=TopicItemAdapter()
    }

    var topicHorionalPullContainer: TopicHorionalPullContainer? = null
    var articleItem: ArticleItem? = null

    /**
     * Jumps to the first page without animation, then calls onPageSelected directly so the
     * first-page margins are applied even when the pager is already on page 0.
     */
    override fun run() {
        topicHorionalPullContainer?.viewPager?.setCurrentItem(0, false)
        onPageSelected(0)
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    /**
     * Adjusts the pager's own margins so neighbouring pages peek out. Every page gets start
     * dimen10 and end dimen20, and the last page gets dimen5 extra on the end. With one item,
     * position 0 is also count - 1, so the end becomes dimen20 + dimen5. With three items, page 1
     * uses the middle branch and page 2 the last.
     */
    override fun onPageSelected(position: Int) {
        topicHorionalPullContainer?.run {
            val margin20: Int = itemView.resources.getDimensionPixelOffset(R.dimen.dimen20)
            val margin10: Int = itemView.resources.getDimensionPixelOffset(R.dimen.dimen10)
            val param = viewPager?.layoutParams as ViewGroup.MarginLayoutParams
            if (position == 0) {
                param?.marginStart=margin10
                param?.marginEnd=margin20
                if (position == adapter.count - 1) {
                    param?.marginEnd=margin20+(context.resources.getDimension(R.dimen.dimen5)).toInt()
                }
            } else if (position >= 1 && position < adapter.count - 1) {
                param?.marginStart=margin10
                param?.marginEnd=margin20
            } else if (position == adapter.count - 1) {
                param?.marginEnd=margin20+(context.resources.getDimension(R.dimen.dimen5)).toInt()
                param?.marginStart=margin10
            }
            // Reassigning the params object makes the pager apply the changed margins.
            viewPager?.layoutParams = param
        }

    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun setCMSStyleItemData(articleItem: ArticleItem?) {
        inflate()
        this.articleItem = articleItem
        // The more text is hidden by default and shown only when exactly one item is bound.
        topicHorionalPullContainer?.moreText?.visibility = View.INVISIBLE
        var mutableList = articleItem?.special

        if (mutableList != null) {
            adapter.data.clear()
            adapter.data.addAll(mutableList)
            // 如果只有一条数据那么显示更多文字
            if (mutableList.size == 1) {
                topicHorionalPullContainer?.moreText?.visibility = View.VISIBLE
            }
            // Keeps up to three pages alive on each side of the current one.
            topicHorionalPullContainer?.viewPager?.offscreenPageLimit = 3
            // Reassigning the adapter makes the pager rebuild its pages from the refilled list.
            topicHorionalPullContainer?.viewPager?.adapter = adapter;

            if (mutableList.size > 0) {
                // The reset runs 200 ms later. An empty list posts nothing, so no reset happens.
                topicHorionalPullContainer?.postDelayed(this, 200)
            }

        } else {
            // With no special list, the pager is left with an empty adapter.
            adapter.data.clear()
            topicHorionalPullContainer?.viewPager?.adapter = adapter;
        }
    }

    class TopicItemAdapter : PagerAdapter() {
        var data: MutableList<ArticleItem> = ArrayList()


        /**
         * Each page's key object is its root view, as returned by instantiateItem.
         */
        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view == `object`;
        }

        /**
         * Inflates a page without a parent, rounds the image when the server config has isRound,
         * and loads the logo and title for this position. The page is added to the container, and
         * a tap opens that item with an empty CatalogItem.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): View {
            val view = LayoutInflater.from(container.context)
                .inflate(R.layout.pull_more_topic_itemadapter, null)
            val image = view?.findViewById<RoundAngleImageView>(R.id.image)
            val title = view?.findViewById<TextView>(R.id.title)
            AppFactoryGlobalConfig.getAppServerConfigInfo(container.context).run {
                if (isRound) {
                    image?.run {
                        radius = container.context.resources
                            .getDimensionPixelSize(R.dimen.defaultloading_roundradius)
                    }
                }
            }
            GlideUtils.loadUrl(
                data.get(position).logo,
                image,
                AppFactoryGlobalConfig.defaultImageLoadDrawable,
                null,
                true
            )

            title?.run {
                setText(data.get(position).title)
            }
            container.addView(view, 0)

            view?.setOnClickListener {
                NewsItemClickUtils.OpenItemNewsHandle(
                    container.context,
                    data.get(position).type,
                    data.get(position),
                    CatalogItem()
                )
            }
            return view!!
        }

        /**
         * Removes the page from whatever parent holds it, not necessarily the given container.
         */
        override fun destroyItem(container: View, position: Int, view: Any) {
            if (view is View) {
                if (view.parent != null) {
                    (view.parent as ViewGroup).removeView(view)
                }
            }
        }

        override fun getCount(): Int {
            return data.size
        }

    }

    override fun getView() {
        // Requires the first child of itemView to be a TopicHorionalPullContainer; any other child
        // makes the cast throw.
        topicHorionalPullContainer = (itemView as ViewGroup).getChildAt(0) as TopicHorionalPullContainer
        topicHorionalPullContainer?.setPullMoreListener(object :
            TopicHorionalPullContainer.PullMoreListener {
            override fun pullMore(container: TopicHorionalPullContainer) {
                // Reads articleItem when the pull happens, so it acts on the most recently bound
                // article; nothing happens if none is bound.
                val item = articleItem
                if (item != null) {
                    NewsItemClickUtils.OpenItemNewsHandle(
                        container.context,
                        item.type,
                        item,
                        CatalogItem()
                    )
                }

            }

        })

        topicHorionalPullContainer?.apply {
            // Shifts pages right of the current one 2px left and pages left of it 2px right. A
            // page at exactly 0 keeps whatever translation it already had.
            viewPager?.setPageTransformer(true) { page, position ->
                if (position > 0) {
                    page.translationX = -2f
                } else if (position < 0) {
                    page.translationX = 2f
                }
            }
            // This holder is added as a listener each time getView runs.
            viewPager?.addOnPageChangeListener(this@TopicHorionalPullMoreHolder)
            moreText?.setOnClickListener {
                val item = articleItem
                if (item != null) {
                    NewsItemClickUtils.OpenItemNewsHandle(
                        moreText!!.context,
                        item.type,
                        item,
                        CatalogItem()
                    )
                }
            }
        }
    }
}
