package com.fenralia.app.newsmodule.utils;

import com.fenralia.app.share.utils.ShareGridDataUtil;

/**
 * The news module's share grid entries.
 */
public class SBShareUtils extends ShareGridDataUtil {
}
