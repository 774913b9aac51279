/*
 * Lets the user pick one of three app languages. Each tap resolves a locale string resource and
 * stores it in AppConfig. It then re-wraps the activity context with that string's language and
 * country parts. Finally it replaces the host activity's intent with one flagged by BirdLanguage,
 * so later reads of that intent can see a switch happened.
 */
package com.fenralia.app.appfactory.fragment.home.bird_language;

import android.content.Intent;
import android.view.View;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.appfactory.cache.AppConfig;
import com.fenralia.app.assembly.util.ContextWrapperX;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.model.fragment.BaseFragment;
import com.ixnevex.tmkit.dev.track2.AutoTrackerAgent;

/***
 * 语言切换
 */
public class BirdLanguageChooseFragment extends BaseFragment implements View.OnClickListener {
    protected View app_language_hayu, app_language_weiyu, app_language_chinese_simple;
    /**
     * Extra key set to true on the replacement intent built in onClick.
     */
    public static final String BirdLanguage = "BirdLanguage";

    @Override
    public int getLayoutResID() {
        return R.layout.bird_language_choose_fragment;
    }

    @Override
    public void initView() {

        app_language_chinese_simple = Utility.findViewById(mRootView, R.id.app_language_chinese_simple);
        app_language_hayu = Utility.findViewById(mRootView, R.id.app_language_hayu);
        app_language_weiyu = Utility.findViewById(mRootView, R.id.app_language_weiyu);

        app_language_chinese_simple.setOnClickListener(this);
        app_language_hayu.setOnClickListener(this);
        app_language_weiyu.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        AutoTrackerAgent.onViewClick(view);
        final AppConfig config = new AppConfig(getActivity());
        // Any id other than the two checked below, including the simplified-Chinese option, keeps
        // this default resource.
        String languageType = getActivity().getResources().getString(R.string.language_cn);
        int id=view.getId();
        if (id == R.id.app_language_hayu) {
            languageType = getActivity().getResources().getString(R.string.language_hayu);
        } else if (id == R.id.app_language_weiyu) {
            languageType = getActivity().getResources().getString(R.string.language_weiyu);
        }

        // The resource value must contain an underscore: the part before it is the language, the
        // part after it the country. Without one, index 1 throws ArrayIndexOutOfBoundsException.
        String language = languageType.split("_")[0];
        String country = languageType.split("_")[1];
        config.setAppLanguage(languageType);

        ContextWrapperX.wrap(getActivity(), language, country, false);
        Intent intent = new Intent();
        intent.putExtra(BirdLanguage, true);
        // setIntent swaps the activity's current intent, so the new one carries only this flag and
        // none of the earlier extras.
        getActivity().setIntent(intent);

    }
}
