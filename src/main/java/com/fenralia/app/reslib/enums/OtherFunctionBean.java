package com.fenralia.app.reslib.enums;

/**
 * The optional functions of the app config ("otherFunction"), as far as the login and feedback
 * screens read them: {"login": {"password": 1, "qq": 0}, "feedback": {"login": 1}}.
 */
public class OtherFunctionBean {
    private Login login;
    private Feedback feedback;

    public Login getLogin() { return login; }
    public Feedback getFeedback() { return feedback; }

    public static class Login {
        /** 1: password login is offered. */
        private int password;
        /** Above 0: the QQ login shows. */
        private int qq;

        public int getPassword() { return password; }
        public int getQq() { return qq; }
    }

    public static class Feedback {
        /** 1: feedback needs a logged-in user. */
        public int login;
    }

    /** Above 0: comments may be anonymous. */
    private int anonymous_comment;

    public int getAnonymous_comment() { return anonymous_comment; }

    /** 1: items with tags (tagsflag 1) may be liked. */
    private int support;

    public int getSupport() { return support; }
}
