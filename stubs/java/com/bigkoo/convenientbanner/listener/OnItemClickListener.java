// Stand-in for bigkoo ConvenientBanner 2.x (not served): a page tap.
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}
