package com.torvarex.project.yunfu.model;

/**
 * A member of an organisation; isAdmin 1: the super admin, 2: an admin.
 */
public class MemberBean extends OrgBean {
    public String userId;
    public String realName;
    public String mobile;
    /**
     * Any value other than 1 or 2 shows the mobile instead of a role.
     */
    public int isAdmin;
}
