package com.fenralia.app.model.activity;

/**
 * The base of back screens that show no article (forms, settings).
 */
public abstract class BaseBackActivity4NoDetail extends BaseBackActivity {
}
