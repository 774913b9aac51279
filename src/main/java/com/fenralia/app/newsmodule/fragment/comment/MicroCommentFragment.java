/*
 * Shows an article's comments in a list built in code. The article comes from the "data" argument.
 * onRefresh asks CommentListDataInvoker for the first page, and success puts the reply into the
 * adapter. The invoker is created before the first onRefresh and is destroyed together with the
 * view.
 */
package com.fenralia.app.newsmodule.fragment.comment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.model.CommentListDataReciver;
import com.fenralia.app.newsmodule.utils.CommentListDataInvoker;
import com.fenralia.app.user.model.UserInfo;
import com.torvarex.project.shanshipin.listadpter.ShanShiPinMicroLiveCommentAdapter;

/** The comments (评论) of the article under "data": its first page, asked again by onRefresh (after a comment). */
public class MicroCommentFragment extends Fragment implements DataInvokeCallBack<CommentListDataReciver> {
    private ShanShiPinMicroLiveCommentAdapter adapter;
    private CommentListDataInvoker invoker;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(inflater.getContext());
        // An id lets Android save and restore the list's view state, such as its scroll position,
        // when the view is recreated.
        list.setId(R.id.micro_comment_list);
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        adapter = new ShanShiPinMicroLiveCommentAdapter(inflater.getContext());
        list.setAdapter(adapter);
        invoker = new CommentListDataInvoker(this);
        onRefresh();
        return list;
    }

    public void onRefresh() {
        ArticleItem item = getArguments() == null ? null : getArguments().getParcelable("data");
        // With no article, or before onCreateView has made the invoker, there is nothing to ask,
        // so the call is skipped.
        if (item == null || invoker == null) return;
        invoker.getCommentList(1, String.valueOf(item.getId()), 1, UserInfo.getUserInfo(getContext()).getUserid());
    }

    @Override
    public void success(CommentListDataReciver data) {
        // A reply that arrives after the view is gone is dropped.
        if (getView() == null) return;
        // A failed state or a null list leaves the shown comments as they were; fault does the
        // same on errors.
        if (data.state && data.commentList != null) adapter.setList(data.commentList, false);
    }

    @Override
    public void fault(Object data) {
    }

    @Override
    public void onDestroyView() {
        invoker.destory();
        super.onDestroyView();
    }
}
