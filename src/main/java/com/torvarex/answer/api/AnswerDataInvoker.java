/*
 * Sends question-and-answer requests to a remote API and hands each parsed reply to a
 * caller-supplied callback. Every public method follows the same path: put the arguments into a
 * parameter map under the server's key names, call the matching method on
 * DataInvokeUtil.getLanmeLorApi(), compose the reply through TransUtils.fastJSonTransform with the
 * expected result class and then RxUtils.schedulersTransformer, and subscribe. The subscription
 * sends the parsed object to the callback's success method and any Throwable to its failure
 * method. Write requests also check a boolean state flag in the reply before choosing success or
 * failure. The only state shared between calls is the disposable field, which each request
 * overwrites.
 */
package com.torvarex.answer.api;

import android.text.TextUtils;
import android.util.Log;

import com.torvarex.answer.entity.AnswerDetailEntityResult;
import com.torvarex.answer.entity.AnswerEntityResult;
import com.torvarex.answer.entity.AnswerListEntityResult;
import com.torvarex.answer.entity.EmptyResult;
import com.torvarex.answer.entity.PraiseResponse;
import com.torvarex.answer.entity.PraiseResult;
import com.torvarex.answer.entity.QuestionDetailEntity;
import com.torvarex.answer.entity.ZhuHuEntityResult;
import com.fenralia.app.user.utils.RxUtils;
import com.fenralia.app.model.utils.BaseDataInvoker;
import com.fenralia.app.newsmodule.fragment.baoliao.TransUtils;
import com.fenralia.app.reslib.util.DataInvokeUtil;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

/**
 * Each request method returns as soon as it has subscribed, and the caller learns the outcome only
 * through its callback. Any callback may be null; every handler checks for null first, so the
 * request still runs but its result is dropped.
 */
public class AnswerDataInvoker extends BaseDataInvoker {
    /**
     * Holds the subscription from the most recent request made through this instance. Each method
     * assigns to it, so starting a second request replaces the handle to the first.
     */
    Disposable disposable;

    /**
     * 获取问题列表
     *
     * @param topic
     * @param uid
     * @param page
     * @param perpage
     * @param callBack
     */
    public void getQuestionList(String topic, String uid, int page, int perpage, final QuestionCallBack callBack) {
        // The server reads the page size under the camel-case key perPage. For example,
        // getQuestionList("abc", "42", 1, 20, cb) sends {title=abc, uid=42, perPage=20, page=1}.
        // HashMap accepts null values, so a null topic or uid is still put into the map under its
        // key.
        Map<String, Object> params = new HashMap<>();
        params.put("title", topic);
        params.put("uid", uid);
        params.put("perPage", perpage);
        params.put("page", page);
        // The generic type of the fast-JSON transform is the class passed in, so the subscriber
        // below receives an AnswerEntityResult rather than the raw response.
        Observable<AnswerEntityResult> observable = DataInvokeUtil.getLanmeLorApi().getQuestionList(params)
                .compose(TransUtils.fastJSonTransform(AnswerEntityResult.class))
                .compose(RxUtils.schedulersTransformer());
        // Any Throwable from the network, the parsing or the scheduling is reduced to onError with
        // no argument, so the callback cannot tell what failed.
        Consumer<Throwable> errorConsumer = new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (callBack != null) {
                    callBack.onError();
                }
            }
        };
        // Logs the Observable object's own description, not the reply data. The reply is logged in
        // the success handler once it arrives.
        if (null != observable) {
            Log.e("data", observable.toString());
            // Under RxJava 2, subscribe(onNext, onError) calls onNext for each emitted item and
            // does nothing on completion. A reply that completes without an item therefore reaches
            // neither callback method. If callBack.onSuccess throws, RxJava routes that exception
            // to errorConsumer, so onError may also run after onSuccess.
            disposable = observable.subscribe(new Consumer<AnswerEntityResult>() {
                @Override
                public void accept(AnswerEntityResult entityResult) throws Exception {
                    Log.w("FUCK", entityResult + "");
                    if (callBack != null) {
                        callBack.onSuccess(entityResult);
                    }
                }
            }, errorConsumer);
        }
    }

    /**
     * 获取我的问题列表
     */
    public void getMyQuestionList(String uid, int page, int perpage, final QuestionCallBack callBack) {
        // Same map as getQuestionList without the title key. The list is selected only by uid and
        // the paging values.
        Map<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        params.put("perPage", perpage);
        params.put("page", page);
        Observable<AnswerEntityResult> observable = DataInvokeUtil.getLanmeLorApi().getMyQuestionList(params)
                .compose(TransUtils.fastJSonTransform(AnswerEntityResult.class))
                .compose(RxUtils.schedulersTransformer());
        Consumer<Throwable> errorConsumer = new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (callBack != null) {
                    callBack.onError();
                }
            }
        };
        if (null != observable) {
            Log.e("data", observable.toString());
            disposable = observable.subscribe(new Consumer<AnswerEntityResult>() {
                @Override
                public void accept(AnswerEntityResult entityResult) throws Exception {
                    Log.w("FUCK", entityResult + "");
                    if (callBack != null) {
                        callBack.onSuccess(entityResult);
                    }
                }
            }, errorConsumer);
        }
    }

    /**
     * 获取我的关注问题列表
     */
    public void getMyConcernQuestionList(String uid, int page, int perpage, final QuestionCallBack callBack) {
        // Same parameters as getMyQuestionList. Only the API method differs, so the two lists are
        // told apart by the server endpoint, not by any key in the map.
        Map<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        params.put("perPage", perpage);
        params.put("page", page);
        Observable<AnswerEntityResult> observable = DataInvokeUtil.getLanmeLorApi().getMyConcernQuestionList(params)
                .compose(TransUtils.fastJSonTransform(AnswerEntityResult.class))
                .compose(RxUtils.schedulersTransformer());
        Consumer<Throwable> errorConsumer = new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (callBack != null) {
                    callBack.onError();
                }
            }
        };
        if (null != observable) {
            Log.e("data", observable.toString());
            disposable = observable.subscribe(new Consumer<AnswerEntityResult>() {
                @Override
                public void accept(AnswerEntityResult entityResult) throws Exception {
                    Log.w("FUCK", entityResult + "");
                    if (callBack != null) {
                        callBack.onSuccess(entityResult);
                    }
                }
            }, errorConsumer);
        }
    }

    /**
     * 查看答案列表
     *
     * @param id
     * @param page
     * @param perpage
     * @param callBack
     */
    public void getAnswerList(int id, int page, int perpage, final AnswerCallBack callBack) {
        // The question is identified by the key interaction_id. getAnswerDetail and addAnswer use
        // the same key for the question, so a question's int id goes unchanged to all three.
        Map<String, Object> params = new HashMap<>();
        params.put("interaction_id", id);
        params.put("perPage", perpage);
        params.put("page", page);
        Observable<AnswerListEntityResult> observable = DataInvokeUtil.getLanmeLorApi().getAnswerList(params)
                .compose(TransUtils.fastJSonTransform(AnswerListEntityResult.class))
                .compose(RxUtils.schedulersTransformer());
        Consumer<Throwable> errorConsumer = new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (callBack != null) {
                    callBack.onError();
                }
            }
        };
        if (null != observable) {
            Log.e("data", observable.toString());
            // Answer lists are delivered through AnswerCallBack, which receives
            // AnswerListEntityResult. The question-list methods use QuestionCallBack with
            // AnswerEntityResult instead.
            disposable = observable.subscribe(new Consumer<AnswerListEntityResult>() {
                @Override
                public void accept(AnswerListEntityResult answerListEntityResult) throws Exception {
                    Log.w("FUCK", answerListEntityResult + "");
                    if (callBack != null) {
                        callBack.onSuccess(answerListEntityResult);
                    }
                }
            }, errorConsumer);
        }
    }

    /**
     * 我赞过的答案
     *
     * @param uid
     * @param page
     * @param perpage
     * @param callBack
     */
    public void getMyAgreeAnswerList(String uid, int page, int perpage, final AnswerCallBack callBack) {
        // Keyed by the user rather than a question. The uid/perPage/page map is identical to
        // getMyReplyList and getMyZhihuList.
        Map<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        params.put("perPage", perpage);
        params.put("page", page);
        Observable<AnswerListEntityResult> observable = DataInvokeUtil.getLanmeLorApi().getMyAgreeAnswerList(params)
                .compose(TransUtils.fastJSonTransform(AnswerListEntityResult.class))
                .compose(RxUtils.schedulersTransformer());
        Consumer<Throwable> errorConsumer = new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (callBack != null) {
                    callBack.onError();
                }
            }
        };
        if (null != observable) {
            Log.e("data", observable.toString());
            disposable = observable.subscribe(new Consumer<AnswerListEntityResult>() {
                @Override
                public void accept(AnswerListEntityResult answerListEntityResult) throws Exception {
                    Log.w("FUCK", answerListEntityResult + "");
                    if (callBack != null) {
                        callBack.onSuccess(answerListEntityResult);
                    }
                }
            }, errorConsumer);
        }
    }

    /**
     * 我回答和评论过的.
     *
     * @param uid
     * @param page
     * @param perpage
     * @param callBack
     */
    public void getMyReplyList(String uid, int page, int perpage, final AnswerCallBack callBack) {
        // Shares its parameters and its result type with getMyAgreeAnswerList, so an
        // AnswerCallBack implementation can serve both lists.
        Map<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        params.put("perPage", perpage);
        params.put("page", page);
        Observable<AnswerListEntityResult> observable = DataInvokeUtil.getLanmeLorApi().getMyReplyList(params)
                .compose(TransUtils.fastJSonTransform(AnswerListEntityResult.class))
                .compose(RxUtils.schedulersTransformer());
        Consumer<Throwable> errorConsumer = new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (callBack != null) {
                    callBack.onError();
                }
            }
        };
        if (null != observable) {
            Log.e("data", observable.toString());
            disposable = observable.subscribe(new Consumer<AnswerListEntityResult>() {
                @Override
                public void accept(AnswerListEntityResult answerListEntityResult) throws Exception {
                    Log.w("FUCK", answerListEntityResult + "");
                    if (callBack != null) {
                        callBack.onSuccess(answerListEntityResult);
                    }
                }
            }, errorConsumer);
        }
    }

    /**
     * 我的知乎
     *
     * @param uid
     * @param page
     * @param perpage
     * @param callBack
     */
    public void getMyZhihuList(String uid, int page, int perpage, final ZhuHuCallBack callBack) {
        // The only list request whose reply is parsed as ZhuHuEntityResult, delivered through
        // ZhuHuCallBack.
        Map<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        params.put("perPage", perpage);
        params.put("page", page);
        Observable<ZhuHuEntityResult> observable = DataInvokeUtil.getLanmeLorApi().getMyZhihuList(params)
                .compose(TransUtils.fastJSonTransform(ZhuHuEntityResult.class))
                .compose(RxUtils.schedulersTransformer());
        Consumer<Throwable> errorConsumer = new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (callBack != null) {
                    callBack.onError();
                }
            }
        };
        if (null != observable) {
            Log.e("data", observable.toString());
            disposable = observable.subscribe(new Consumer<ZhuHuEntityResult>() {
                @Override
                public void accept(ZhuHuEntityResult zhuHuEntityResult) throws Exception {
                    Log.w("FUCK", zhuHuEntityResult + "");
                    if (callBack != null) {
                        callBack.onSuccess(zhuHuEntityResult);
                    }
                }
            }, errorConsumer);
        }
    }

    /**
     * 查看问题
     *
     * @param id
     * @param uid
     * @param callBack
     */
    public void getQuestionDetail(int id, String uid, final QuestionDetailCallBack callBack) {
        Map<String, Object> params = new HashMap<>();
        // uid is optional here. A null uid leaves the map empty rather than sending a null value,
        // unlike the list methods, which always put it.
        if (uid != null) {
            params.put("uid", uid);
        }
        // The question id is passed to questionDetail as its own argument, separate from the map,
        // so it never appears among the map keys.
        Observable<QuestionDetailEntity> observable = DataInvokeUtil.getLanmeLorApi().questionDetail(id, params)
                .compose(TransUtils.fastJSonTransform(QuestionDetailEntity.class))
                .compose(RxUtils.schedulersTransformer());
        Consumer<Throwable> errorConsumer = new Consumer<Throwable>() {
            // Failures report through onDetailError, whose name differs from the list callbacks'
            // onError, so one class can implement both a list callback and a detail callback
            // without a clash.
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (callBack != null) {
                    callBack.onDetailError();
                }
            }
        };
        if (null != observable) {
            Log.e("data", observable.toString());
            disposable = observable.subscribe(new Consumer<QuestionDetailEntity>() {
                @Override
                public void accept(QuestionDetailEntity questionDetailEntity) throws Exception {
                    Log.w("FUCK", questionDetailEntity + "");
                    if (callBack != null) {
                        callBack.onDetailSuccess(questionDetailEntity);
                    }
                }
            }, errorConsumer);
        }
    }

    /**
     * 查看答案
     *
     * @param id       问题列表的id
     * @param callBack
     */
    public void getAnswerDetail(int id, int answerId, String uid, final AnswerDetailCallBack callBack) {
        Map<String, Object> params = new HashMap<>();
        // Two ids are involved here. id, the question's id, travels in the map as interaction_id,
        // while answerId is passed to answerDetail as a separate argument. Swapping them would ask
        // for the wrong answer.
        params.put("interaction_id", id);
        if (uid != null) {
            params.put("uid", uid);
        }
        Observable<AnswerDetailEntityResult> observable = DataInvokeUtil.getLanmeLorApi().answerDetail(answerId, params)
                .compose(TransUtils.fastJSonTransform(AnswerDetailEntityResult.class))
                .compose(RxUtils.schedulersTransformer());
        Consumer<Throwable> errorConsumer = new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (callBack != null) {
                    callBack.onDetailError();
                }
            }
        };
        if (null != observable) {
            Log.e("data", observable.toString());
            disposable = observable.subscribe(new Consumer<AnswerDetailEntityResult>() {
                @Override
                public void accept(AnswerDetailEntityResult answerDetailEntityResult) throws Exception {
                    Log.w("FUCK", answerDetailEntityResult + "");
                    if (callBack != null) {
                        callBack.onDetailSuccess(answerDetailEntityResult);
                    }
                }
            }, errorConsumer);
        }
    }

    /**
     * 用户发布问题
     *
     * @param uid          用户id
     * @param questionName 问题名称
     * @param questionBody 问题详情
     * @param callBack
     */
    public void addQuestion(String uid, String questionName, String questionBody, String nickname, String truename, String type, String avatar, final AddQuestionCallBack callBack) {
        // The body is HTML-escaped with TextUtils.htmlEncode before being wrapped in the styled
        // div, so user text such as a<b is sent as a&lt;b and cannot add markup. If questionBody
        // is null, string concatenation inserts the four letters null between the tags.
        String content = "<div style=\"font-size:18px;line-height:1.5;\" id=\"editWrap\">" + (questionBody == null ? null : TextUtils.htmlEncode(questionBody)) + "</div>";
        Map<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        params.put("title", questionName);
        params.put("content", content);
        params.put("nickname", nickname);
        // The caller's truename is sent under the key realyname, exactly as spelled here, and the
        // server reads it by that spelling.
        params.put("realyname", truename);
        params.put("avatar", avatar);
        Observable<EmptyResult> observable = DataInvokeUtil.getLanmeLorApi().addQuestion(params)
                .compose(TransUtils.fastJSonTransform(EmptyResult.class))
                .compose(RxUtils.schedulersTransformer());
        Consumer<Throwable> errorConsumer = new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (callBack != null) {
                    callBack.onError();
                }
            }
        };
        if (null != observable) {
            Log.e("data", observable.toString());
            // A reply that arrives and parses can still mean failure. The code checks
            // emptyResult.state and calls onError when it is false, so callers see a refused
            // request and a network failure the same way.
            disposable = observable.subscribe(new Consumer<EmptyResult>() {
                @Override
                public void accept(EmptyResult emptyResult) throws Exception {
                    Log.w("FUCK", emptyResult + "");
                    if (callBack != null) {
                        if (emptyResult.state) {
                            // On success the callback receives a fixed text from this line, not
                            // anything taken from the server reply.
                            callBack.onSuccrss("添加成功");
                        } else {
                            callBack.onError();
                        }
                    }
                }
            }, errorConsumer);
        }
    }

    /**
     * 添加答案
     *
     * @param id
     * @param uid
     * @param answerBody
     * @param nickname
     * @param avatar
     * @param callBack
     */
    public void addAnswer(int id, String uid, String answerBody, String nickname, String avatar, final AddQuestionCallBack callBack) {
        // Uses the same escaped div wrapper as addQuestion, so question bodies and answer bodies
        // are stored in one format. A null answerBody likewise becomes the text null inside the
        // div.
        String content = "<div style=\"font-size:18px;line-height:1.5;\" id=\"editWrap\">" + (answerBody == null ? null : TextUtils.htmlEncode(answerBody)) + "</div>";
        Map<String, Object> params = new HashMap<>();
        // Links the new answer to its question through interaction_id, the same key that
        // getAnswerList reads with.
        params.put("interaction_id", id);
        params.put("uid", uid);
        params.put("content", content);
        params.put("nickname", nickname);
        params.put("avatar", avatar);
        Observable<EmptyResult> observable = DataInvokeUtil.getLanmeLorApi().addAnswer(params)
                .compose(TransUtils.fastJSonTransform(EmptyResult.class))
                .compose(RxUtils.schedulersTransformer());
        Consumer<Throwable> errorConsumer = new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (callBack != null) {
                    callBack.onError();
                }
            }
        };
        if (null != observable) {
            Log.e("data", observable.toString());
            disposable = observable.subscribe(new Consumer<EmptyResult>() {
                @Override
                public void accept(EmptyResult emptyResult) throws Exception {
                    Log.w("FUCK", emptyResult + "");
                    if (callBack != null) {
                        // Reuses AddQuestionCallBack, so a caller gets the same success text and
                        // the same onError whether it added a question or an answer.
                        if (emptyResult.state) {
                            callBack.onSuccrss("添加成功");
                        } else {
                            callBack.onError();
                        }
                    }
                }
            }, errorConsumer);
        }
    }

    /**
     * 关注问题
     *
     * @param id
     * @param uid
     * @param type
     * @param callBack
     */
    public void addConcern(int id, String uid, int type, final ConcernCallBack callBack) {
        Map<String, Object> params = new HashMap<>();
        // The target is sent as concern_id together with a caller-chosen int type. The meaning of
        // type values is left to the server.
        params.put("concern_id", id);
        params.put("uid", uid);
        params.put("type", type);
        Observable<EmptyResult> observable = DataInvokeUtil.getLanmeLorApi().addConcern(params)
                .compose(TransUtils.fastJSonTransform(EmptyResult.class))
                .compose(RxUtils.schedulersTransformer());
        Consumer<Throwable> errorConsumer = new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (callBack != null) {
                    callBack.onConcernFailed();
                }
            }
        };
        if (null != observable) {
            Log.e("data", observable.toString());
            disposable = observable.subscribe(new Consumer<EmptyResult>() {
                @Override
                public void accept(EmptyResult emptyResult) throws Exception {
                    Log.w("FUCK", emptyResult + "");
                    if (callBack != null) {
                        // Both a false state and a thrown error end in onConcernFailed, so a
                        // failed follow request never reaches onConcernSucess.
                        if (emptyResult.state) {
                            callBack.onConcernSucess();
                        } else {
                            callBack.onConcernFailed();
                        }
                    }
                }
            }, errorConsumer);
        }
    }

    /**
     * 赞
     *
     * @param id
     * @param uid
     * @param userName
     * @param avatar
     * @param callBack
     */
    public void doPraise(int id, String uid, String userName, String avatar, final PraiseCallBack callBack) {
        Map<String, Object> params = new HashMap<>();
        // The item being praised is sent as relation_id. The user's name goes under nick_name,
        // which differs from the nickname key used by addQuestion and addAnswer.
        params.put("relation_id", id);
        params.put("uid", uid);
        params.put("nick_name", userName);
        params.put("avatar", avatar);
        Observable<PraiseResponse> observable = DataInvokeUtil.getLanmeLorApi().doPraise(params)
                .compose(TransUtils.fastJSonTransform(PraiseResponse.class))
                .compose(RxUtils.schedulersTransformer());
        Consumer<Throwable> errorConsumer = new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (callBack != null) {
                    callBack.onPraiseFailed();
                }
            }
        };
        if (null != observable) {
            Log.e("data", observable.toString());
            disposable = observable.subscribe(new Consumer<PraiseResponse>() {
                @Override
                public void accept(PraiseResponse response) throws Exception {
                    Log.w("FUCK", response + "");
                    if (callBack != null) {
                        // Only this write request passes data back on success: the PraiseResult in
                        // response.result goes to onPraiseSuccess. A false state discards it and
                        // calls onPraiseFailed.
                        if (response.state) {
                            callBack.onPraiseSuccess(response.result);
                        } else {
                            callBack.onPraiseFailed();
                        }
                    }
                }
            }, errorConsumer);
        }
    }

    /**
     * Receives the outcome of getQuestionList, getMyQuestionList and getMyConcernQuestionList.
     * onError takes no argument because the error handlers drop the Throwable.
     */
    public interface QuestionCallBack {
        void onSuccess(AnswerEntityResult answerEntityResult);

        void onError();
    }

    /**
     * Shared by getAnswerList, getMyAgreeAnswerList and getMyReplyList, which all parse the reply
     * as AnswerListEntityResult.
     */
    public interface AnswerCallBack {
        void onSuccess(AnswerListEntityResult answerListEntityResult);

        void onError();
    }

    /**
     * Used only by doPraise. onPraiseFailed covers both a thrown error and a reply whose state is
     * false.
     */
    public interface PraiseCallBack {
        void onPraiseSuccess(PraiseResult result);

        void onPraiseFailed();
    }

    /**
     * Used only by addConcern. Neither method carries data, so a caller that needs the new follow
     * status must fetch it again.
     */
    public interface ConcernCallBack {
        void onConcernSucess();

        void onConcernFailed();
    }

    /**
     * Shared by addQuestion and addAnswer. The String given to onSuccrss is the fixed text set in
     * those methods, and onError covers a false state as well as thrown errors.
     */
    public interface AddQuestionCallBack {
        void onSuccrss(String result);

        void onError();
    }

    /**
     * Used only by getMyZhihuList.
     */
    public interface ZhuHuCallBack {
        void onSuccess(ZhuHuEntityResult zhuHuEntityResult);

        void onError();
    }

    /**
     * Used by getQuestionDetail. The Detail method names keep it apart from the list callbacks
     * when one class implements several of these interfaces.
     */
    public interface QuestionDetailCallBack {
        void onDetailSuccess(QuestionDetailEntity questionDetailEntity);

        void onDetailError();
    }

    /**
     * Used by getAnswerDetail. Its method names match QuestionDetailCallBack's, so one class
     * cannot implement both interfaces.
     */
    public interface AnswerDetailCallBack {
        void onDetailSuccess(AnswerDetailEntityResult answerDetailEntityResult);

        void onDetailError();
    }
}
