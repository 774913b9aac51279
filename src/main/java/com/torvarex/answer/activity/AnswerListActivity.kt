/*
 * Shows a question with its answer list, and an answer pager laid over that list. initView shows
 * the question from the intent extras at once, swaps in the copy from getQuestionDetail when that
 * succeeds, and loads the answers either way. Tapping an answer starts a new paging history in
 * shown and opens the answer through openAnswer, which builds a fresh AnswerItemView in the pager.
 * onNextPage and onLastPage push onto or pop from shown and open the matching answer. Back closes
 * the pager before it leaves the activity.
 */
package com.torvarex.answer.activity

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenralia.app.user.model.UserInfo
import com.google.android.answer.R
import com.torvarex.answer.adapter.AnswerListAdapter
import com.torvarex.answer.api.AnswerDataInvoker
import com.torvarex.answer.entity.AnswerDetailEntityResult
import com.torvarex.answer.entity.AnswerListEntityResult
import com.torvarex.answer.entity.QuestionDetailEntity
import com.torvarex.answer.utils.OnPagerListener
import com.torvarex.answer.view.AnswerItemView

/**
 * A question's answers (an answer page's "all answers" opens it with interaction_id, title, content
 * and the counts): the answers of getAnswerList in an AnswerListAdapter, and over them the answer
 * pager: a tapped answer's AnswerItemView with the next answer's preview, pulled up or down to the
 * next or the previous answer (getAnswerDetail).
 */
class AnswerListActivity : BaseAnswerActivity(), OnPagerListener {
    private val invoker = AnswerDataInvoker()
    private var questionId = 0
    private lateinit var question: QuestionDetailEntity.ResultBean.DataBean
    private lateinit var adapter: AnswerListAdapter
    private lateinit var pager: FrameLayout
    /** The ids of the answers paged through, the shown one last. */
    private val shown = ArrayList<Int>()
    private var current: AnswerItemView? = null

    override fun initView() {
        setContentView(R.layout.activity_answer_list)
        questionId = intent.getIntExtra("interaction_id", 0)
        // A placeholder built from the extras, so the header shows before the detail request
        // returns.
        question = QuestionDetailEntity.ResultBean.DataBean().apply {
            id = questionId
            title = intent.getStringExtra("title")
            textContent = intent.getStringExtra("content")
            praiseCount_format = intent.getStringExtra("praiseCount")
            commentCount_format = intent.getStringExtra("commentCount")
            hitCount_format = intent.getStringExtra("hitCount")
        }
        showQuestion()
        pager = findViewById(R.id.answer_pager)
        val list = findViewById<RecyclerView>(R.id.answer_list)
        list.layoutManager = LinearLayoutManager(this)
        adapter = AnswerListAdapter(ArrayList())
        adapter.bindToRecyclerView(list)
        adapter.setOnItemClickListener { _, _, position ->
            shown.clear()
            // Each tap starts a fresh history holding only the tapped answer, so paging up never
            // goes past it.
            shown.add(adapter.data[position].id)
            openAnswer(shown.last())
        }
        invoker.getQuestionDetail(questionId, uid(), object : AnswerDataInvoker.QuestionDetailCallBack {
            override fun onDetailSuccess(entity: QuestionDetailEntity?) {
                // Only a reply whose state is true and that carries a data body replaces the
                // placeholder.
                entity?.result?.data?.takeIf { entity.state }?.let {
                    question = it
                    showQuestion()
                }
                // The answer list loads after the detail call returns, on success or failure, so a
                // failed detail still shows the answers.
                loadAnswers()
            }

            override fun onDetailError() = loadAnswers()
        })
    }

    /**
     * null when nobody is logged in; otherwise the stored userid.
     */
    private fun uid(): String? = UserInfo.getUserInfo(this).let { if (it.isLogin) it.userid else null }

    private fun showQuestion() {
        findViewById<TextView>(R.id.answer_list_title).text = question.title
        findViewById<TextView>(R.id.answer_list_content).text = question.textContent
        // Any missing count shows as 0.
        findViewById<TextView>(R.id.answer_list_counts).text =
                getString(R.string.qa_answer_counts, question.praiseCount_format ?: "0", question.commentCount_format ?: "0", question.hitCount_format ?: "0")
    }

    private fun loadAnswers() {
        showLoading()
        // Only the first page of 20 answers is requested; a null reply shows an empty list.
        invoker.getAnswerList(questionId, 1, 20, object : AnswerDataInvoker.AnswerCallBack {
            override fun onSuccess(result: AnswerListEntityResult?) {
                hideLoading()
                adapter.setNewData(result?.data?.meta ?: ArrayList())
            }

            override fun onError() {
                hideLoading()
                showToast("加载失败")
            }
        })
    }

    /** Shows the answer (with the next one's preview) as the pager's page. */
    private fun openAnswer(answerId: Int) {
        showLoading()
        invoker.getAnswerDetail(questionId, answerId, uid(), object : AnswerDataInvoker.AnswerDetailCallBack {
            override fun onDetailSuccess(result: AnswerDetailEntityResult?) {
                hideLoading()
                val answers = result?.data?.meta
                // A failed reply, or one with no answers, leaves the current page as it is.
                if (result == null || !result.state || answers.isNullOrEmpty()) {
                    showToast("加载失败")
                    return
                }
                val page = AnswerItemView(this@AnswerListActivity)
                page.pagerListener = this@AnswerListActivity
                page.setQuestionInfo(question)
                // The pager holds one page at a time, and each opened answer replaces the view
                // before it.
                pager.removeAllViews()
                pager.addView(page, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                pager.visibility = View.VISIBLE
                // The index passed is the page's depth in shown: 0 for the tapped answer.
                page.setData(shown.size - 1, ArrayList(answers))
                current = page
            }

            override fun onDetailError() {
                hideLoading()
                showToast("加载失败")
            }
        })
    }

    override fun showTitle(show: Boolean) {
        title = if (show) question.title else ""
    }

    override fun onNextPage() {
        // The detail reply's second entry is the next answer; without one, the pager stays where
        // it is.
        val next = current?.originalDataList?.getOrNull(1) ?: return
        // The id is recorded before the request, so shown.size - 1 in openAnswer is already the
        // new page's depth.
        shown.add(next.id)
        openAnswer(next.id)
    }

    override fun onLastPage() {
        // The tapped answer is at the bottom of the history, so there is nothing before it.
        if (shown.size < 2) return
        // For example, tapping A and then paging down twice gives shown [A, B, C]; one page up
        // pops C and reopens B.
        shown.removeAt(shown.size - 1)
        openAnswer(shown.last())
    }

    override fun onBackPressed() {
        // An open pager closes first, dropping its view and current, and returns to the list; only
        // when it is closed does back leave the activity.
        if (pager.visibility == View.VISIBLE) {
            pager.visibility = View.GONE
            pager.removeAllViews()
            current = null
        } else {
            super.onBackPressed()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: android.content.Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Back from the comments (10012): the page refreshes its comment count.
        if (requestCode == 10012) current?.getCommentCount()
    }
}
