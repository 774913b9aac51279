package com.torvarex.project.yunfu.model;

/**
 * An organisation (a sub-organisation row or a breadcrumb).
 */
public class GroupBean extends OrgBean {
    public int id;
    /**
     * Shown as the row's name and as the crumb; the inherited label is not shown for it.
     */
    public String orgName;
}
