// Stand-in for bigkoo ConvenientBanner 2.x (not served): makes the pages' holders.
package com.bigkoo.convenientbanner.holder;

import android.view.View;

public interface CBViewHolderCreator {
    Holder createHolder(View itemView);

    int getLayoutId();
}
