package com.ixnevex.newsmodule.activity.microlive;

/** A micro-live tab page whose posts the order button turns (the live text). */
public interface IMicroLiveX {
}
