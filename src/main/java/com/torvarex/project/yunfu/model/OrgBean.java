package com.torvarex.project.yunfu.model;

/**
 * A row of an organisation's page; a plain OrgBean is a section title ("子组织", "成员(n)").
 */
public class OrgBean {
    /**
     * Shown only for plain OrgBean rows; the subclasses show their own name.
     */
    public String label;
    /** For the members' title: the user is an admin of the organisation. */
    public boolean isAdmin;
    /** For the members' title: how many members. */
    public int total;
    public String xxOrgId;

    public String getLabel() { return label; }
    public void setLabel(String label) { this.label = label; }
}
